/*
 * Gesture listener for a CircleLayout. It turns flings into rotation by posting a FlingAnimator
 * whose sign depends on where the fling started and ended. It turns single taps into presses and
 * selection or click callbacks on the tapped child, or a center-click when the tap falls inside
 * the center box. It reads and writes the layout's fields directly (tappedIndex, tappedView,
 * selectedIndex, quadrantTouched).
 */
package com.wellevio.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CircleGestureListener
    extends GestureDetector.SimpleOnGestureListener
{

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        boolean flag;
        flag = true;
        // Returning false when flinging is disabled leaves the gesture unhandled, and nothing
        // rotates.
        if(!layout.flingEnabled)
        {
            flag = false;
        } else
        {
            int i;
            int j;
            // Each point is made relative to the circle's center, and y is flipped (circleHeight -
            // y) so it grows upward, before the quadrant is looked up. The x and y velocities are
            // added into one rotation speed.
            i = CircleLayout.getQuadrant(motionevent.getX() - (float)(layout.circleWidth / 2), ((float)layout.circleHeight - (float)motionevent.getY()) - (float)(layout.circleHeight / 2));
            j = CircleLayout.getQuadrant(motionevent1.getX() - (float)(layout.circleWidth / 2), ((float)layout.circleHeight - (float)motionevent1.getY()) - (float)(layout.circleHeight / 2));
            // Reverse the rotation direction depending on the quadrants the fling started and ended in
            if(i == 2 && j == 2 && Math.abs(f) < Math.abs(f1) || i == 3 && j == 3 || i == 1 && j == 3
                    || i == 4 && j == 4 && Math.abs(f) > Math.abs(f1) || i == 2 && j == 3 || i == 3 && j == 2
                    || i == 3 && j == 4 || i == 4 && j == 3 || i == 2 && j == 4 && layout.quadrantTouched[3]
                    || i == 4 && j == 2 && layout.quadrantTouched[3])
                layout.post(new FlingAnimator(layout, -1F * (f + f1)));
            else
                layout.post(new FlingAnimator(layout, f + f1));
        }
        return flag;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent)
    {
        // A non-negative index means a child was hit. It is pressed and handled below instead of
        // the center.
        layout.tappedIndex = CircleLayout.childIndexAt(layout, motionevent.getX(), motionevent.getY());
        CircleImageViewMenu circleimageviewmenu;
        if(layout.tappedIndex >= 0)
        {
            layout.tappedView = layout.getChildAt(layout.tappedIndex);
            layout.tappedView.setPressed(true);
        } else
        if(motionevent.getX() < (float)(layout.centerWidth / 2) + (float)(layout.circleWidth / 2) && motionevent.getX() > (float)(layout.circleWidth / 2) - (float)(layout.centerWidth / 2) && motionevent.getY() < (float)(layout.centerHeight / 2) + (float)(layout.circleHeight / 2) && motionevent.getY() > (float)(layout.circleHeight / 2) - (float)(layout.centerHeight / 2) && layout.onCenterClickListener != null)
        {
            // Reached only when no child was hit and the tap lies inside the centerWidth ×
            // centerHeight box around the circle's middle.
            layout.onCenterClickListener.onCenterClick();
            return true;
        }
        if(layout.tappedView != null)
        {
            circleimageviewmenu = (CircleImageViewMenu)layout.tappedView;
            // Tapping a child other than the selected one fires the selected callback and then the
            // click callback. Tapping the selected child fires only the click callback.
            if(layout.selectedIndex != layout.tappedIndex)
            {
                if(layout.onItemSelectedListener != null)
                    layout.onItemSelectedListener.onItemSelected(layout.tappedView, layout.tappedIndex, layout.tappedView.getId(), circleimageviewmenu.getName());
                if(layout.onItemClickListener != null)
                    layout.onItemClickListener.onItemClick(layout.tappedView, layout.tappedIndex, layout.tappedView.getId(), circleimageviewmenu.getName());
            } else
            if(layout.onItemClickListener != null)
                layout.onItemClickListener.onItemClick(layout.tappedView, layout.tappedIndex, layout.tappedView.getId(), circleimageviewmenu.getName());
            return true;
        } else
        {
            return super.onSingleTapUp(motionevent);
        }
    }

    private CircleGestureListener(CircleLayout circlelayout)
    {
        layout = circlelayout;
    }

    /**
     * The byte argument is ignored; it only delegates to the private constructor.
     */
    CircleGestureListener(CircleLayout circlelayout, byte byte0)
    {
        this(circlelayout);
    }

    final CircleLayout layout;
}

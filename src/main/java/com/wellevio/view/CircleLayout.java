/*
 * Lays its children out on a circle and turns them by touch. onTouchEvent records the quadrant of
 * each press, then passes every event to a GestureDetector whose CircleGestureListener is given
 * this layout. angle places the first child; rotateBy shifts it, recomputes selectedIndex from
 * baseAngle and requests a layout, so positions change only in onLayout. The static helpers let
 * the listener find the child under a point and report a selection.
 */
package com.wellevio.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A rotatable circle menu: the children sit on the circle, dragging/flinging rotates, a tap selects.
 */
public class CircleLayout extends ViewGroup {

    public interface OnCenterClickListener {
        void onCenterClick();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id, String name);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position, long id, String name);
    }

    OnCenterClickListener onCenterClickListener;
    OnItemClickListener onItemClickListener;
    OnItemSelectedListener onItemSelectedListener;
    View tappedView;
    int tappedIndex = -1;
    int selectedIndex;
    boolean flingEnabled = true;
    boolean isRotating = true;
    boolean snapToItem = true;
    /**
     * Index 0 is unused; indexes 1 to 4 match what getQuadrant returns.
     */
    boolean[] quadrantTouched = new boolean[5];
    /**
     * Degrees, counterclockwise from the positive x axis; 90 puts the first child at the top.
     */
    float angle = 90;
    float baseAngle = 90;
    int circleWidth;
    int circleHeight;
    int centerWidth;
    int centerHeight;
    private final GestureDetector detector;

    public CircleLayout(Context context) {
        super(context);
        detector = new GestureDetector(context, new CircleGestureListener(this, (byte) 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            quadrantTouched = new boolean[5];
            // Converts the press to coordinates centred on the layout with y pointing up; for
            // example in a 200x200 layout a press at (150, 50) becomes (50, 50), quadrant 1.
            quadrantTouched[getQuadrant(event.getX() - circleWidth / 2, circleHeight - event.getY() - circleHeight / 2)] = true;
        }
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        circleWidth = r - l;
        circleHeight = b - t;
        int count = getChildCount();
        // The radius is a third of the smaller side, e.g. 300 for a 900x1200 layout.
        float radius = Math.min(circleWidth, circleHeight) / 3f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children are spread evenly; with 4 children and angle 90 they sit at 90, 180, 270
            // and 360 degrees.
            double a = Math.toRadians(angle + 360f * i / count);
            int x = (int) (circleWidth / 2 + radius * Math.cos(a)) - child.getMeasuredWidth() / 2;
            // Screen y grows downward, so the sine is subtracted; each child is then centred on
            // its point.
            int y = (int) (circleHeight / 2 - radius * Math.sin(a)) - child.getMeasuredHeight() / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that onLayout can use their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Quadrant 1-4 (mathematical coordinates) */
    static int getQuadrant(double x, double y) {
        if (x >= 0) {
            // Zero counts as positive, so the centre goes to 1, and points on an axis go to 1, 2
            // or 4.
            return y >= 0 ? 1 : 4;
        }
        return y >= 0 ? 2 : 3;
    }

    void rotateBy(float degrees) {
        // Java's % keeps the sign, so angle stays strictly between -360 and 360.
        angle = (angle + degrees) % 360;
        // Turns how far the ring has moved from baseAngle into a child index. For example, with 4
        // children and angle 0: 90 * 4 / 360 = 1, so index 1. A result of 4 wraps to 0 through the
        // final modulo, and Math.max avoids a modulo by zero when there are no children.
        selectedIndex = Math.round(((baseAngle - angle) % 360 + 360) % 360 * getChildCount() / 360f) % Math.max(1, getChildCount());
        requestLayout();
    }

    /** Index of the child at (x, y), -1 if none */
    static int childIndexAt(CircleLayout layout, float x, float y) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Compares against child bounds in this layout's coordinates; the first hit in child
            // order wins.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    /** The rotation stopped on an item */
    static void notifyItemSelected(CircleLayout layout, CircleImageViewMenu view) {
        // Does nothing without a listener or a view.
        if (layout.onItemSelectedListener != null && view != null) {
            layout.onItemSelectedListener.onItemSelected(view, layout.selectedIndex, view.getId(), view.getName());
        }
    }
}

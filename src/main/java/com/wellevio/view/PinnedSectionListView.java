/*
 * Draws the header row of the current section over the top of the list and pushes it up as the
 * next header scrolls in. The constructor installs its own scroll listener, and
 * setOnScrollListener only stores the caller's listener in delegateScrollListener, so the internal
 * one is never replaced. setAdapter moves a data observer from the old adapter to the new one and
 * posts an update task. refreshPinnedSection clears the pin, finds the header at or above the
 * first visible row and pins it; dispatchDraw paints the result.
 */
package com.wellevio.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section headers stay pinned at the top: the adapter implements PinnedSectionListAdapter to tell
 * which row type is a header.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    AbsListView.OnScrollListener delegateScrollListener;
    private View pinnedView;
    private int pinnedPosition = -1;
    /**
     * Zero or negative: pinSection sets it to 0, or to the next header's top minus the pinned
     * height when that top is smaller.
     */
    private int pinnedOffset;
    private ListAdapter observedAdapter;
    private DataSetObserver dataObserver;

    public PinnedSectionListView(Context context) {
        super(context);
        super.setOnScrollListener(new PinnedSectionScrollListener(this));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        delegateScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null && dataObserver != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            dataObserver = new PinnedSectionDataObserver(this);
            adapter.registerDataSetObserver(dataObserver);
        }
        post(new PinnedSectionUpdateTask(this));
    }

    static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
        // Adapters that do not implement the interface never report a pinned type, so nothing is
        // pinned for them.
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
    }

    /** Position of the header of position's section, -1 if none */
    int findSectionPosition(int position) {
        ListAdapter adapter = getAdapter();
        // Walks back from position, so the first pinned type found is the nearest header; the
        // adapter must be non-null.
        for (int i = position; i >= 0; i--) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    void pinSection(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        // The header view is rebuilt and laid out only when the section changes; scrolling within
        // one section reuses it.
        if (pinnedPosition != sectionPosition) {
            pinnedView = getAdapter().getView(sectionPosition, null, this);
            pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = sectionPosition;
        }
        pinnedOffset = 0;
        int next = sectionPosition + 1;
        while (next < firstVisibleItem + visibleItemCount) {
            if (isItemViewTypePinned(getAdapter(), getAdapter().getItemViewType(next))) {
                View nextView = getChildAt(next - firstVisibleItem);
                if (nextView != null && nextView.getTop() < pinnedView.getHeight()) {
                    // Example: a pinned height of 40 and the next header's top at 25 give -15, so
                    // the pinned header is drawn 15 pixels higher and seems pushed off by the
                    // incoming one.
                    pinnedOffset = nextView.getTop() - pinnedView.getHeight();
                }
                break;
            }
            next++;
        }
        invalidate();
    }

    void clearPinnedSection() {
        pinnedView = null;
        pinnedPosition = -1;
        invalidate();
    }

    void refreshPinnedSection() {
        clearPinnedSection();
        int first = getFirstVisiblePosition();
        if (getAdapter() != null && getChildCount() > 0) {
            int section = findSectionPosition(first);
            if (section >= 0) {
                pinSection(section, first, getChildCount());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the header covers the rows beneath it.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restore();
        }
    }
}

/*
 * Scroll listener for a PinnedSectionListView. It first passes every event to the list's delegate
 * listener. Then, on each scroll, it pins the header of the section that holds the first visible
 * row, or clears the pin.
 */
package com.wellevio.view;

import android.widget.AbsListView;
import android.widget.ListAdapter;

final class PinnedSectionScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    PinnedSectionScrollListener(PinnedSectionListView pinnedsectionlistview)
    {
        listView = pinnedsectionlistview;
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        if(listView.delegateScrollListener != null)
            listView.delegateScrollListener.onScroll(abslistview, i, j, k);
        ListAdapter listadapter = listView.getAdapter();
        // j is the visible item count; with no adapter or no visible rows, nothing is pinned or
        // cleared.
        if(listadapter != null && j != 0)
        {
            boolean flag = PinnedSectionListView.isItemViewTypePinned(listadapter, listadapter.getItemViewType(i));
            if(flag)
            {
                // When the first visible row is itself a header, it is pinned only once it has
                // started scrolling off the top. While it sits exactly at the top padding, the
                // real row shows and the pin is cleared.
                if(listView.getChildAt(0).getTop() != listView.getPaddingTop())
                    listView.pinSection(i, i, j);
                else
                    listView.clearPinnedSection();
            } else
            {
                // Otherwise the list looks back for the section that owns row i. A negative result
                // means no section above, so the pin is cleared.
                int l = listView.findSectionPosition(i);
                if(l >= 0)
                    listView.pinSection(l, i, j);
                else
                    listView.clearPinnedSection();
            }
        }
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        if(listView.delegateScrollListener != null)
            listView.delegateScrollListener.onScrollStateChanged(abslistview, i);
    }

    final PinnedSectionListView listView;
}

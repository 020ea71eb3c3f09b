/*
 * Adapter observer for a PinnedSectionListView. Any data change or invalidation makes the list
 * recompute its pinned section header.
 */
package com.wellevio.view;

import android.database.DataSetObserver;

final class PinnedSectionDataObserver extends DataSetObserver {

    public final void onChanged()
    {
        listView.refreshPinnedSection();
    }

    public final void onInvalidated()
    {
        listView.refreshPinnedSection();
    }

    PinnedSectionDataObserver(PinnedSectionListView pinnedsectionlistview)
    {
        listView = pinnedsectionlistview;
    }

    final PinnedSectionListView listView;
}

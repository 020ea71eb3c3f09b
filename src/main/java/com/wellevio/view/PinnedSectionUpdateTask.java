/*
 * Runnable that makes a PinnedSectionListView recompute its pinned section header when it runs.
 */
package com.wellevio.view;

final class PinnedSectionUpdateTask
    implements Runnable
{

    PinnedSectionUpdateTask(PinnedSectionListView pinnedsectionlistview)
    {
        listView = pinnedsectionlistview;
    }

    public final void run()
    {
        listView.refreshPinnedSection();
    }

    final PinnedSectionListView listView;
}

/*
 * Leaves bookshelf edit mode on click by clearing the adapter's edit flag and setting the adapter
 * on the grid again.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

final class RefreshAdapterClickListener implements View.OnClickListener {
   final BookshelfMain bookshelf;

   RefreshAdapterClickListener(BookshelfMain bookshelf) {
    this.bookshelf = bookshelf;
   }

   public final void onClick(View view) {
      this.bookshelf.bookAdapter.setEditMode(false);
      this.bookshelf.bookGrid.setAdapter(this.bookshelf.bookAdapter);
   }
}

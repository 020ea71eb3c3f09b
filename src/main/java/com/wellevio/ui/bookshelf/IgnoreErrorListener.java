/*
 * Volley error listener whose onErrorResponse does nothing, so a failed request is dropped with no
 * logging and no change to the BookshelfUtil.
 */
package com.wellevio.ui.bookshelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class IgnoreErrorListener implements Response.ErrorListener {
    IgnoreErrorListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
    }
    private final BookshelfUtil bookshelfUtil;
}

package com.wellevio.ui.bookshelf;

import com.wellevio.library.volley.Response;
import com.wellevio.library.volley.VolleyError;

final class IgnoreErrorListener implements Response.ErrorListener {
    IgnoreErrorListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    /**
     * Errors are swallowed; nothing records that the request failed.
     */
    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
    }
    private final BookshelfUtil bookshelfUtil;
}

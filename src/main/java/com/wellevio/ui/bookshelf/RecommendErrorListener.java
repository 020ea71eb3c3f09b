/*
 * Volley error listener that only writes the error's string form to the debug log under the
 * "BookshelfUtil" tag. Shelf state and preferences are left unchanged.
 */
package com.wellevio.ui.bookshelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.wellevio.util.DebugLog;

final class RecommendErrorListener implements Response.ErrorListener {
    RecommendErrorListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        DebugLog.d("BookshelfUtil", volleyerror.toString());
    }
    private final BookshelfUtil bookshelfUtil;
}

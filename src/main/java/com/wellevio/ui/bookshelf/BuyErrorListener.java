package com.wellevio.ui.bookshelf;

import com.wellevio.library.volley.Response;
import com.wellevio.library.volley.VolleyError;

final class BuyErrorListener implements Response.ErrorListener {
    final ChapterLoadTask task;

    BuyErrorListener(ChapterLoadTask task) {
        this.task = task;
    }

    /**
     * Errors from the purchase request are ignored here.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}

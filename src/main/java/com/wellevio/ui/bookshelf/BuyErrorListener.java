/*
 * Volley error callback for a chapter purchase request; it keeps the owning load task but ignores
 * every error.
 */
package com.wellevio.ui.bookshelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class BuyErrorListener implements Response.ErrorListener {
    final ChapterLoadTask task;

    BuyErrorListener(ChapterLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}

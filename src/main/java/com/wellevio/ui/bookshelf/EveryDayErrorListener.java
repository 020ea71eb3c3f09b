/*
 * Volley error listener made with an EveryDayRecommendLoader; onErrorResponse does nothing, so a
 * failed request logs nothing and shows no popup.
 */
package com.wellevio.ui.bookshelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class EveryDayErrorListener implements Response.ErrorListener {
    EveryDayErrorListener(EveryDayRecommendLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
    }
    private final EveryDayRecommendLoader loader;
}

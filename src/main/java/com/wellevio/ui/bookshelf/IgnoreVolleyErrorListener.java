package com.wellevio.ui.bookshelf;

import com.wellevio.library.volley.Response;
import com.wellevio.library.volley.VolleyError;

final class IgnoreVolleyErrorListener implements Response.ErrorListener {
    final OnlineReadingActivity activity;

    IgnoreVolleyErrorListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    /**
     * Request failures are dropped with no message, retry or state change.
     */
    @Override
    public final void onErrorResponse(VolleyError paramVolleyError) {
    }
}

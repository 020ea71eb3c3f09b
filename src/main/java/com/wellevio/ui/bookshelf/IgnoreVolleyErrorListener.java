/*
 * Volley error callback for the reading activity whose body is empty: a failed request triggers no
 * retry, message or state change here.
 */
package com.wellevio.ui.bookshelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class IgnoreVolleyErrorListener implements Response.ErrorListener {
    final OnlineReadingActivity activity;

    IgnoreVolleyErrorListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError paramVolleyError) {
    }
}

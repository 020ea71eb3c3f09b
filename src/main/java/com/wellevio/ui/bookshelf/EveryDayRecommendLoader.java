/*
 * Sends one Volley string request to the configured "urlEveryDay" address; the response and error
 * listeners both receive this loader, whose bookshelfUtil leads back to the shelf helper.
 */
package com.wellevio.ui.bookshelf;

import com.android.volley.toolbox.StringRequest;
import com.wellevio.AppData;

/**
 * Fetches the daily pick and shows it in a popup.
 */
final class EveryDayRecommendLoader {
    final BookshelfUtil bookshelfUtil;

    EveryDayRecommendLoader(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    void load() {
        AppData.getRequestQueue().add(new StringRequest(AppData.getConfig().getUrl("urlEveryDay"),
                new EveryDayResponseListener(this), new EveryDayErrorListener(this)));
    }
}

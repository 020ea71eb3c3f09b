/*
 * Handles the daily recommendation response. It reads the first entry of the "data" array, picks
 * the cover, title and description, and records the entry's "ydaid" as everyDayBookId. It stores
 * the raw response string under "recommend", then opens the daily popup through
 * showEveryDayPopuwidonw. Any missing key or a malformed body raises JSONException, which is
 * printed, and the popup is not shown.
 */
package com.wellevio.ui.bookshelf;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellevio.AppData;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EveryDayResponseListener implements Response.Listener {
    EveryDayResponseListener(EveryDayRecommendLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onResponse(Object response) {
        String resultstr = (String) response;
        try {
            JSONArray data = new JSONObject(resultstr)
                    .getJSONArray("data");
            // Only index 0 is used; an empty "data" array throws JSONException here, so nothing is
            // stored and no popup appears.
            JSONObject itemJson = data.getJSONObject(0);
            String coverUrl = null;
            // A "myimages" value that is empty or ends in "null" falls back to "bigimages" as
            // given; any other value is appended to the configured "urlBookCover" prefix before
            // going through coverUrl.
            if (itemJson.getString("myimages").endsWith("null")
                    || TextUtils.isEmpty(itemJson
                            .getString("myimages"))) {
                coverUrl = BookshelfUtil.coverUrl(loader.bookshelfUtil,
                        itemJson.getString("bigimages"));
            } else {
                coverUrl = BookshelfUtil.coverUrl(loader.bookshelfUtil,
                        new StringBuilder(String.valueOf(AppData
                                .getConfig()
                                .getUrl(
                                        "urlBookCover")))
                                .append(
                                        itemJson.getString("myimages"))
                                .toString());
            }
            // Set before the popup opens, because StartReadingListener reads everyDayBookId when
            // the reader is launched.
            loader.bookshelfUtil.everyDayBookId = itemJson.getString("ydaid");
            String title = "";
            if (!TextUtils.isEmpty(itemJson.getString("mybookname"))) {
                title = itemJson.getString("mybookname");
            } else {
                title = itemJson.getString("title");
            }
            itemJson.getString("sortdescription");
            String desc = "";
            if (!TextUtils.isEmpty(itemJson
                    .getString("mydescription"))) {
                desc = itemJson
                        .getString("mydescription");
            } else {
                desc = itemJson
                        .getString("longdescription");
            }
            // A trailing link in the description is split off and passed on separately
            String url = null;
            // The split uses the last "http". For example, "text httpA more httpB" gives a url of
            // "httpB" and a desc of "text httpA more ".
            if (desc.contains("http")) {
                url = desc
                        .substring(desc
                                .lastIndexOf("http"));
                desc = desc
                        .substring(
                                0,
                                desc.lastIndexOf("http"));
            }
            // The unparsed response is saved with commit, which writes synchronously, before the
            // popup is shown.
            SharedPreferences.Editor editor = loader.bookshelfUtil.recommendPreferences
                    .edit();
            editor.putString("recommend",
                    resultstr);
            editor.commit();

            // The chosen title is passed as both the third and the fifth argument.
            loader.bookshelfUtil.showEveryDayPopuwidonw(coverUrl, title,
                    desc, title, url);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    private final EveryDayRecommendLoader loader;
}

/*
 * Parses the notice list response and, on status 100, replaces the user's notice list and then
 * sends client callback code 262150. NoticeTimerTask later rotates through the list stored here.
 * Any other status is ignored without logging.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.entity.Notice;
import com.android.volley.Response;
import com.wellevio.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NoticeResponseListener implements Response.Listener {
    NoticeResponseListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onResponse(Object response) {
        String result = (String) response;
        try {
            JSONObject jsonObject = new JSONObject(
                    result);
            int status = jsonObject.getInt("status");
            // Only status 100 is accepted; other status values leave the stored notice list as it
            // was.
            if (100 == status) {
                JSONArray array = jsonObject
                        .getJSONArray("data");
                List templist = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject noticeJson = array
                            .getJSONObject(i);
                    Notice notice = new Notice();
                    notice.title = noticeJson
                            .getString("title");
                    notice.content = noticeJson
                            .getString("content");
                    notice.date = noticeJson
                            .getString("date");
                    notice.url = noticeJson
                            .getString("url");
                    templist.add(notice);
                }

                // The list is replaced only after every entry has parsed. If one entry lacks
                // "title", "content", "date" or "url", the old list stays.
                AppData.getUser().setmNoticeList(
                        templist);
                // The callback is sent after the list is stored, so a receiver of code 262150
                // already sees the new notices.
                AppData
                        .getClient()
                        .sendCallBackMsg(
                                262150);
            }
        } catch (JSONException e) {
            // On a parse failure, the raw response text is logged under the "BookshelfUtil" tag.
            e.printStackTrace();
            DebugLog.e("BookshelfUtil", result.toString());
        }
    }
    private final BookshelfUtil bookshelfUtil;
}

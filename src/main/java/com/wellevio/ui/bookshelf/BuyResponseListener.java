/*
 * Handles the JSON reply to a purchase submission. It logs the body, hides the reading activity's
 * progress indicator, then reads the status and logs the server message when the status is 100.
 */
package com.wellevio.ui.bookshelf;

import com.android.volley.Response;
import com.wellevio.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyResponseListener implements Response.Listener {
    final ChapterLoadTask task;

    BuyResponseListener(ChapterLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject object = (JSONObject) response;
        DebugLog.d("OnlineReadingActivity", object.toString());
        // Progress is hidden before parsing, so a reply missing the status or msg key still clears
        // the indicator and only prints the JSONException.
        task.owner.activity.hideProgressByHandler();

        try {
            int status = object.getInt("status");
            DebugLog.e("status", "" + status);
            if (status == 100) {
                DebugLog.d("OnlineReadingActivity", "提交购买信息:" + object.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

/*
 * Handles the server's reply to a purchase submission by logging the whole JSON and its "msg"
 * field; nothing else is changed.
 */
package com.wellevio.ui.bookshelf;

import com.android.volley.Response;
import com.wellevio.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交购买信息成功后的响应处理。
 */
final class PurchaseResponseListener implements Response.Listener {

    private final OnlineReadingActivity activity;

    PurchaseResponseListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to JSONObject. A reply without "msg" throws JSONException, which is
        // caught and printed.
        JSONObject result = (JSONObject) response;
        DebugLog.d("OnlineReadingActivity", result.toString());
        try {
            String msg = result.getString("msg");
            DebugLog.d("OnlineReadingActivity", "提交购买信息:" + msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

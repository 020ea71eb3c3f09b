/*
 * Parses the alternate chapter list for a book into the activity's xnChapterList and queues a task
 * to save it. It then either checks a local mapping or opens the first chapter. A reply without a
 * list reports failure through the activity handler. An unparseable reply falls back to the
 * standard catalog unless some entries were already read.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.entity.OnlineChapterInfo;
import com.android.volley.Response.Listener;
import com.wellevio.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChapterListResponseListener implements Listener {
    final ChapterLoader owner;

    ChapterListResponseListener(ChapterLoader loader) {
        this.owner = loader;
    }

    @Override
    public final void onResponse(Object arg0) {
        String chapterResponse = (String) arg0;
        try {
            JSONObject result = new JSONObject(chapterResponse);
            // Any status other than 100 ends here, with no list, no progress change and no
            // fallback.
            if (result.getInt("status") != 100) {
                return;
            }
            JSONArray data = result.getJSONArray("data");
            if (data != null) {
                int i = 0;
                while (i < data.length()) {
                    JSONObject o = data.getJSONObject(i);
                    OnlineChapterInfo chapterInfo = new OnlineChapterInfo();
                    // Each entry's order becomes the chapter id and its title becomes the name;
                    // entries are appended to whatever the list already holds.
                    chapterInfo.id = o.getInt("order");
                    chapterInfo.name = o.getString("title");
                    this.owner.activity.xnChapterList.add(chapterInfo);
                    i++;
                }
                DebugLog.d("OnlineReadingActivity", "映射表..目录获取成功");
                // xnBookId must parse as an integer for the save task.
                SaveXnChaptersTask saveTask = new SaveXnChaptersTask(this.owner, "writeXNContent" + this.owner.activity.book.onlineID, Integer.parseInt(this.owner.activity.xnBookId));
                AppData.getClient().getTaskManager().addTask(saveTask);
                if (this.owner.hasLocalMapping()) {
                    AppData.getClient().getTaskManagerRead().addTask(new ReadContentCheckTask(this.owner, "读本地映射yd目录task" + this.owner.activity.book.onlineID, this.owner.activity.book.onlineID));
                    return;
                } else {
                    this.owner.openChapter(0);
                    return;
                }
            } else {
                this.owner.activity.hideProgressByHandler();
                this.owner.activity.handler.sendEmptyMessage(327684);
                return;
            }
        } catch (JSONException e) {
            // Entries parsed before a malformed one stay in the list, so a partly read reply
            // continues as on success, though without queuing the save task.
            if (this.owner.activity.xnChapterList.size() > 0) {
                if (this.owner.hasLocalMapping()) {
                    AppData.getClient().getTaskManagerRead().addTask(new ReadContentCheckTask(this.owner, "读本地映射yd目录task" + this.owner.activity.book.onlineID, this.owner.activity.book.onlineID));
                } else {
                    this.owner.openChapter(0);
                }
            } else {
                // With nothing parsed, the alternate book id is cleared and the standard catalog
                // is loaded instead.
                this.owner.activity.xnBookId = "";
                this.owner.activity.catalogHelper.loadCatalog();
            }
        }
    }
}

/*
 * Builds an error-report string from the checked options and free text and submits it for the
 * selected chapter, or shows a prompt when nothing was given; the feedback popup is closed in both
 * cases.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;
import android.widget.EditText;

import com.wellevio.entity.OnlineChapterInfo;

final class SubmitFeedbackListener implements View.OnClickListener {
    final OnlineReadingActivity activity;
    private final EditText textInput;
    private final String[] titles;
    private final String message;

    SubmitFeedbackListener(OnlineReadingActivity activity, EditText textInput, String[] titles,
                           String message) {
        this.activity = activity;
        this.textInput = textInput;
        this.titles = titles;
        this.message = message;
    }

    @Override
    public final void onClick(View clickView) {
        String feedbackText = textInput.getText().toString();
        StringBuffer postBuffer = new StringBuffer();
        int checkIndex = 0;
        // Each errorChecks slot set to 1 adds the title at the same position, so titles must be at
        // least as long as errorChecks; checks {1,0,1} with titles A, B, C and text "x" give
        // "A,C,$$##x".
        for (; checkIndex < activity.errorChecks.length; checkIndex++) {
            if (activity.errorChecks[checkIndex] == 1) {
                postBuffer.append(titles[checkIndex]
                        + ",");
            }
        }
        postBuffer.append("$$##" + feedbackText);
        // Only the separator was appended: nothing checked and no text entered
        if (postBuffer.length() <= 4) {
            activity
                    .showFreebackwidonw(message);
        } else {
            activity.showProgressCancel("", "", "正在提交中....");
            // The chapter id comes from the chapterList entry at selectedChapterPos.
            activity.postDownLoad(activity.bookItem.bid,
                    ((OnlineChapterInfo) activity.chapterList.get(activity.selectedChapterPos)).cid,
                    postBuffer.toString());
        }
        activity.dismissFeedbackPopup();
    }
}

/*
 * Runs on the activity handler for loginStart: it hides the progress indicator and opens the login
 * window explaining that a free SMS will be sent.
 */
package com.wellevio.ui.bookshelf;

final class LoginTipRunnable implements Runnable {
    final ChapterLoginCallback callback;

    LoginTipRunnable(ChapterLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.task.owner.activity.hideProgress();
        this.callback.task.owner.activity.showDirLogwidonw("为了让您能看到更多更好的作品，系统将会向移动运营商发送一条免费短信进行快速登录，精彩内容在召唤。如有手机助手提示是否允许发送，请选择允许!");
    }
}

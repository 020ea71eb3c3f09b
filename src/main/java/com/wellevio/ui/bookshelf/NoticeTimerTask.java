/*
 * Each run, unless noticePaused is set, sends one notice from the user's notice list with callback
 * code 262151 and advances noticeIndex. An empty list makes the run do nothing.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.entity.Notice;

import java.util.List;
import java.util.TimerTask;

final class NoticeTimerTask extends TimerTask {
    NoticeTimerTask(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void run() {
        // Posts the next notice in turn, cycling through the list
        if (!bookshelfUtil.noticePaused) {
            List templist = AppData.getUser().getmNoticeList();
            Notice notice;
            if (templist.size() > 0) {
                notice = (Notice) templist.get(bookshelfUtil.noticeIndex % templist.size());
                AppData.getClient().sendCallBackMsg(262151,
                        notice);
                BookshelfUtil bookshelfutil = bookshelfUtil;
                // For example, with 3 notices and noticeIndex 2, notice 2 is sent and the index
                // becomes (1 + 2) % 3 = 0.
                bookshelfutil.noticeIndex = (1 + bookshelfutil.noticeIndex)
                        % AppData.getUser()
                                .getmNoticeList().size();
            }
        }
    }
    private final BookshelfUtil bookshelfUtil;
}

/*
 * Loads one chapter of an online book through the chapter SDK on a background task and routes the
 * result by its type. Content is either dispatched directly or, when alternate content is enabled
 * and listed for that position, fetched over HTTP by loadChapter. Login, purchase and recharge
 * results hand off to ChapterLoginCallback, the payment runnables, a buy-record POST and
 * ChargeRedirectTask. All of these reach back into this task's fields and rerun it through
 * duplicate(). Each path updates the status of the chapter, and usually of the following chapter,
 * on OnlineChapterInfo objects that the activity's chapterList also holds.
 */
package com.wellevio.ui.bookshelf;

import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.wellevio.AppData;
import com.wellevio.LoginHelper;
import com.wellevio.config.DeviceInfo;
import com.wellevio.entity.OnlineChapterInfo;
import com.wellevio.entity.OnlineChapterInfo.Status;
import com.android.volley.toolbox.StringRequest;
import com.wellevio.protocol.JsonObjectPostRequest;
import com.wellevio.task.CallBackTask;
import com.wellevio.util.DebugLog;
import com.bytetech1.sdk.BookHelper;
import com.bytetech1.sdk.chapter.Chapter;
import com.bytetech1.sdk.chapter.ChargeChapter;
import com.bytetech1.sdk.chapter.ContentChapter;
import com.bytetech1.sdk.chapter.LoginChapter;
import com.bytetech1.sdk.chapter.OrderChapter;
import com.bytetech1.sdk.chapter.OrderNotAllowedChapter;

import java.util.HashMap;
import java.util.Map;

final class ChapterLoadTask extends CallBackTask {
    String bookId;
    String chapterId;
    /**
     * Zero-based index into the activity's chapterList; the HTTP order index is this value plus
     * one.
     */
    int chapterPos;
    OnlineChapterInfo chapter;
    OnlineReadingActivity.ChapterAction action;
    final ChapterLoader owner;
    /**
     * True only on tasks built by the public constructor; duplicate() always builds with false, so
     * a chain of tasks allows at most one silent requeue.
     */
    private boolean retry;
    /**
     * The chapter that follows this one, which may be null; most failure paths reset its status
     * along with chapter.
     */
    OnlineChapterInfo nextChapter;

    public ChapterLoadTask(ChapterLoader loader, String taskName, String BookId, OnlineChapterInfo chapterInfo, OnlineChapterInfo nextChapterInfo, int chapterPos, OnlineReadingActivity.ChapterAction action) {
        super(taskName);
        this.retry = true;
        this.owner = loader;
        this.bookId = BookId;
        this.chapterId = chapterInfo.cid;
        this.chapterPos = chapterPos;
        this.action = action;
        this.chapter = chapterInfo;
        this.nextChapter = nextChapterInfo;
    }

    /**
     * Identical to the public constructor except that retry ends false; the byte parameter only
     * selects this overload.
     */
    private ChapterLoadTask(ChapterLoader loader, String taskName, String BookId, OnlineChapterInfo chapterInfo, OnlineChapterInfo nextChapterInfo, int chapterPos, OnlineReadingActivity.ChapterAction action, byte b) {
        super(taskName);
        this.retry = true;
        this.owner = loader;
        this.bookId = BookId;
        this.chapterId = chapterInfo.cid;
        this.chapterPos = chapterPos;
        this.action = action;
        this.chapter = chapterInfo;
        this.nextChapter = nextChapterInfo;
        this.retry = false;
    }

    /**
     * Fetches alternate content for the current position unless a cache file exists. A cached
     * chapter is read from file for every action except LOAD, which does nothing here. Otherwise
     * the request goes to the xnchapter URL with the one-based order; for example, chapterPos 4
     * requests .../order/5. Before the request is queued, the chapter is marked LOADING and stored
     * back into chapterList.
     */
    void loadChapter(Chapter chapter) {
        if (this.owner.isChapterCached(this.chapter.id)) {
            if (this.action.value != OnlineReadingActivity.ChapterAction.LOAD.value) {
                AppData.getClient().getTaskManager().addTask(new ChapterCacheReadTask(this.owner, "chLocal读雪凝缓存线程" + this.chapterPos, AppData.getConfig().getXNOnlineChapterFilePath(this.owner.activity.bookId, this.chapter.id), this.chapterPos, this.chapter, this.nextChapter, this.action));
                DebugLog.d("OnlineReadingActivity", "start read chapter from cache file:" + this.chapter.id + ", pos:" + this.chapterPos);
                return;
            }
            return;
        }
        int index = this.chapterPos + 1;
        String url = new StringBuilder(String.valueOf(AppData.getConfig().getUrl("xnchapter"))).append(this.owner.activity.xnBookId).append("/order/").append(index).toString();
        DebugLog.d("OnlineReadingActivity", url);
        this.chapter.status = Status.LOADING;
        this.owner.activity.chapterList.set(this.chapterPos, this.chapter);
        // The SDK chapter goes to the content listener so it can fall back to it when the reply
        // has no content.
        this.owner.activity.getRequestQueue().add(new StringRequest(url, new ChapterContentResponseListener(this, chapter), new ChapterErrorListener(this)));
    }

    /**
     * Builds a copy with a unique name (this name plus the current millis) and retry off, sharing
     * the same chapter objects; every requeue and retry uses this.
     */
    public ChapterLoadTask duplicate() {
        return new ChapterLoadTask(this.owner, getTaskName() + System.currentTimeMillis(), this.bookId, this.chapter, this.nextChapter, this.chapterPos, this.action, (byte) 0);
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    @Override
    protected void doTask() {
        OrderChapter orderChapter;
        String temp;
        System.currentTimeMillis();
        Chapter chapter = null;
        boolean failed = false;
        try {
            // Any exception leaves chapter null.
            chapter = BookHelper.loadChapter(this.bookId, this.chapterId);
        } catch (Exception e) {
            // Only user-visible actions get a dialog here. chapter stays null and the UNLOAD reset
            // below still runs.
            if (this.action.value < OnlineReadingActivity.ChapterAction.CACHE_PREV.value) {
                failed = true;
                this.owner.activity.hideProgressByHandler();
                if (!this.owner.activity.closed) {
                    this.owner.activity.showDialogByHandler("", "获取失败，请检查网络状态并重试", 3000, new RetryLoadDialogListener(this));
                }
            }
        }
        DebugLog.d("", "==========chapter: " + chapter);
        // Null here covers both a thrown exception and an SDK call that returned nothing.
        if (chapter == null) {
            this.owner.activity.hideProgressByHandler();
            this.chapter.status = Status.UNLOAD;
            if (this.nextChapter != null) {
                this.nextChapter.status = Status.UNLOAD;
            }
        }
        // Only a foreground null that did not throw reaches this branch; the requeued copy has
        // retry off, so a second null brings up the dialog.
        if (chapter == null && !failed && this.action.value < OnlineReadingActivity.ChapterAction.CACHE_PREV.value) {
            this.owner.activity.hideProgressByHandler();
            // retry once silently before asking the user
            if (this.retry) {
                AppData.getClient().getTaskManagerRead().addTask(duplicate());
                this.retry = false;
                return;
            }
            if (!this.owner.activity.closed) {
                this.owner.activity.showDialogByHandler("", "获取失败，请检查网络状态并重试", 3000, new RetryTaskDialogListener(this));
            }
        }
        // Direct dispatch happens when alternate content is off or this position is past the end
        // of xnChapterList; for example, with 30 listed chapters, chapterPos 30 uses the SDK text.
        if (chapter instanceof ContentChapter) {
            if (!this.owner.activity.useXnContent || this.chapterPos >= this.owner.activity.xnChapterList.size()) {
                ChapterLoader.dispatchChapter(this.owner, this.chapterPos, this.action, chapter, duplicate());
            } else {
                loadChapter(chapter);
            }
            // During batch ordering, a foreground LOAD posts message 393234 with the position
            // after 100 ms and keeps that Message in pendingMessage.
            if (this.owner.activity.orderBatchCount != 0 && this.action.value == OnlineReadingActivity.ChapterAction.LOAD.value) {
                this.owner.activity.pendingMessage = new Message();
                this.owner.activity.pendingMessage.what = 393234;
                this.owner.activity.pendingMessage.arg1 = this.chapterPos;
                this.owner.activity.handler.sendMessageDelayed(this.owner.activity.pendingMessage, 100);
            }
        } else if ((chapter instanceof LoginChapter) && !this.owner.activity.closed) {
            // Any queued initLoginTask is removed before this login flow starts.
            AppData.getClient().getTaskManagerRead().delTask("initLoginTask");
            LoginChapter login = (LoginChapter) chapter;
            login.toString();
            int login_type = -1;
            // SIM state 1 is TelephonyManager.SIM_STATE_ABSENT; in that case login is abandoned
            // with a toast and the chapter unloads.
            if (((TelephonyManager) this.owner.activity.getSystemService("phone")).getSimState() == 1) {
                this.owner.activity.hideProgressByHandler();
                this.chapter.status = Status.UNLOAD;
                this.owner.activity.showToastByHandler("请确认sim卡是否插入或者sim卡暂时不可用！", 1);
                return;
            }
            // Operator 0 maps to login type 0, 1 to 2 and 2 to 1; any other operator stays -1. A
            // loginType already set on the activity overrides this mapping.
            int operator = DeviceInfo.getOperator(this.owner.activity);
            if (operator == 0) {
                login_type = 0;
            } else if (operator == 1) {
                login_type = 2;
            } else if (operator == 2) {
                login_type = 1;
            }
            if (this.owner.activity.loginType != -1) {
                login_type = this.owner.activity.loginType;
            }
            LoginHelper.getInstatnce().startLogin(this.owner.activity, login, login_type, new ChapterLoginCallback(this));
        } else if ((chapter instanceof OrderNotAllowedChapter) && !this.owner.activity.closed) {
            this.chapter.status = Status.UNLOAD;
            if (this.nextChapter != null) {
                this.nextChapter.status = Status.UNLOAD;
            }
            this.owner.activity.showDialogByHandler("", "暂时无法购买该章节,请重试", 60000, new ReadLoadDialogListener(this));
        } else if ((chapter instanceof OrderChapter) && !this.owner.activity.closed) {
            // chapterInfo is the chapterList entry at this position, which receives the status
            // changes below.
            OnlineChapterInfo chapterInfo = (OnlineChapterInfo) this.owner.activity.chapterList.get(this.chapterPos);
            orderChapter = (OrderChapter) chapter;
            final String orderInfo = orderChapter.getOrderInfo();
            this.owner.activity.userName = orderChapter.getUserName();
            DebugLog.d("OnlineReadingActivity", "orderInfo: " + orderInfo + "---username：" + this.owner.activity.userName);
            // Foreground loads wait here for payment. With no order confirmed and no payment
            // started, PaymentStarter is posted. With payment started but auto-buy off,
            // PaymentStarterDuplicate is posted. Only a confirmed order, or a started payment with
            // auto-buy on, continues to resetOrderState and the progress view.
            if (this.action.value < OnlineReadingActivity.ChapterAction.CACHE_PREV.value) {
                if (!this.owner.activity.orderConfirmed && !this.owner.activity.paymentStarted) {
                    this.owner.activity.handler.post(new PaymentStarter(this, chapterInfo, orderInfo));
                    return;
                }
                if (!this.owner.activity.readConfig.isAutoBuy() && !this.owner.activity.orderConfirmed) {
                    this.owner.activity.handler.post(new PaymentStarterDuplicate(this, chapterInfo, orderInfo));
                    return;
                }
                OnlineReadingActivity.resetOrderState(this.owner.activity);
                this.owner.activity.showCancelProgressByHandler(getTaskName(), "加载中");
            }
            // The batch size picks the order call and its price getter: 10 orders ten chapters, 20
            // orders twenty, and any other size, as well as every background action, orders a
            // single chapter.
            if (this.owner.activity.orderBatchCount == 10 && this.action.value < OnlineReadingActivity.ChapterAction.CACHE_PREV.value) {
                chapter = orderChapter.orderTen();
                temp = orderChapter.getOrderTenPrice();
            } else if (this.owner.activity.orderBatchCount != 20 || this.action.value >= OnlineReadingActivity.ChapterAction.CACHE_PREV.value) {
                chapter = orderChapter.order();
                temp = orderChapter.getPrice();
            } else {
                chapter = orderChapter.orderTween();
                temp = orderChapter.getOrderTwentyPrice();
            }
            // Only an order that yields content continues; any other result ends the task with no
            // further status change.
            if (chapter instanceof ContentChapter) {
                chapterInfo.status = Status.LOADING;
                this.owner.activity.chapterList.set(this.chapterPos, chapterInfo);
                if (this.nextChapter != null) {
                    this.nextChapter.status = Status.LOADING;
                }
                String url = AppData.getConfig().getUrl("urlReadBuybook");
                DebugLog.d("OnlineReadingActivity", url);
                Map<String, String> params = new HashMap();
                // The buy record sends uid, imei, book id, chapter id, the one-based chapter order
                // (chapterInfo.id + 1) and the price.
                params.put("uid", new StringBuilder(String.valueOf(AppData.getUser().getID())).toString());
                DebugLog.e("uid", new StringBuilder(String.valueOf(AppData.getUser().getID())).toString());
                params.put("imei", new StringBuilder(String.valueOf(AppData.getConfig().getDeviveInfo().getImei())).toString());
                DebugLog.e("imei", new StringBuilder(String.valueOf(AppData.getConfig().getDeviveInfo().getImei())).toString());
                params.put("aid", this.owner.activity.book.bid);
                DebugLog.e("aid", this.owner.activity.book.bid);
                params.put("cid", this.chapterId);
                params.put("corder", String.valueOf(chapterInfo.id + 1));
                String brief = this.owner.activity.book.cid;
                // An empty price from the SDK is recorded as 0.12.
                if (TextUtils.isEmpty(temp)) {
                    temp = "0.12";
                }
                params.put("price", temp);
                this.owner.activity.getRequestQueue().add(new JsonObjectPostRequest(url, new BuyResponseListener(this), new BuyErrorListener(this), params));
                // Same dispatch rule and batch follow-up message as the plain content branch
                // above.
                if (!this.owner.activity.useXnContent || this.chapterPos >= this.owner.activity.xnChapterList.size()) {
                    ChapterLoader.dispatchChapter(this.owner, this.chapterPos, this.action, chapter, duplicate());
                } else {
                    loadChapter(chapter);
                }
                if (this.owner.activity.orderBatchCount != 0 && this.action.value == OnlineReadingActivity.ChapterAction.LOAD.value) {
                    this.owner.activity.pendingMessage = new Message();
                    this.owner.activity.pendingMessage.what = 393234;
                    this.owner.activity.pendingMessage.arg1 = this.chapterPos;
                    this.owner.activity.handler.sendMessageDelayed(this.owner.activity.pendingMessage, 100);
                }
            }
        } else if ((chapter instanceof ChargeChapter) && !this.owner.activity.closed && this.action.value <= OnlineReadingActivity.ChapterAction.CACHE_NEXT.value) {
            ((OnlineChapterInfo) this.owner.activity.chapterList.get(this.chapterPos)).status = Status.UNLOAD;
            if (this.nextChapter != null) {
                this.nextChapter.status = Status.UNLOAD;
            }
            // The recharge path runs for actions up to CACHE_NEXT; it clears charged and runs the
            // redirect through the activity handler.
            String chargeInfo = ((ChargeChapter) chapter).getChargeInfo();
            this.owner.activity.charged = false;
            this.owner.activity.handler.post(new ChargeRedirectTask(this, chargeInfo));
        }
    }
}

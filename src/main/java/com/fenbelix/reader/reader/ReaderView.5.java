package com.fenbelix.reader.reader;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.dataAccess.BookPage;
import com.fenbelix.reader.localbook.dataAccess.PageLine;
import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.util.DensityConst;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.URLFormatUtil;
import java.util.Vector;

import org.json.JSONObject;

public class ReaderView extends View implements GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener, PageTurnWidget.TurnCancelListener {
	private static DynamicDrawThread drawThread;
	private float paintDownPy;
	private ReaderEditor readerEditor;
	private PaintReginSet tprSet;
	private ViewPanel viewPanel;
	private String readPersentStr = "0.00";
	private boolean isInfoDiaShow = false;
	private boolean onlineloading = false;
	private boolean online_autoCharge = false;
	private float onlinePagePersent = 0.0F;
	private float onlinePerChapPer = 0.0F;
	public int readtype;
	public OnlinePageHander olPageHander;
	private BookReader bReader;
	protected PageManager pageManager;

	/** Keeps the previous, current and next pages and loads them in the background. */
	public class PageManager implements Runnable {
		public BookPage prePage;
		public BookPage nextPage;
		public BookPage currentPage;
		private BookPage preTempPage;
		private BookPage nextTempPage;
		private boolean readPageLock = false;
		private int threadAction;
		public boolean isChange = false;

		/**
		 * A request made while a load holds readPageLock is dropped, not queued.
		 */
		private void loadPage(int mode) {
			if (!readPageLock) {
				threadAction = mode;
				Thread th = new Thread(this);
				th.start();
			}
		}

		@Override
		public void run() {
			try {
				// Busy-waits in 100 ms steps, then takes the lock. The load itself starts half a
				// second later.
				while (readPageLock) { // wait for the running load to finish
					Thread.sleep(100);
				}
				readPageLock = true;
				Thread.sleep(500);
			} catch (Exception e) {
			}
			long pos1, pos2;
			switch (threadAction) {
			
			case 0: {// reload neighbours that no longer join the current page
				if (prePage == null) {
					pos1 = 0;
					pos2 = 1;
				} else {
					// Byte offset where the previous page's text really ends: endpos minus the
					// bytes of the chars past endBufferIndex. If it differs from
					// currentPage.startPos, the neighbour no longer adjoins and is reloaded. A
					// null neighbour sets 0 and 1 so it is always reloaded.
					pos1 = prePage.endpos
							- bReader.countStrByteLen(prePage.content,
									prePage.endBufferIndex,
									prePage.content.length);
					pos2 = currentPage.startPos;
				}
				if (pos1 != pos2) {
					prePage = bReader.readPrepage(currentPage);
					buildPage(prePage);
				}

				if (nextPage == null) {
					pos1 = 0;
					pos2 = 1;
				} else {
					pos1 = currentPage.endpos
							- bReader.countStrByteLen(currentPage.content,
									currentPage.endBufferIndex,
									currentPage.content.length);
					pos2 = nextPage.startPos;
				}
				if (pos1 != pos2) {
					nextPage = bReader.readNextPage(currentPage);
					buildPage(nextPage);
				}
				break;
			}
			case 1: {// rebuild both neighbours
				buildPage(prePage);
				buildPage(nextPage);
				break;
			}
			case 2: {// preload the previous page
				preTempPage = bReader.readPrepage(currentPage);
				buildPage(preTempPage);
				if (prePage == null) {
					prePage = preTempPage;
					preTempPage = null;
				}
				break;
			}
			case 3: {// preload the next page
				nextTempPage = bReader.readNextPage(currentPage);
				buildPage(nextTempPage);
				if (nextPage == null) {
					nextPage = nextTempPage;
					nextTempPage = null;
				}
				break;
			}
			case 4: {// online: load a chapter
				ol_readPage();
				break;
			}
			case 5: {// online: load the previous chapter
				ol_readPrePage();
				break;
			}
			case 6: {// online: load the next chapter
				LogUtil.e("=====loadfrom Thread==","==="+nextPage);
				ol_readNextPage();
				break;
			}
			default:
				break;
			}
			// The lock is released before jumpPage, so a load it starts is not dropped. A percent
			// of -1 means no jump is pending.
			readPageLock = false;
			if(percent >= 0f){
				jumpPage(percent);
			}
		}

		private String ol_loadChapid;
		private int ol_loadpage_paintPy = 0;
		private float  percent = -1;
		
		public void ol_readPrePage(){
			
			if(prePage == null){
				BookPage tempPage = bReader.readPrepage(currentPage);
				// 10000 is handled as success, 10004 goes through purchase, and any other code is
				// reported with message 9.
				if(tempPage.ol_errorCode == 10000){
					buildPage(tempPage);
					nextTempPage = nextPage;
					nextPage = currentPage;
					currentPage = tempPage;
					prePage = null;
					preTempPage = null;
					tprSet.paintPy = 0;
					tprSet.conHeight=currentPage.lines.length*tprSet.lineHeight;
					// Scroll offset that shows the end of the chapter, rounded down to a whole
					// line. For example, 30 lines of 35 px give 1050; with an 800 px view,
					// 1050-800+80 = 330, and 330 - 330%35 = 315.
					ol_loadpage_paintPy = tprSet.conHeight - tprSet.conRect.height() + 80;
					ol_loadpage_paintPy = ol_loadpage_paintPy - (ol_loadpage_paintPy%tprSet.lineHeight);
				}else{
					if(tempPage.ol_errorCode == 10004){
						ol_buyChap(tempPage, false);
					}else{
						ol_sendLoadFailMsg(tempPage, 9);
					}
					return;
				}
			}else{
				if(isChange){
					buildPageMarks(prePage);
					isChange = false;
				}
				// Shifts one step back: the old current page becomes next, and the old next is
				// kept in nextTempPage.
				nextTempPage = nextPage;
				nextPage = currentPage;
				currentPage = prePage;
				tprSet.paintPy = 0;
				tprSet.conHeight=currentPage.lines.length*tprSet.lineHeight;
				ol_loadpage_paintPy = tprSet.conHeight - tprSet.conRect.height() + 80;
				ol_loadpage_paintPy = ol_loadpage_paintPy - (ol_loadpage_paintPy%tprSet.lineHeight);
				if(preTempPage != null){
					prePage = preTempPage;
					preTempPage = null;
				}else{
					prePage = null;
				}
			}
			ol_sendLoadMsg(8);
		}
		
		public void ol_readPage(){
			BookPage tempPage = new BookPage();
			tempPage.ol_chapid = ol_loadChapid;
			// The seed page carries the requested chapter id in all three id fields and start 0,
			// and readNextPage is called with it.
			tempPage.ol_prechapid = ol_loadChapid;
			tempPage.ol_nextchapid = ol_loadChapid;
			tempPage.startPos = 0;
			tempPage = bReader.readNextPage(tempPage);		
			if(tempPage.ol_errorCode == 10000){
				buildPage(tempPage);
				currentPage = tempPage;
				nextTempPage = null;
				nextPage = null;
				prePage =null;
				preTempPage = null;
				tprSet.paintPy = 0;
				tprSet.conHeight=currentPage.lines.length*tprSet.lineHeight;
				ol_sendLoadMsg(8);
				// Runs after message 8 is sent, so the chapter shows before the next one is
				// fetched.
				ol_readPreLoadPage();
			}else{
				if(tempPage.ol_errorCode == 10004){
					ol_buyChap(tempPage, false);
				}else{
					ol_sendLoadFailMsg(tempPage, 9);
				}
				return;
			}
		}
		
		public void ol_readPreLoadPage(){
			LogUtil.e("=====ol_readPreLoadPage==","==="+nextPage);
			if(nextPage == null){
				// Type 2 preloads only with auto charge, buying silently with isPreReading true.
				// Type 1 preloads without buying.
				if(readtype == 2){
					if(online_autoCharge){
						BookPage tempPage = bReader.readNextPage(currentPage);
						if(tempPage.ol_errorCode == 10000){
							buildPage(tempPage);
							nextPage = tempPage;
						}else{
							if(tempPage.ol_errorCode == 10004){
								if(ol_buyChap(tempPage, true)){
									tempPage = bReader.readNextPage(currentPage);
									if(tempPage.ol_errorCode == 10000){
										buildPage(tempPage);
										nextPage = tempPage;
									}
								}
							}
						}
					}
				}else if(readtype == 1){
					BookPage tempPage = bReader.readNextPage(currentPage);
					if(tempPage.ol_errorCode == 10000){
						buildPage(tempPage);
						nextPage = tempPage;
					}
				}
			}
			LogUtil.e("=====ol_readPreLoadPage==","finish==="+nextPage);
		}
		
		/**
		 * The page content is parsed as JSON with price and balance. A balance below the price
		 * gives message 11 unless preloading. Without auto charge the result is message 10. Parse
		 * errors are swallowed and return false.
		 */
		public boolean ol_buyChap(BookPage tempPage,boolean isPreReading){
			boolean isbuySuccess = false;
			try {
				JSONObject data = new JSONObject(new String(tempPage.content));
				int price = data.getInt("price");
				int totlecoins = data.getInt("balance");
				if(totlecoins < price){
					if(!isPreReading){					
						ol_sendLoadFailMsg(tempPage, 11);
					}
				}else{
					if(!online_autoCharge){						
						ol_sendLoadFailMsg(tempPage, 10);
					}else{
						isbuySuccess = ol_buyChapNoCheck(tempPage, isPreReading);
					}
				}
			} catch (Exception e) {
			}
			return isbuySuccess;
		}
		
		/**
		 * On success outside preloading, this reruns the load that matches threadAction (4, 5 or
		 * 6) on the calling thread.
		 */
		public boolean ol_buyChapNoCheck(BookPage tempPage,boolean isPreReading){
			boolean isbuySuccess = false;
			try {
				String buyurl = bReader.ol_getChargeUrl();
				buyurl = URLFormatUtil.checkUrlParams(buyurl);
				buyurl = buyurl + "&" + "bookid=" + bReader.ol_getBookID() + "&chapterid=" + tempPage.ol_chapid;
				HTTPRequest postBuyRequest = new HTTPRequest(bReader,buyurl,true);
				HTTPResponse httpResponse = postBuyRequest.fetch();
				if (httpResponse.statusCode == 200) {
					JSONObject buyResult = new JSONObject(httpResponse.content);
					if(isPreReading){
						// 0: bought now, 2: bought before
						if(buyResult.getInt("result") == 0 || buyResult.getInt("result") == 2){
							isbuySuccess = true;
						}
					}else{
						switch (buyResult.getInt("result")) {
						case 0:
						case 2:
							switch (threadAction) {
							case 4:
								ol_readPage();
								break;
							case 5:
								ol_readPrePage();
								break;
							case 6:
								LogUtil.e("=====loadfrom buy==","==="+nextPage);
								ol_readNextPage();
								break;
							}
							isbuySuccess = true;
							break;
						case 1:
							ol_sendLoadFailMsg(tempPage, 11);
							break;
						default:
							tempPage.content = ("\u8d2d\u4e70\u4e66\u7c4d\u5931\u8d25\uff0c\u9519\u8bef\u4ee3\u7801" + buyResult.getInt("result")).toCharArray();
							ol_sendLoadFailMsg(tempPage, 9);
							break;
						}
					}
				}else{
					if(!isPreReading){
						tempPage.content = ("\u8d2d\u4e70\u4e66\u7c4d\u65f6\uff0c\u8054\u7f51\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff0c\u9519\u8bef\u4ee3\u7801" + httpResponse.statusCode).toCharArray();
						ol_sendLoadFailMsg(tempPage, 9);
					}
				}
			} catch (Exception e) {
				if(!isPreReading){
					tempPage.content = ("\u8d2d\u4e70\u4e66\u7c4d\u5931\u8d25\uff0c\u9519\u8bef\u4ee3\u7801" + e.toString()).toCharArray();
					ol_sendLoadFailMsg(tempPage, 9);
				}
			}
			return isbuySuccess;
		}
		
		private void ol_sendLoadMsg(int handletype){
			Message msg = new Message();
			msg.what = handletype;
			olPageHander.sendMessage(msg);
		}
		
		private void ol_sendLoadFailMsg(BookPage failPage,int handletype){
			Message msg = new Message();
			msg.what = handletype;
			olPageHander.setErrorPage(failPage);
			olPageHander.sendMessage(msg);
		}
	}
	
	/** Layout and scroll state of the text area. */
	public class PaintReginSet {
		private boolean addLock = false;
		public int fontbuttom;
		public int fontabsent;
		public int fonttop;
		public int conHeight;
		public int  lineHeight;
		public int lineMods;
		public int cacheLines;
		public float paintPy;
		
		public Rect panelRect;
		public Rect paintConRect;
		public Rect conRect;
		public Rect scrollRect;
		public Rect conTouchRect;
		
		public Rect markrRect;	
		
		/** Scrolls by the given offset, turning pages when needed; returns true if a page edge was reached. */
		public boolean addPaintPy(float offect) {
			// While a call is running or an online load is busy, scrolling is ignored and returns
			// false.
			if(addLock | onlineloading){
				return false;
			}
			addLock = true;
			boolean ifComplete = false;
			paintPy += offect;
			if (readtype == 0) {
				if (offect > 0) {
					if (paintPy > pageManager.currentPage.doJumpNextPos) {
						if (pageManager.currentPage.endpos < bReader
								.getTotolLength()) {
							pageManager.jumpNextPage();
						}
						if (paintPy > tprSet.conHeight) {
							paintPy = tprSet.conHeight;
						}
						ifComplete = true;
						paintDownPy = tprSet.paintPy;
					}
				} else {
					if (paintPy < pageManager.currentPage.doJumpPrePos) {
						if (pageManager.currentPage.startPos > 0) {
							pageManager.jumpPrePage();
						}

						if (paintPy < 0) {
							paintPy = 0;
						}
						ifComplete = true;
						paintDownPy = tprSet.paintPy;
					}
				}
			}else if(readtype == 1 || readtype == 2){
				if(readerEditor == null){
					if(offect > 0){
						// conHeight > 0 keeps an empty page from triggering a chapter load.
						if(paintPy > tprSet.conHeight && tprSet.conHeight > 0){
							pageManager.ol_loadNextPage();
							drawThread.notifyRefreshMode();
							ifComplete = true;
							paintDownPy = tprSet.paintPy;
						}
					} else {
						// Online, pulling more than 100 px above the top loads the previous
						// chapter and resets the offset to 0.
						if(paintPy < -100){
							pageManager.ol_loadPrePage();
							drawThread.notifyRefreshMode();
							paintPy = 0;
							ifComplete = true;
							paintDownPy = tprSet.paintPy;
						}
					}
				}
			}

			// move the scroll bar thumb to the read position
			float per = getReadPersent();
			if (viewPanel != null) {
				int h = viewPanel.scrollRect.height();
				// Thumb position over the track, widened by the padding on both ends. With per
				// 0.5, a track of 1000, a thumb of 100 and padding 10: top + (int)(0.5*920) - 10 =
				// top + 450.
				viewPanel.scrollRect.top = tprSet.scrollRect.top
						+ (int) (per * (tprSet.scrollRect.height() - h + DensityConst.SCROLL_ITEM_PADNG * 2))
						- DensityConst.SCROLL_ITEM_PADNG;
				viewPanel.scrollRect.bottom = viewPanel.scrollRect.top + h;
			}
			
			if(readtype == 0){
				// The trailing "000" guarantees two digits after the dot. For example, 50.0
				// becomes "50.0000", which is cut to "50.00".
				readPersentStr = (per * 100) + "" + "000";
			}else{
				readPersentStr = ((onlinePerChapPer * per + onlinePagePersent) * 100) + "" + "000";
			}
			// keep two decimals
			readPersentStr = readPersentStr.substring(0,(readPersentStr.indexOf('.')) + 3);
			if(readtype == 0 && !isInfoDiaShow){
				// Shown once the end is reached, and only when no info dialog is open.
				if(per >= 1){
					showReadfinishDia();
				}
			}
			addLock = false;
			return ifComplete;
		}

		/** Read progress between 0 and 1. */
		public float getReadPersent() {
			return readtype == 0 ? getLocalPersent() : getOnlinePersent();
		}
		
		private float getOnlinePersent() {
			// Falls back to 0.5 while no content height is known.
			float readPersent = 0.5f;
			if (tprSet.conHeight > 0) {
				readPersent = (float) (paintPy / tprSet.conHeight);
				if (readPersent < 0.0001) {
					readPersent = 0f;
				}
			}
			return readPersent;
		}
		
		private float getLocalPersent() {
			// Byte share of the page start plus the scrolled fraction of the page span. With a
			// total of 10000, start 2000, end 3000, paintPy 300 and conHeight 1200: 0.2 + 0.1*0.25
			// = 0.225.
			float readPersent = (float) pageManager.currentPage.startPos/ bReader.getTotolLength();
			if (tprSet.conHeight > 0) {
				readPersent += (float) ((float) pageManager.currentPage.endpos / bReader.getTotolLength() - readPersent)
								* paintPy / tprSet.conHeight;
				if (readPersent < 0.0001) {
					readPersent = 0f;
				}
			}
			return readPersent;
		}
		
		/** Index of the line at the given screen y, clamped to the current page. */
		public int countLineIndex(float py) {
			int lindex = ((int) py - conRect.top + (int) paintPy)/ lineHeight;
			if (lindex >= pageManager.currentPage.lines.length) {
				lindex = pageManager.currentPage.lines.length - 1;
			} else if (lindex < 0) {
				lindex = 0;
			}
			return lindex;
		}
	}
	
	/** Text selection state of the reader. */
	public class ReaderEditor {

		/**
		 * Values for onButton: nothing yet, front handle, end handle, or the edit panel.
		 */
		private final static int INITE_TYPE = -1;
		private final static int ON_FRONT_BUTTON = 0;
		private final static int ON_END_BUTTON = 1;
		private final static int On_EDITPANEL = 2;

		private boolean isOutSize;

		private int comStline;
		private Vector<PageLine> comLines;

		public int startIndex;
		public int startlineIndex;

		private float downPy;

	 	private float downPx;

		public int endIndex;
		public int endlineIndex;

		private int edgeStlineIndex = -1;
		private int edgeEdlineIndex;
		public float cStratPaintpy;

		public float startPy;
		public float startPx;

		public float endPy;
		public float endPx;

		private int onButton;

		private Bitmap editPointBMP;
		private Bitmap editShareBMP;
		private Bitmap editCommentBMP;
		private Bitmap editCopyBMP;
		private Bitmap[] ePanelBMPs;

		private Rect editPanelRect;
		private Rect startRect;
		private Rect endRect;

		private boolean isEditPanelOn;

		private BookIndexData comData;
		
		public ReaderEditor(){
			// Needs pageManager.currentPage to be set with its lines built.
			edgeEdlineIndex = pageManager.currentPage.lines.length - 1;
			isOutSize = false;
			onButton = INITE_TYPE;
			loaddata();
		}	
	}
}

package com.fenbelix.reader.reader;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.dialog.ConfirmDialog.DiaButListener;
import com.fenbelix.reader.panel.Command;
import com.fenbelix.reader.panel.Panel;
import com.fenbelix.reader.reader.PageTurnWidget.TurnType;
import com.fenbelix.reader.util.DensityConst;
import com.fenbelix.reader.util.LogUtil;

public class ReaderView extends View implements OnGestureListener, 
	OnDoubleTapListener, PageTurnWidget.TurnCancelListener {
	
	private static int[] $SWITCH_TABLE$com$byread$reader$panel$Command;
	private static int[] $SWITCH_TABLE$com$byread$reader$reader$PageTurnWidget$TurnType;
	
	private static DynamicDrawThread drawThread;  //绘图线程

	private int readStatus = 1;		//阅读状态

	private String readPersentStr = "0.00";				//阅读进度
	private String timeStr = "12:12";
	
	public final int ACCELERATION = DensityConst.getPx(3);
	// 0:普通 1:编辑 2:滚动条拖动 3:面板 4:等待抬起 5:翻页控制
	public int readMode = 0;  
	
	private float paintDownPy;	//在普通模式下窗口移动前位置
	private ViewPanel viewPanel;    //查看面板
	private ReaderEditor readerEditor;	//书内编辑器
	private boolean isInfoDiaShow = false;
	
	private ConfirmDialog readerOverDialog; 	
	private boolean online_autoCharge = false;

	private GestureDetector gestureDetector; 	// 定义手势检测器实例
	private boolean drawlock;
	long keyPageTime = 0;
	
	private PageTurnManager pageTurnManager;
		
	private boolean disSingleTapUp = false;
	
	private BookReader bReader;
	private ReaderCSS bCss;
	protected PageManager pageManager;
	
	private MotionEvent downEvent;
	private int acSpeed;
	private int moveSpeed;
	private PaintReginSet tprSet;
	
//------------------------------------------------视图控制设置------------	
	
	public void setViewCSS(Bundle userData) {
		LogUtil.e("=========setViewCSS", "=="+userData.toString());
		
    	switch($SWITCH_TABLE$com$byread$reader$panel$Command()[
    			Enum.valueOf(Command.class, userData.getString("type")).ordinal()]){
        case 1:
        {
        	bCss.isBkChangeCol = userData.getBoolean("value");
        	break;
		}
        case 3:
        {
        	bCss.lineSpace = DensityConst.getPx(userData.getInt("value"));
        	// Font size, line spacing and theme changes alter line metrics, so the page layout is
        	// rebuilt around the current top line.
        	rebuildCurrentPage();
			break;
		}
        case 4:
        {
        	// Toggles the current state and ignores any "value" in the bundle.
        	bCss.noSpaceLineOn = !bCss.noSpaceLineOn;
        	rebuildCurrentPage();
        	if(bCss.noSpaceLineOn) {
        		BookReader.showInfoBox("压缩空行开启", bReader);
        	} else {
        		BookReader.showInfoBox("压缩空行关闭", bReader);
        	}
			break;
		}
        case 5:
        {	
        	bCss.fontcol = userData.getInt("value");
        	if(viewPanel != null) {
        		viewPanel.setPerFontCol();
			}
        	break;
		}
        case 6:
        {	
        	bCss.setBackGroundCol(userData.getInt("value"));
        	bCss.backBMP = null;
			bCss.themeID = 6;
        	if(viewPanel != null) {
        		viewPanel.setPerFontCol();
			}
        	
        	if(bCss.isTurnMode) {
        		pageTurnManager.mPageWidget.refreshBackCol(bCss.bkColor);
        	}
        	break;
		}
        case 7:
        {
        	bCss.selectBackcol = userData.getInt("value");
			break;
		}
        case 8:
        {
        	//用于Resource中加载不同的CSS模式
        	bCss.changeCSSMOD(
        			bReader, bReader.getResources(), userData.getInt("value"));
        	bCss.loadBackBMP(bReader.getResources(), bReader.readerRect);	//重载背景图
        	if(viewPanel != null) {
        		viewPanel.setPerFontCol();
			}
        	if(bCss.isTurnMode) {
        		pageTurnManager.mPageWidget.refreshBackCol(bCss.bkColor);
        	}
        	
        	rebuildCurrentPage();
        	break;
		}
        case 11:
        {	
        	if(viewPanel != null) {
        		viewPanel.changeAutoReadOn();
            	viewPanel.setPaintBMP(-1);
        	}
        	break;
		}
        case 12:
        {	
        	bCss.autoReadMode =  userData.getInt("value");
        	break;
		}
        case 13:
        {	
        	// Speed and time changes save and repaint here and return early, skipping the shared
        	// save at the end.
        	switch (bCss.autoReadMode) {
        	//滚屏速度变更
        	case 0:{
        		bCss.autoReadSpeed = userData.getInt("value");
            	bCss.saveCSS(bReader);
            	postInvalidate();
        		return;
        	}
        	//翻页时间变更	
        	case 1:{
        		bCss.autoReadTime =  userData.getInt("value");
        		bCss.saveCSS(bReader);
            	postInvalidate();
        		return;
        	}
        	default:
        		bCss.saveCSS(bReader);
            	postInvalidate();
        		return;
        	}
		}
        case 14:
        {	
        	bReader.showPanelBox(Panel.SEARCH_BOX);
        	break;
		}
        case 15:
        {	
        	bCss.fontSize = DensityConst.getPx(userData.getInt("value"));
        	rebuildCurrentPage();
        	break;
		}
        case 16:
        {	
        	bCss.boldFontOn = userData.getBoolean("value");
        	break;
		}
        case 17:
        {	
        	bCss.underLineOn = userData.getBoolean("value");
        	break;
		} 
        case 18:
        {	
        	bCss.changeCSSNight(bReader, bReader.getResources());
        	rebuildCurrentPage();
        	bReader.setBrightness(bCss.screenLight);
        	if(viewPanel != null) {
        		viewPanel.setPerFontCol();
			}
        	
        	if(bCss.isTurnMode) {
        		pageTurnManager.mPageWidget.refreshBackCol(bCss.bkColor);
        	}
        	break;
		}
        case 19:
        {	
        	bCss.screenLight = userData.getInt("value");
        	bReader.setBrightness(bCss.screenLight);
        	break;
		}
        case 20:
        {	
        	online_autoCharge = userData.getBoolean("value");
        	break;
		}
        case 21:
        {	
        	rebuildCurrentPage();
        	break;
		}
        default:
        	break;
        }
    	bCss.saveCSS(bReader);
    	postInvalidate();
	}


	
//---------------------------------------------系统编辑--------	
	
	public void openEdit(float px, float py) {
		// Full screen is left first, before editing opens.
		if(bCss.fullScreanOn) {
			changeFullScrean();
		}
		// Editing opens only from normal mode without auto-reading; any other call returns to
		// normal mode.
		if((readMode == 0) && (!bCss.autoReadOn)) {
			readMode = 1;
			readerEditor = new ReaderEditor();
			readerEditor.initEdit(px, py);
		} else {
			readMode = 0;
			readerEditor = null;
		}
	}
	
	public void closeEdit() {
		if(readerEditor != null) {
			readMode = 0;
			readerEditor.exitEditMode();
			readerEditor = null;
		}
	}
	
	public void rebuildCurrentPage() {
		int beginIndex = (int)tprSet.paintPy/tprSet.lineHeight;
		if(beginIndex >= pageManager.currentPage.lines.length) {
			beginIndex = pageManager.currentPage.lines.length - 1;
		}
		// A text index is stored, not a line number, because line breaks can change after the
		// rebuild.
		beginIndex = pageManager.currentPage.lines[beginIndex].startindex;
		int firstLineOffset = (int)(tprSet.paintPy)%( tprSet.lineHeight);

		initPaintRegin();
		pageManager.reBuildCurrentPage();
		setPageShowPos(firstLineOffset, beginIndex);
	}
	
	public void showReadOver() {
		// Only one end-of-book dialog at a time. Button 0 sets readStatus 2 and closes the reader.
		if(readerOverDialog == null) {
			isInfoDiaShow = true;	
			readerOverDialog = new ConfirmDialog(bReader, new DiaButListener(){
				@Override	
				public void onclickBut(int bid) {	
					if(bid==0) {
						readStatus = 2;
						bReader.closeReader();
					}
				isInfoDiaShow = false;
				readerOverDialog = null;
				}	
			}, "提  示", "恭喜您已读完\""+bReader.getBookName()+"\"!", 1);	
			readerOverDialog.show();
		}
	}

//--------------------------------------------------phoReader state-----	
	
	public String getReadPersent() {
		return readPersentStr;
	}
	
	public String getReadTime() {
		return timeStr;
	}
//-----------------------------------------------event Action----------	
	
	public void changeFullScrean() {
		bCss.fullScreanOn = !bCss.fullScreanOn;
		bCss.saveCSS(bReader);
		viewPanel.modeChange();
		invalidate();
	}
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(readMode == 0) {
			if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				tprSet.addPaintPy(tprSet.lineHeight);
			} else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				tprSet.addPaintPy(-tprSet.lineHeight);
			} else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				if(bCss.isTurnMode) {
					// Holding volume-down turns one page at first, then at most one per second
					// until onKeyUp resets keyPageTime to 0.
					if(keyPageTime == 0) {
						keyPageTime = System.currentTimeMillis();
						turnPage(TurnType.forwardPage, true);
					} else if(System.currentTimeMillis() - keyPageTime > 1000){
						turnPage(TurnType.forwardPage, true);
					}
				} else {
					drawThread.screenScroll(true);
				}
				// Returning true consumes the volume keys, so they turn pages instead of changing
				// the volume.
				return true;
			} else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				if(bCss.isTurnMode) {
					turnPage(TurnType.backpage, true);
				} else {
					drawThread.screenScroll(false);
				}
				return true;
			} 
			invalidate();
		} else if(readMode == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
			if(readerEditor != null) {
				readerEditor.exitEditMode();
				invalidate();
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyPageTime = 0;
		return super.onKeyUp(keyCode, event);
	}
	
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		int px = (int)event.getX();
		int py = (int)event.getY();
		switch(readMode) {
			case 0:
			{
				if(bCss.isTurnMode) {
					if(!viewPanel.onTouchEvent(event)) {
						gestureDetector.onTouchEvent(event);
					}
				} 
				else {
					if(tprSet.conTouchRect.contains(px, py)) {
						gestureDetector.onTouchEvent(event);
					} else {
						viewPanel.onTouchEvent(event);
					}
				}
				
			}
			break;
			case 1:
			{
				if(readerEditor != null) {
					readerEditor.onTouchEvent(event);
				}
			}
			break;
			case 2:
			{
				if(viewPanel == null) {
					readMode = 0;
					break;
				}
				switch(event.getAction()) {
					case MotionEvent.ACTION_MOVE: {         // 滑动事件  
						// Thumb height without its padding on both sides (<<1 doubles it).
						int h = viewPanel.scrollRect.height() 
								- (DensityConst.SCROLL_ITEM_PADNG << 1);
						py -= viewPanel.scrollDownPy;
						// The thumb is kept inside the track, so its top lies between
						// scrollRect.top and bottom - h.
						if (py < tprSet.scrollRect.top) {
							py = tprSet.scrollRect.top;
						} else if (py > tprSet.scrollRect.bottom - h) {
							py = tprSet.scrollRect.bottom - h;
						}
						viewPanel.scrollRect.top = py - DensityConst.SCROLL_ITEM_PADNG;
						viewPanel.scrollRect.bottom = (py + h
								+ DensityConst.SCROLL_ITEM_PADNG);
						
						// Fraction of the track covered. Track top 100, height 500, h 50, thumb at
						// 325 gives (325-100)/450 = 0.5. The clamp above keeps it at most 1.
						float per = viewPanel.scrollRect.top
						+ DensityConst.SCROLL_ITEM_PADNG
						- tprSet.scrollRect.top;		
						per /= (tprSet.scrollRect.height() -h);
						
						if(per <0) {
							per = 0;
						}
						if(!drawlock) {
							invalidate();
						}
						
						//通过百分比跳页
						pageManager.jumpPage(per);
						break;
					}
					case MotionEvent.ACTION_UP: {
						readMode = 0;
						postInvalidate();
						break;
					}
				}
			}
			break;
			case 3:
			{
				if(tprSet.panelRect.contains(px, py)) {
					viewPanel.onTouchEvent(event);
				} else {
					// A tap outside the panel closes it only on ACTION_UP, so the rest of the
					// gesture does not reach the page.
					if(event.getAction() == MotionEvent.ACTION_UP){
						bReader.showReaderView();
					}
				}
			}
			break;
			case 4:
			{
				// Mode 4 drops every event until the finger lifts.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					readMode = 0;
				}
			}
			break;
			case 5:
			{
				pageTurnManager.mPageWidget.doTouchEvent(event);
				if(event.getAction() == MotionEvent.ACTION_UP) {
					readMode = 0;
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}
	
	//单击手势
	public boolean onSingleTapUp(MotionEvent e){
		if(readMode == 0) {
			float pos = e.getY();
			// While auto-reading, the top third of the content area slows scrolling and the bottom
			// third speeds it up, between 1 and 18. The middle toggles full screen.
			if(disSingleTapUp) {
				if(bCss.autoReadOn){
					if(bCss.autoReadMode == 0){
						if(pos < tprSet.conRect.height()/3 + tprSet.conRect.top) {
							if(bCss.autoReadSpeed>1) {
								bCss.autoReadSpeed--;
							}  else {
								BookReader.showInfoBox("已是最慢阅读速度!", bReader);
							}
						} else if(pos > tprSet.conRect.height() * 2/3 + tprSet.conRect.top){
							if(bCss.autoReadSpeed<18) {
								bCss.autoReadSpeed++;
							}  else {
								BookReader.showInfoBox("已是最快阅读速度!", bReader);
							}
						} else {
							changeFullScrean();
						}
					} else {
						drawThread.autoReadTime = bCss.autoReadTime;
						clickTurnPage(e);
					}
				}
				// Returns false in the auto-read path, even though the tap was handled.
				return false;
			} else
			{
				clickTurnPage(e);
			}
		}
		return true;
	
	}
	
	public boolean onDown(MotionEvent e){
		// Copied with obtain because the framework reuses MotionEvent objects; turnPage replays
		// this copy later.
		downEvent = MotionEvent.obtain(e);
		if(readMode == 0) {
			paintDownPy = tprSet.paintPy;
			disSingleTapUp = drawThread.notifyRefreshMode();
		}
		return false;
	}
	
	//甩屏手势
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if(readMode == 0 && e1 != null) {
			// Drag speed from the fling: 300 px up in 100 ms gives 300*100/100/2 = 150. The math
			// is in float, so equal timestamps give infinity, which the clamp below caps at 350.
			moveSpeed = (int)((e1.getY() - e2.getY()) * 100 /
					(e2.getEventTime() - e1.getEventTime())) / 2;
			if(moveSpeed > 350) {
				moveSpeed = 350;
			} else if(moveSpeed < -350) {
				moveSpeed = -350;
			}
			// Acceleration has the opposite sign of the speed, so the scroll slows down.
			acSpeed = (moveSpeed > 0) ? -ACCELERATION:ACCELERATION;
			if(drawThread != null) {
				drawThread.changeRefreshMode(0);	
			}
		}
		return false;
	}
	public void onLongPress(MotionEvent e) {
		if(!bCss.isTurnMode || tprSet.conTouchRect.contains((int)e.getX(), (int)e.getY())) {
			openEdit(e.getX(), e.getY());
			postInvalidate();
		}
	}
	
	//滑屏、滚屏检测手势事件
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distantY) {
		if(readMode == 0) {
			if(bCss.isTurnMode) {
				if(e1 == null || e2 == null) { 
					return false; 
				}
				int ox = (int)(e2.getX()-e1.getX());	//偏移X
				int oy = (int)(e2.getY()-e1.getY());	//偏移Y
				int absOX = Math.abs(ox);
				int absOY = Math.abs(oy);
				
				// Small or near-still drags are ignored: under 6 px sideways, or under 16 px on
				// both axes.
				if(absOX <= 5 || (absOX <= 15 && absOY <= 15)) {
					return false;
				}
					
				TurnType turnType = TurnType.backpage;
				if(ox < 0) {
					// Leftward drags turn forward: mostly sideways (|dx|/2 >= |dy|) gives a plain
					// turn, otherwise the corner follows the vertical direction. Rightward drags
					// turn back.
					if((absOX>>1) >= absOY) {
						 turnType = TurnType.forwardPage;
					} else if( oy>0 ) {
						 turnType = TurnType.forwardPage_top;
					} else {
						 turnType = TurnType.forwardPage_buttom;
					}
				} 
				if(turnPage(turnType, false)) {
					// Mode 5 sends later touch events straight to the page widget until ACTION_UP.
					readMode = 5;
				}
				return false;
			} else {
				if(e1 == null) { 
					return false; 
				}
				// Moves toward paintDownPy plus the total drag since touch down, not by the step
				// since the last callback.
				tprSet.addPaintPy(paintDownPy + e1.getY() - e2.getY() - tprSet.paintPy);
				// Rebased on the paintPy actually reached, so limits applied inside addPaintPy do
				// not build up during the drag.
				paintDownPy = tprSet.paintPy - e1.getY() + e2.getY();
			}
		}
		invalidate();
		return false;
	}
	
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	private void clickTurnPage(MotionEvent event) {
		// Zones: left third back, right third forward. Otherwise the top or bottom third of the
		// content area turns back or forward, and the middle toggles full screen. Only ACTION_UP
		// is acted on.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			TurnType turnType = TurnType.forwardPage;
			if(event.getX() < bReader.readerRect.width()/3) {
				turnType = TurnType.backpage;
			} else if(event.getX() > bReader.readerRect.width()*2/3) {
				turnType = TurnType.forwardPage;
			} else if(event.getY() < tprSet.conRect.height()/3 + tprSet.conRect.top) {
				turnType = TurnType.backpage;
			} else if(event.getY() > tprSet.conRect.height()*2/3 + tprSet.conRect.top) {
				turnType = TurnType.forwardPage;
			} else {
				changeFullScrean();
				return;
			}
			
			
			if(bCss.isTurnMode == true) {
				if(turnPage(turnType, false)) {
					pageTurnManager.mPageWidget.doTouchEvent(event);
				}
			}else {
				switch($SWITCH_TABLE$com$byread$reader$reader$PageTurnWidget$TurnType()[turnType.ordinal()]) {
					case 1:
						drawThread.screenScroll(false);
						break;
					default:
						drawThread.screenScroll(true);
				
				}	
			}
		}
	}
	
	/**
	 * 按翻页类型准备前后两页的位图并启动翻页动画
	 * @param turnType - 翻页类型
	 * @param iskeymode - 为按键翻页时直接开始翻页动画
	 * @return 页面是否翻动
	 */
	private boolean turnPage(TurnType turnType, boolean iskeymode) {
		boolean moved = false;
		float prepy =tprSet.paintPy;
		// Snap paintPy down to a line boundary so each turn starts on a whole line; paintPy 130
		// with lineHeight 40 becomes 120.
		tprSet.paintPy -= tprSet.paintPy % tprSet.lineHeight;
		switch ($SWITCH_TABLE$com$byread$reader$reader$PageTurnWidget$TurnType()[turnType.ordinal()]) {
		// Back turn: the current page is drawn into the next-page canvas first, then the view
		// steps back and the earlier page goes into the current canvas. The widget always gets
		// (earlier, later) bitmaps.
		case 1:
			 drawpage(pageTurnManager.mNextPageCanvas);
			 tprSet.addPaintPy(-tprSet.conRect.height() + tprSet.lineMods);
			 // No movement on a back turn at 0.00 progress means the first page; nothing is handed
			 // to the widget and false is returned.
			 if(prepy == tprSet.paintPy) {
				 if(readPersentStr.startsWith("0.00")){
					 BookReader.showInfoBox("当前页已是第一页。", bReader);
					 return moved;
				 }
			 }
			 drawpage(pageTurnManager.mCurPageCanvas);
			 pageTurnManager.mPageWidget.setBitmaps(
					 pageTurnManager.mCurPageBitmap, 
					 pageTurnManager.mNextPageBitmap);
			 break;
		default:
			 drawpage(pageTurnManager.mCurPageCanvas);
			 tprSet.addPaintPy(tprSet.conRect.height() - tprSet.lineMods);
			 // No movement on a forward turn means the end was reached, so no animation starts.
			 if(prepy == tprSet.paintPy) {
				 return moved;
			 }
			 drawpage(pageTurnManager.mNextPageCanvas);
			 pageTurnManager.mPageWidget.setBitmaps(
					 pageTurnManager.mCurPageBitmap, 
					 pageTurnManager.mNextPageBitmap);
			 break;
		}
		pageTurnManager.mPageWidget.abortAnimation();
		
		// Key turns run the whole animation at once; touch turns replay the saved down event so
		// the curl follows the finger from where it went down.
		if(iskeymode) {
			pageTurnManager.mPageWidget.startTrunPage(turnType);
		} else {
			pageTurnManager.mPageWidget.setTurnMode(turnType);
			pageTurnManager.mPageWidget.doTouchEvent(downEvent);
		}
		return true;
	}
	
	public void computeScroll() {
		super.computeScroll();
		
		if(bCss.isTurnMode) {
			pageTurnManager.mPageWidget.computeScroll();
		}
	}
	
	public void draw(Canvas canvas) {
		
		// While a turn is dragged or animating, super.draw goes through onDraw to the widget.
		// Otherwise the page is painted directly and onDraw is skipped.
		if(bCss.isTurnMode 
				&& (readMode == 5
					|| !pageTurnManager.mPageWidget.isFinished())) {
			super.draw(canvas);
		} else {
			drawpage(canvas);
		}
	}
	
	
	protected void onDraw(Canvas canvas) {
		if(bCss.isTurnMode 
				&& (readMode == 5
					|| !pageTurnManager.mPageWidget.isFinished())) {
			pageTurnManager.mPageWidget.onDraw(canvas);
		}
	}
	
}

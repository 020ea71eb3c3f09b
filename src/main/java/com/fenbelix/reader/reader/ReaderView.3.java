package com.fenbelix.reader.reader;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.dataAccess.BookPage;
import com.fenbelix.reader.localbook.dataAccess.OnlineBookDecoder;
import com.fenbelix.reader.util.LogUtil;
import java.util.Calendar;

public class ReaderView extends View implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener,
PageTurnWidget.TurnCancelListener{
	private Paint viewPaint;
	private ReaderCSS bCss;
	private BookReader bReader;

	private PathEffect undereffects = new DashPathEffect(new float[] {8,3}, 1);
	private PaintReginSet tprSet;
	protected PageManager pageManager;
	
	private ReaderEditor readerEditor;
	private static DynamicDrawThread drawThread;
	private int acSpeed;
	private int moveSpeed;

	public int readMode=0;
	private String timeStr = "12:12";
	private ViewPanel viewPanel;
	private PageTurnManager pageTurnManager;
	private int screanFirstLine=-1;
	private boolean drawlock=false;

	public void drawpage(Canvas shcan){
		if(!drawlock){
		drawlock=true;
		super.draw(shcan);
		if(bCss.backBMP!=null){
			viewPaint.setAlpha(255);
			shcan.drawBitmap(bCss.backBMP, 0, 0, viewPaint);
		}else{			
			shcan.drawColor(bCss.bkColor);
		}
		if(bCss!=null&&pageManager.currentPage!=null){
			//画前面板
			if(viewPanel!=null)viewPanel.drawBeforeReader(shcan);			
			
			viewPaint.setTextSize(bCss.fontSize);
			viewPaint.setColor(bCss.fontcol);
			viewPaint.setStyle(Paint.Style.FILL);
			shcan.save();
			//切内容区域
			shcan.clipRect(tprSet.paintConRect);
			if(bCss.boldFontOn){
				viewPaint.setFakeBoldText(true);
			}
			int endpos;
			// The baseline starts one line above the top and is advanced before each line. With
			// top 100, paintPy 0, fontbuttom 5 and lineHeight 30, the first baseline is 125.
			float texstartPy=tprSet.conRect.top-tprSet.paintPy-tprSet.fontbuttom;			
			// Lines whose baseline reaches this limit are not drawn. With bottom 700, lineHeight
			// 30, lineMods 10 and fontbuttom 5, the limit is 715.
			endpos=tprSet.conRect.bottom+tprSet.lineHeight-tprSet.lineMods-tprSet.fontbuttom;
			boolean isbookmark=false;
			for (int i = 0; i < pageManager.currentPage.lines.length; i++) {
				texstartPy=texstartPy+tprSet.lineHeight;
				//首先判断当前文字是否在当前屏幕中
				if (texstartPy<tprSet.conRect.top) {
					continue;
				}else if(texstartPy>=endpos) {
					break;
				}
				float linepy=texstartPy+tprSet.fontbuttom;
				if(bCss.isBkChangeCol&&i%2==0){
					viewPaint.setColor(bCss.bkColor2);
					shcan.drawRect(tprSet.conRect.left, linepy-tprSet.lineHeight, tprSet.conRect.right, linepy, viewPaint);
					viewPaint.setColor(bCss.fontcol);
				}				
				//如果下划线
				if(bCss.underLineOn){
					linepy=linepy-1;
					viewPaint.setPathEffect(undereffects);
					shcan.drawLine(tprSet.conRect.left,linepy,tprSet.conRect.right, linepy, viewPaint);
					viewPaint.setPathEffect(null);
				}
				if(bCss.fullScreanOn){
					drawText(pageManager.currentPage.content,pageManager.currentPage.lines[i].startindex,
							pageManager.currentPage.lines[i].count, tprSet.conRect.left, texstartPy, viewPaint, shcan);
				}else{
					// Cases 1 and 4 set the bookmark flag and fall through to 0 and 3 on purpose,
					// so a bookmarked line is drawn like a plain or mixed line and then gets the
					// tag.
					switch (pageManager.currentPage.lines[i].type) {
					case 1:
						isbookmark=true;
					case 0:
						drawText(pageManager.currentPage.content,pageManager.currentPage.lines[i].startindex,
							pageManager.currentPage.lines[i].count, tprSet.conRect.left, texstartPy, viewPaint, shcan);break;
					case 2:						
						// 评论的单句
						int[][] pd=pageManager.currentPage.lines[i].mixdata;
						if(pd!=null){
							viewPaint.setColor(bCss.selectBackcol);
							shcan.drawRect(pd[0][2], texstartPy-tprSet.lineHeight+tprSet.fontbuttom, pd[0][3], texstartPy+tprSet.fontbuttom, viewPaint);
						}
						viewPaint.setColor(bCss.selectFontcol);
						drawText(pageManager.currentPage.content,pageManager.currentPage.lines[i].startindex,
								pageManager.currentPage.lines[i].count, tprSet.conRect.left, texstartPy, viewPaint, shcan);
						viewPaint.setColor(bCss.fontcol);
						
						
						if(pageManager.currentPage.lines[i].iscommentMark){
							shcan.drawBitmap(viewPanel.commentBMP, tprSet.conRect.right-3, texstartPy-tprSet.lineHeight, viewPaint);
						}
						break;
					case 4:
						isbookmark=true;
					case 3:// 带评论的单句
						// Each mixdata row holds a flag, the end index of the segment, and the
						// left and right x. Segments run from sdex up to that end index, and a
						// nonzero flag draws the segment highlighted.
						int[][] pd0=pageManager.currentPage.lines[i].mixdata;
						if(pd0!=null){
							int sdex=pageManager.currentPage.lines[i].startindex;
							for(int j=0;j<pd0.length;j++){
								if(pd0[j][0]==0){
									drawText(pageManager.currentPage.content,sdex,pd0[j][1]-sdex, pd0[j][2], texstartPy, viewPaint, shcan);
								}else{
									viewPaint.setColor(bCss.selectBackcol);
									shcan.drawRect(pd0[j][2], texstartPy-tprSet.lineHeight+tprSet.fontbuttom, pd0[j][3], texstartPy+tprSet.fontbuttom, viewPaint);
									viewPaint.setColor(bCss.selectFontcol);
									drawText(pageManager.currentPage.content,sdex,pd0[j][1]-sdex, pd0[j][2], texstartPy, viewPaint, shcan);
									viewPaint.setColor(bCss.fontcol);
								}
								sdex=pd0[j][1];
							}
						}				
						if(pageManager.currentPage.lines[i].iscommentMark){
							shcan.drawBitmap(viewPanel.commentBMP, tprSet.conRect.right-3, texstartPy-tprSet.lineHeight, viewPaint);
						}
						break;
					default:
						break;
					}
					if(isbookmark){
						isbookmark=false;
						shcan.drawBitmap(viewPanel.markTag, 0,texstartPy-viewPanel.markTagOffset, viewPaint);
					}
				}
				// The line that becomes first after a screen scroll is drawn again 1px offset to
				// make it stand out. The draw thread resets it to -1.
				if(screanFirstLine==i){
					drawText(pageManager.currentPage.content,pageManager.currentPage.lines[i].startindex,
							pageManager.currentPage.lines[i].count,tprSet.conRect.left+1, texstartPy+1, viewPaint, shcan); 						
				}								
			}
			if(bCss.boldFontOn){
				viewPaint.setFakeBoldText(false);
			}	
			if(this.readMode==1)readerEditor.draw(shcan);
			shcan.restore();
			if(viewPanel!=null)viewPanel.drawAfterReader(shcan);
			drawlock=false;			
		}else{
			drawlock=false;
		}
		}
	}

	private void drawText(char[] tdata,int startindex,int count,float px,float py,Paint pai,Canvas _canvas){		
		String dStr=new String(tdata,startindex,count); 
		_canvas.drawText(dStr,px,py,pai);
	}
	
	public class DynamicDrawThread implements Runnable{
		private boolean runtag=true;
		private int scrollStep=-1;//当前要移动的步伐
		private int[]scrollAction;
		int scrollheight;
		private boolean waittag=false;
		public static final int REFRESH_FLING=0;
		public static final int REFRESH_SCREAN_CHANGE=1;
		public static final int REFRESH_TIME=2;
		public static final int AUTO_READ=3;
		public long autoReadTime;
		private int dynamictype=0;	
		public void  run(){
			// Starting above timeout (0) makes the first pass update the clock at once.
			long refreshtime=1000*30;
			long timeout=0;
			autoReadTime=bCss.autoReadTime;
			try{			
			synchronized(drawThread){
				while(runtag){
				if(dynamictype==REFRESH_FLING){
					if(moveSpeed!=0){						
						tprSet.addPaintPy( moveSpeed);
						moveSpeed=moveSpeed+acSpeed;
						//是否到达最低点
						if(moveSpeed*acSpeed>=0||isInfoDiaShow){
							moveSpeed=0;
							acSpeed=0;
							dynamictype=REFRESH_TIME;
						}				
					}
					postInvalidate();	
				}else if(dynamictype==REFRESH_SCREAN_CHANGE){
					if(bCss.scrollMovieOpen){
						// Steps are used from index 11 down to 0, so the large chunks come first
						// and the 3, 2, 1 easing comes last.
						if(scrollStep>=0){
							tprSet.addPaintPy(scrollAction[scrollStep]);
							scrollStep--;
						}else{
							screanFirstLine=-1;
							dynamictype=REFRESH_TIME;
						}
					}else{
						// Without animation, the highlighted line shows for 200ms before and after
						// the jump.
						if(screanFirstLine>0){
							Thread.sleep(200);
							tprSet.addPaintPy(scrollheight);
							postInvalidate();
							Thread.sleep(200);
							screanFirstLine=-1;
							Thread.sleep(200);
						}
						dynamictype=REFRESH_TIME;
					}
					postInvalidate();
				}else if(dynamictype==AUTO_READ){		
					//滚屏
					if(bCss.autoReadOn){
						if(bCss.autoReadMode==1){//翻页
							// The countdown drops 60ms per tick; when it reaches zero the page
							// turns and it is reset.
							if(autoReadTime<=0){
								if(bCss.isTurnMode){
									turnPage(PageTurnWidget.TurnType.forwardPage, true);
								}else{
									this.screenScroll(true);
								}
								autoReadTime=bCss.autoReadTime;
							}	
						}else{
							// This runs once per 60ms tick. A speed of 6 gives 2px per tick, about
							// 33px a second.
							tprSet.addPaintPy((float)bCss.autoReadSpeed/3);
							postInvalidate();
						}
						
						// Goes back to the clock state once the minute has passed; that state
						// routes back here while auto-read is on.
						if(refreshtime>timeout){
							dynamictype=REFRESH_TIME;
						}
					}else{
						dynamictype=REFRESH_TIME;
					}
				}else if(dynamictype==REFRESH_TIME){
					if(refreshtime>timeout){
					refreshtime=0;
					Calendar cal=Calendar.getInstance();
					// Milliseconds until the next minute; at second 45 this is 15000. refreshtime
					// counts up from 0 toward it.
					timeout=1000*(60-cal.get(Calendar.SECOND)); 
					// Prefixing "00" and keeping the last two characters pads to two digits, so 7
					// becomes "07".
					String mim="00"+cal.get(Calendar.MINUTE);
					timeStr="00"+cal.get(Calendar.HOUR_OF_DAY);
					timeStr=timeStr.substring(timeStr.length()-2)+":"+mim.substring(mim.length()-2);
					postInvalidate();
					}
					//自动阅读中
					if(bCss.autoReadOn&&pageManager.currentPage!=null){
						dynamictype=AUTO_READ;
					}else{
						try{
							waittag=true;						
						// This may wake early through changeRefreshMode, but the counters below
						// still assume the full 5 seconds passed.
						drawThread.wait(1000*5);
						waittag=false;
						}catch(Exception e){}
						// The wait is counted toward both the clock and the auto-read countdowns.
						refreshtime=refreshtime+(5*1000);
						autoReadTime=autoReadTime-(5*1000);
					}
				}				
				refreshtime=refreshtime+60;
				try{
				autoReadTime=autoReadTime-60;
				Thread.sleep(60);
				}catch(Exception e){}
				}				
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		/**
		 * The waiting thread is only notified when it is parked in wait; the lock is taken because
		 * notify requires the monitor.
		 */
		public void changeRefreshMode(int nmod){
			dynamictype=nmod;
			
			if(waittag){
				synchronized(drawThread){
					try{
					drawThread.notify();
					}catch(Exception e){}
				}
					
			}
		}
		/**
		 * Returns false when already idle. A pending screen scroll is applied at once, and
		 * auto-read is left running.
		 */
		public boolean notifyRefreshMode(){
			boolean rb=true;
            if(dynamictype!=REFRESH_TIME){
            	if(dynamictype==REFRESH_SCREAN_CHANGE){
            		if(scrollStep>0){
            			int len=0;
            			while(scrollStep>=0){
            				len+=scrollAction[scrollStep];
                			scrollStep--;
            			}
            			screanFirstLine=-1;
            			tprSet.addPaintPy(len);
            			postInvalidate();					
                	}
            	}else if(dynamictype==AUTO_READ){
            		return rb;
            	}
            	moveSpeed=0;
            	dynamictype=REFRESH_TIME;
            }else{
            	rb=false;
            }
            return rb;
		}
		public void stopThread(){
			runtag=false;
		}
		public void screenScroll(boolean isdown){
			if(moveSpeed==0){				
				// paintPy is snapped down to a whole line, so 95 with lineHeight 30 becomes 90.
				tprSet.paintPy=tprSet.paintPy-(tprSet.paintPy%tprSet.lineHeight);
				if(isdown){
					// One screen minus lineMods. A height of 600 and lineMods of 10 give 590; from
					// paintPy 90, the first new line is (90+590)/30 = 22.
					scrollheight=tprSet.conRect.height()-tprSet.lineMods;
					screanFirstLine=(int)(tprSet.paintPy+scrollheight)/tprSet.lineHeight;
				}else{
					scrollheight=tprSet.lineMods-tprSet.conRect.height();
					screanFirstLine=(int)(tprSet.paintPy)/tprSet.lineHeight-1;
				}
				if(bCss.scrollMovieOpen){
					if(scrollAction==null)scrollAction=new int[12];
					if(isdown){
						// 6px is kept for the 1, 2, 3 easing and the rest is split into nine
						// steps. 584 gives eight steps of 64 and one of 72, which totals 590 with
						// the easing.
						scrollheight=scrollheight-6;
						scrollAction[2]=3;
						scrollAction[1]=2;
						scrollAction[0]=1;
					}else{
						scrollheight=scrollheight+6;
						scrollAction[2]=-3;
						scrollAction[1]=-2;
						scrollAction[0]=-1;
					}				
					scrollAction[3]=scrollheight/9;
					scrollAction[4]=scrollAction[3];
					scrollAction[5]=scrollAction[3];
					scrollAction[6]=scrollAction[3];
					scrollAction[7]=scrollAction[3];
					scrollAction[8]=scrollAction[3];
					scrollAction[9]=scrollAction[3];
					scrollAction[10]=scrollAction[3];
					scrollAction[11]=scrollAction[3]+scrollheight%9;
					// Starts at the last index because the thread counts down.
					scrollStep=11;
					runtag=true;
					postInvalidate();
					changeRefreshMode(DynamicDrawThread.REFRESH_SCREAN_CHANGE);
				}else{
					postInvalidate();
					changeRefreshMode(DynamicDrawThread.REFRESH_SCREAN_CHANGE);
				}
				
			}
		}

		
	}
	
	
	/**
	 * Message codes used as msg.what by OnlinePageHander.
	 */
	public class PageManager implements Runnable{
		public static final int LOCAL_LOAD_CACHE=0;
		public static final int LOCAL_REBUILD_PAGE=1;		
		public static final int LOCAL_LOAD_PREPAGE=2;
		public static final int LOCAL_LOAD_NEXTPAGE=3;	
		public static final int ONLINE_LOAD_PAGE=4;	
		public static final int ONLINE_LOAD_PREPAGE=5;
		public static final int ONLINE_LOAD_NEXPAGE=6;	

		public static final int ONLINE_LOAD_FINISH=8;
		public static final int ONLINE_LOAD_FAIL=9;
		public static final int ONLINE_LOAD_CHARGENOTIFY=10;
		public static final int ONLINE_LOAD_NEEDCOINS=11;

		
	}
	
	
	private boolean isInfoDiaShow=false;
	public void addBookComment(BookIndexData bcom){
		bReader.bookCommentList.addData(bcom);
		if(readerEditor!=null){
			// Every selected line, with both ends included, gets the comment.
			for(int i=readerEditor.startlineIndex;i<=readerEditor.endlineIndex;i++){
				pageManager.currentPage.lines[i].commentData=bcom;
			}
			int jj=(readerEditor.startlineIndex+(readerEditor.endlineIndex-readerEditor.startlineIndex)/2);
			pageManager.currentPage.lines[jj].iscommentMark=true;
			this.readMode=0;
			readerEditor=null;
			pageManager.isChange=true;
		}
	}

	
	public void turnCancel(PageTurnWidget.TurnType turnType) {
		switch(turnType){
		// The shift is one screen step, the same amount screenScroll uses, in the direction of the
		// turn type.
		case forwardPage:tprSet.addPaintPy(tprSet.conRect.height()-tprSet.lineMods);break;
		default:	tprSet.addPaintPy(tprSet.lineMods-tprSet.conRect.height());
		}
		
	}
	
	  public class KeyListener implements DialogInterface.OnKeyListener{

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {	
				notifyLoadingBar();
				// Returning false lets the dialog still handle the key.
				return false;
			}
			
			
		}
	  
	  public class OnlinePageHander extends Handler{

		  private BookPage errorbkg;
		  public void setErrorPage(BookPage page){
			  errorbkg=page;
		  }
		public void handleMessage(Message msg) {
			LogUtil.e("========lodhand===","=="+msg.toString());
			switch(msg.what){
			case PageManager.ONLINE_LOAD_PAGE:showLoadingBar();pageManager.loadPage(msg.what);break;
			case PageManager.ONLINE_LOAD_NEXPAGE:
				if(pageManager.currentPage!=null){
				// A chapter id of "-1" means there is no further chapter, so nothing is loaded.
				if(pageManager.currentPage.ol_nextchapid.equals("-1")){
					BookReader.showInfoBox("当前已是最后一章！", bReader);
				    showReadfinishDia();
					break;
				}}
				// No load is started while the info dialog is showing.
				if(onlineInfoDialog!=null&&onlineInfoDialog.isShowing()){
				}else{					
					showLoadingBar();pageManager.loadPage(msg.what);
				}break;
			case PageManager.ONLINE_LOAD_PREPAGE:
				if(pageManager.currentPage!=null){
					if(pageManager.currentPage.ol_prechapid.equals("-1")){
						BookReader.showInfoBox("当前已是第一章！", bReader);
						break;
					}}
				if(onlineInfoDialog!=null&&onlineInfoDialog.isShowing()){
				}else{					
					showLoadingBar();pageManager.loadPage(msg.what);
				}break;
				
			case PageManager.ONLINE_LOAD_FINISH:
				notifyLoadingBar();
				onlinePagePersent=OnlineBookDecoder.getChapPercent(pageManager.currentPage.startPos,bReader.getBookChaper());
				// The cast keeps the division in floating point; 20 chapters give 0.05.
				onlinePerChapPer=(float)1/bReader.getBookChaper().length;
				setPageShowPos(pageManager.ol_loadpage_paintPy,pageManager.ol_loadpage_startindex);	
					if(bCss.isTurnMode){
					// An offset of 0 draws into the next-page canvas, anything else into the
					// current one.
					if(pageManager.ol_loadpage_paintPy==0){
						drawpage(pageTurnManager.mNextPageCanvas);
					}else{
						drawpage(pageTurnManager.mCurPageCanvas);	
					}
					}
				// Reset so the next load starts from the top.
				pageManager.ol_loadpage_paintPy=0;				
				pageManager.ol_loadpage_startindex=0;
				postInvalidate();
				break;
			case PageManager.ONLINE_LOAD_FAIL:notifyLoadingBar();
			// The stored error page is shown once and then cleared.
			if(errorbkg!=null){
				ol_showLoadErrorDia(errorbkg,PageManager.ONLINE_LOAD_FAIL);
				errorbkg=null;
			}
			break;	
			case PageManager.ONLINE_LOAD_CHARGENOTIFY:notifyLoadingBar();
			if(errorbkg!=null){
			ol_showLoadErrorDia(errorbkg,PageManager.ONLINE_LOAD_CHARGENOTIFY);
			errorbkg=null;
			}
			break;
			case PageManager.ONLINE_LOAD_NEEDCOINS:notifyLoadingBar();
			if(errorbkg!=null){
			ol_showLoadErrorDia(errorbkg,PageManager.ONLINE_LOAD_NEEDCOINS);	
			errorbkg=null;
			}
			break;
			}
			super.handleMessage(msg);		
		}
		  
	  }
	  private float onlinePagePersent=0;
	  private float onlinePerChapPer=0;
	  protected Dialog onlineInfoDialog;
}

package com.fenbelix.reader.reader;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.panel.Panel;

public class ReaderView extends View implements
						GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, PageTurnWidget.TurnCancelListener {

	/**
	 * Static, so one draw thread is shared by every reader view.
	 */
	private static DynamicDrawThread drawThread;
	private PaintReginSet tprSet;
	//阅读百分比。
	private String readPersentStr = "0.00";
	
	//阅读模式：2-拖动滚动条，4-点击书签栏
	public int readMode = 0;
	
	private BookReader bReader;
	private ReaderCSS bCss;
	protected PageManager pageManager;
	private PageTurnManager pageTurnManager;
	
	/**
	 * Tool panel of the reader view. Slots 0 to 4 hold the five buttons, and slots 5 to 7 hold the
	 * time, percent and bookmark images. Each bitmap pair keeps the normal image at 0 and the
	 * pressed one at 1.
	 */
	public class ViewPanel
	{

		public int scrollDownPy;
		private Rect scrollRect;
		private Bitmap timeBMP;
		private int pressedindex = -1;
		private Bitmap persentBMP;
		private Bitmap[] fontBMP;
		private Bitmap[] chapterBMP;
		private Bitmap[] lightBMP;
		private Bitmap[] markBMP;
		private Bitmap[] autoonBMP;
		private Bitmap[] autooffBMP;
		private Bitmap[] pageturnBMP;
		private Bitmap[] pagemoveBMP;
		//绘制工具面板画笔用的内容
		private int[] panelDrawBMPsPx;
		private int[] panelDrawBMPsPy;
		private Bitmap[] panelDrawBMPs;
		private String bookName;
		
		
		
		/**
		 * Returns true when the touch was consumed. Does nothing until panel positions are set,
		 * and nothing in full screen mode.
		 */
		public boolean onTouchEvent(MotionEvent event) {

			int px = 0;
			int py = 0;
			int lineindex;
			BookIndexData bid;
			if (this.panelDrawBMPsPx == null) return false;

			if (bCss.fullScreanOn) return false;
			
			boolean istouched = false;
			px = (int) event.getX();
			py = (int) event.getY();

			// 在面板区域内则处理面板按钮。
			if (tprSet.panelRect.contains(px, py))
			{
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Stops at the first button whose horizontal span holds px. If py misses
						// that button, later buttons are not tried.
						for (int i = 0; i < 5; i++)
							if (px >= this.panelDrawBMPsPx[i]
								&& px <= this.panelDrawBMPsPx[i]
								+ this.panelDrawBMPs[i].getWidth())
							{
								if (py >= this.panelDrawBMPsPy[i]
									&& py <= this.panelDrawBMPsPy[i]
									+ this.panelDrawBMPs[i].getHeight())
								{
								
									this.pressedindex = i;
									
									setPaintBMP(this.pressedindex);
									ReaderView.this.invalidate();
									istouched = true;
								}
								break;
							}
						break;
					case MotionEvent.ACTION_MOVE:
						istouched = true;
						
						// Only buttons 0 to 4 can be pressed, and -1 means no press, so moves
						// without a press change nothing.
						if (this.pressedindex < 0 || this.pressedindex > 4) break;
						
						// Sliding off the pressed button cancels the press, so a later release
						// does nothing.
						if (px < this.panelDrawBMPsPx[this.pressedindex]
								|| px > (this.panelDrawBMPsPx[this.pressedindex] + this.panelDrawBMPs[this.pressedindex]
										.getWidth())
								|| py < this.panelDrawBMPsPy[this.pressedindex]
								|| py > (this.panelDrawBMPsPy[this.pressedindex] + this.panelDrawBMPs[this.pressedindex]
										.getHeight()))
						{
							this.pressedindex = -1;
							setPaintBMP(this.pressedindex);
							ReaderView.this.invalidate();
						}
						break;
					case MotionEvent.ACTION_UP:
						istouched = true;
						
						if (this.pressedindex < 0 || this.pressedindex > 4) break;
						
						// The action fires only when the release lands inside the same button that
						// took the press.
						if (px >= this.panelDrawBMPsPx[this.pressedindex]
								&& px <= (this.panelDrawBMPsPx[this.pressedindex] + this.panelDrawBMPs[this.pressedindex]
										.getWidth())
								&& py >= this.panelDrawBMPsPy[this.pressedindex]
								&& py <= (this.panelDrawBMPsPy[this.pressedindex] + this.panelDrawBMPs[this.pressedindex]
										.getHeight()))
						{
							switch (this.pressedindex)
							{
								case 0:
									//章节
									ReaderView.this.bReader.showPanelBox(Panel.CHAPTER);
									break;
								case 1:
									//字体颜色背景
									ReaderView.this.bReader.showPanelBox(Panel.FONT);
									break;
								case 2:
									//屏幕亮度
									ReaderView.this.bReader.showPanelBox(Panel.BRIGHTNESS);
									break;
								case 3:
									//切换阅读模式
									changeTurnMode();
									break;
								case 4:
									//自动阅读
									changeAutoReadOn();
									break;
							}

							// Runs after the toggles above, so setPaintBMP picks the icon for the
							// new mode.
							this.pressedindex = -1;
							setPaintBMP(this.pressedindex);
							ReaderView.this.invalidate();
						}
						break;
					default:
						// Any other action inside the panel is consumed here.
						istouched = true;
						break;
				}
			}
			else if (px >=  tprSet.scrollRect.left - 20)
			{
				// The scroll bar column is widened 20 px to the left.
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						//如果在滚动条范围内。
						if (scrollRect.contains(px, py) && !bCss.isTurnMode)
						{
							ReaderView.this.readMode = 2;
							// Finger offset from the thumb top, kept so dragging moves the thumb
							// without a jump. Touching at 130 with the top at 100 stores 30.
							scrollDownPy = py - scrollRect.top;
							ReaderView.this.invalidate();
							istouched = true;
						}
						else if (tprSet.scrollRect.contains(tprSet.scrollRect.left, py))
						{
							// Probes the touched line, then 10 px below, then 10 px above. Only
							// the upward probe checks for an index below zero.
							bid = null;
							//在滚动条范围内,检测是否有批注条目
							lineindex = tprSet.countLineIndex(py);
							if (pageManager.currentPage.lines[lineindex].iscommentMark)
							{
								bid = pageManager.currentPage.lines[lineindex].commentData;
							}
							else
							{
								lineindex = tprSet.countLineIndex(py + 10);
								if (pageManager.currentPage.lines[lineindex].iscommentMark)
								{
									bid = pageManager.currentPage.lines[lineindex].commentData;
								}
								else 
								{
									lineindex = tprSet.countLineIndex(py - 10);
									if (lineindex >= 0 && pageManager.currentPage.lines[lineindex].iscommentMark)
									{
										bid = pageManager.currentPage.lines[lineindex].commentData;
									}
								}
							}
							
							if (bid != null)
							{
								Intent intent = new Intent();
								intent.setClass(bReader, CommentAddActivity.class);
				        		intent.putExtra("bacType", 1);
				        		intent.putExtra("biData", bid);
				        		bReader.startActivityForResult(intent, 1);
				        		istouched = true;
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						break;
				}
				
			}
			else if (tprSet.markrRect.contains(px, py) 
					|| tprSet.markrRect.contains(px - 20, py))//向左放宽20像素
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					lineindex = tprSet.countLineIndex(py);
					// Removing takes priority. A bookmark is added only when nothing was removed
					// and the touch lies in the bottom strip, which is as tall as the bookmark
					// icon. It goes on the line at the top of that strip.
					if (lineindex < pageManager.currentPage.lines.length)
					{
						//判断此处有无书签 有就删除
						istouched = removeBookMark(lineindex);
						
						//如果删除失败并在下方 则添加书签
						if(!istouched && 
								py >= tprSet.markrRect.bottom - markBMP[0].getHeight())
						{
							//添加书签。
							lineindex = tprSet.countLineIndex(tprSet.markrRect.bottom - markBMP[0].getHeight());
				            if(!istouched)
							{
                                BookIndexData bk  =  new BookIndexData();
                                // Line start as a character offset within the page.
                                bk.beginIndex  =  pageManager.currentPage.lines[lineindex].startindex - pageManager.currentPage.startindex;
                                // Byte position of the line start in the book: the page start plus
                                // the byte length of the page text before the line. With a page
                                // start of 1000 and 40 bytes before the line, this gives 1040.
                                bk.cEndPos  =  pageManager.currentPage.startPos +
                               		 bReader.countStrByteLen(pageManager.currentPage.content, 
                        					pageManager.currentPage.startindex,
                        					pageManager.currentPage.lines[lineindex].startindex);
                                bk.content  =  new String(pageManager.currentPage.content, pageManager.currentPage.lines[lineindex].startindex, 
                                		pageManager.currentPage.lines[lineindex].count);
                                bk.pageStartPos  =  pageManager.currentPage.startPos;
                                bk.percentStr  =  ReaderView.this.readPersentStr + "%";
                                bk.bookUrl  =  bReader.bookUrl;
                                bk.editDateStr  =  BookReader.getTheDateTime();
                                bk.bookAuthor  =  bReader.getBookAuthor();
                                bk.bookName  =  bReader.getBookName();
                                bReader.bookMarkList.addData(bk);
                                pageManager.currentPage.lines[lineindex].markData = bk;
                                // Type 0 becomes 1, bookmark only. Any other type becomes 4, which
                                // removeBookMark treats as comment plus bookmark.
                                if (pageManager.currentPage.lines[lineindex].type == 0)
                                	pageManager.currentPage.lines[lineindex].type = 1;
                                else 
                                	pageManager.currentPage.lines[lineindex].type = 4;
                                
                                pageManager.isChange = true;
                                BookReader.showInfoBox("添加书签成功", bReader);
                                istouched = true;
							}
						}
					}
					// readMode 4 records that the bookmark bar was used.
					if (istouched) ReaderView.this.readMode = 4;
					ReaderView.this.invalidate();
				}
				else
				{
					//计算所在行（结果未使用）
					lineindex = (py - tprSet.conRect.top + (int)tprSet.paintPy) / tprSet.lineHeight;
				}
			}
			return istouched;
		}

		/**
		 * Undoes only the bookmark types: 1 goes back to 0, and 4 goes back to 3, keeping the
		 * comment. Other types and out-of-range lines return false.
		 */
		private boolean removeBookMark(int lineindex) {
			boolean removeok = false;
			if (lineindex < pageManager.currentPage.lines.length)
				{
					if (pageManager.currentPage.lines[lineindex].type == 1)
                    {
						pageManager.currentPage.lines[lineindex].type = 0;
						bReader.bookMarkList.deleteData(pageManager.currentPage.lines[lineindex].markData);
	                    pageManager.currentPage.lines[lineindex].markData = null;
	                    pageManager.isChange = true;
	                    BookReader.showInfoBox("删除书签成功", bReader);
	                    removeok = true;
					}
					else if (pageManager.currentPage.lines[lineindex].type == 4)
					{
						//此行一定有评论且添加了书签 只把书签删除
						pageManager.currentPage.lines[lineindex].type = 3;
						bReader.bookMarkList.deleteData(pageManager.currentPage.lines[lineindex].markData);
                        pageManager.currentPage.lines[lineindex].markData = null;
                        pageManager.isChange = true;
                        BookReader.showInfoBox("删除书签成功", bReader);
                        removeok = true;
					}
				}
			
            return removeok;
		}

		//自动阅读和取消自动阅读
		public void changeAutoReadOn()
		{
			bCss.autoReadOn = !bCss.autoReadOn;
			if (bCss.autoReadOn)
			{
				// Refresh mode 3 drives auto reading; switching off calls notifyRefreshMode
				// instead.
				drawThread.changeRefreshMode(3);
				if (bCss.autoReadMode == 0)
				{
					// Mode 0 is auto scrolling, so the tap-zone help is shown with the extra
					// argument 1.
					BookReader.showInfoBox("点击屏幕:\n1.上方减速\n2.下方加速\n3.中间显示/隐藏操作面板。", bReader, 1);
				}
				else
				{
					BookReader.showInfoBox("自动阅读开启", bReader);
				}
			}
			else
			{
				drawThread.notifyRefreshMode();
				if (bCss.autoReadMode == 0)
				{
					BookReader.showInfoBox("自动滚屏关闭", bReader);
				}
				else 
				{
					BookReader.showInfoBox("自动阅读关闭", bReader);
				}
			}
			
			// The toggled state is saved each time.
			bCss.saveCSS(bReader);
		}
			
		//在翻页模式和普通模式之间切换
		public void changeTurnMode()
		{
			bCss.isTurnMode = !bCss.isTurnMode;
			if (bCss.isTurnMode)
			{
				BookReader.showInfoBox("翻页模式开启，点击切换回普通模式。", bReader);
				// Built on the first switch into turn mode and freed when leaving it.
				if (pageTurnManager == null)
				{
					pageTurnManager = new PageTurnManager(this.bReader, bReader.readerRect, bReader.readerView);
					// The reader view receives the turn-cancel callbacks.
					pageTurnManager.mPageWidget.setTurnCancelListener(bReader.readerView);
					pageTurnManager.mPageWidget.refreshBackCol(bCss.bkColor);
				}
			}
			else
			{
				BookReader.showInfoBox("普通模式开启，点击切换回翻页模式。", bReader);
				
				if (pageTurnManager != null)
				{
					pageTurnManager.free();
					pageTurnManager = null;
				}
			}
			
			bCss.saveCSS(bReader);
		}
		
		/**
		 * Rebuilds all eight slots from the current mode flags, then swaps in the pressed image
		 * for pressedIndex. -1 leaves every slot normal.
		 */
		protected void setPaintBMP(int pressedIndex)
		{
			//将面板设置为默认图片。
			this.panelDrawBMPs[0] = this.chapterBMP[0];
			this.panelDrawBMPs[1] = this.fontBMP[0];
			this.panelDrawBMPs[2] = this.lightBMP[0];
			//翻页
			if (bCss.isTurnMode)
				this.panelDrawBMPs[3] = this.pageturnBMP[0];
			else
				this.panelDrawBMPs[3] = this.pagemoveBMP[0];
			//自动阅读
			if (bCss.autoReadOn)
				this.panelDrawBMPs[4] = this.autoonBMP[0];
			else
				this.panelDrawBMPs[4] = this.autooffBMP[0];

			this.panelDrawBMPs[5] = this.timeBMP;
			this.panelDrawBMPs[6] = this.persentBMP;
			this.panelDrawBMPs[7] = this.markBMP[0];
			
			
			//如果有按下的 重新设置按下形象。
			if (pressedIndex >= 0)
			{
				switch (pressedIndex)
				{
					case 0:
						this.panelDrawBMPs[0] = this.chapterBMP[1];
						break;
					case 1:
						this.panelDrawBMPs[1] = this.fontBMP[1];
						break;
					case 2:
						this.panelDrawBMPs[2] = this.lightBMP[1];
						break;
					case 3:
						if (bCss.isTurnMode)
							this.panelDrawBMPs[3] = this.pageturnBMP[1];
						else
							this.panelDrawBMPs[3] = this.pagemoveBMP[1];
						break;
					case 4:
						if (bCss.autoReadOn)
							this.panelDrawBMPs[4] = this.autoonBMP[1];
						else
							this.panelDrawBMPs[4] = this.autooffBMP[1];
						break;
					// onTouchEvent never passes 7; it passes only 0 to 4 or -1.
					case 7:
						this.panelDrawBMPs[7] = this.markBMP[1];
						break;
				}
			}
		}
	}
	
}

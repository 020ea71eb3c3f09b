package com.fenbelix.reader.reader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.View;
import com.fenbelix.reader.R;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.dataAccess.PageLine;
import com.fenbelix.reader.util.DensityConst;
import java.util.Vector;

/**
 * Reading view that draws the page and hosts the text selection editor used for excerpts and
 * comments.
 */
public class ReaderView extends View implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,PageTurnWidget.TurnCancelListener {
	
	private BookReader bReader;
	private ReaderCSS bCss;
	private Paint viewPaint;
	
	public int readMode = 0;
	public int readtype;
	
	protected PageManager pageManager;
	private PaintReginSet tprSet;
	
	private ReaderEditor readerEditor; //用于编辑text
	
	/**
	 * Holds one selection on the current page, given as character indices into the page content
	 * plus handle positions in screen pixels.
	 */
	public class ReaderEditor
	{
		public int startIndex, endIndex; //开始、结束的下标
		public float startPx, startPy, endPx, endPy;
		public int startlineIndex,endlineIndex;

		private boolean isEditPanelOn; 		//编辑窗口是否显示
		private Rect editPanelRect;			//编辑窗口的范围
		private Rect startRect,endRect;  	//开始、结束的范围
		private Bitmap editPointBMP,editCommentBMP,editCopyBMP,editShareBMP; //编辑窗口的图片
		private Bitmap[] ePanelBMPs;
		private int onButton = -1;			//标记选中的图片按钮
		private boolean isOutSize=false;  //标记选中文字是否超过了最大值
		
		private BookIndexData comData;
		private Vector<PageLine> comLines; //原始的评论文字
		private int comStline; //原始评论开始行
		private float downPx,downPy; //记录按下时的坐标
		public float cStratPaintpy; //用于move时 onScrollpaintpy的，
		/**
		 * Nearest lines above and below the selection that already carry a comment; the selection
		 * may not grow past them.
		 */
		private int edgeStlineIndex = -1,edgeEdlineIndex;//不能走爽的第一行和最后一行
		
		/**
		 * Opens an existing comment for editing: finds its first and last line on the current
		 * page, keeps copies of those lines, and clears their comment marks.
		 */
		public ReaderEditor(BookIndexData bcm)
		{
			edgeEdlineIndex = pageManager.currentPage.lines.length-1;
			isOutSize=false; 
			onButton = -1;
			loaddata();
			comData = bcm;
			comLines = new Vector<PageLine>();
			for (int i=0;i<pageManager.currentPage.lines.length;i++)
			{				
				if (bcm.equals(pageManager.currentPage.lines[i].commentData))
				{
					switch(pageManager.currentPage.lines[i].type)
					{
					// Type 3 falls through to type 4.
					case 2:
						startlineIndex = i;
						startIndex = pageManager.currentPage.lines[i].startindex;
						startPx = tprSet.conRect.left;
						break;
					case 3:
						;
					case 4:
						startlineIndex = i;
						startIndex = pageManager.currentPage.lines[i].mixdata[0][1];
						startPx = pageManager.currentPage.lines[i].mixdata[1][2];
						break;
					}					
					setStartPos(startPx,(startlineIndex+1)*tprSet.lineHeight-tprSet.paintPy+tprSet.conRect.top);	
					
					
					// Extends to the last consecutive line that shares the same comment.
					while(i+1<(pageManager.currentPage.lines.length)&&bcm.equals(pageManager.currentPage.lines[i+1].commentData))
					{
						i++;	
					}
					
					switch(pageManager.currentPage.lines[i].type)
					{
					case 2:
						endlineIndex = i;
						endIndex = pageManager.currentPage.lines[i].startindex + pageManager.currentPage.lines[i].count;
						endPx = pageManager.currentPage.lines[i].mixdata[0][3];
						break;
					case 3:
						;
					case 4:
						endlineIndex = i;
						int len = pageManager.currentPage.lines[i].mixdata.length - 1;
						if(pageManager.currentPage.lines[i].mixdata[len][0] == 2)
						{
							endIndex = pageManager.currentPage.lines[i].startindex + pageManager.currentPage.lines[i].count;
							endPx = pageManager.currentPage.lines[i].mixdata[len][3];
						}
						else
						{
							endIndex = pageManager.currentPage.lines[i].mixdata[len-1][1];
							endPx = pageManager.currentPage.lines[i].mixdata[len][2];
						}
						break;
					}		
					setEndPos(endPx,(endlineIndex+1)*tprSet.lineHeight-tprSet.paintPy+tprSet.conRect.top);	
					break;
				}	
			}	
										   
			// The copies let exitEditMode put these lines back unchanged at the same offset.
			comStline = startlineIndex;
			for(int i=startlineIndex;i<=endlineIndex;i++)
			{				
				comLines.add(new PageLine(pageManager.currentPage.lines[i]));	
				pageManager.currentPage.lines[i].commentData=null;
				pageManager.currentPage.lines[i].iscommentMark=false;
			}
			downPx = startPx;
			downPy = startPy;
			cStratPaintpy = tprSet.paintPy;
			initEdgeLine(startlineIndex);
		}
		
		private void loaddata()
		{
			Resources res=bReader.getResources();
			editPointBMP = BitmapFactory.decodeResource(res, R.drawable.view_editpoint);
			
			ePanelBMPs = new Bitmap[6];
			editCopyBMP = BitmapFactory.decodeResource(res, R.drawable.view_ecopy);
			ePanelBMPs[0] = editCopyBMP;
			ePanelBMPs[1] = BitmapFactory.decodeResource(res, R.drawable.view_ecopydown);
			editCommentBMP = BitmapFactory.decodeResource(res, R.drawable.view_ecomment);
			ePanelBMPs[2] = editCommentBMP;
			ePanelBMPs[3] =  BitmapFactory.decodeResource(res, R.drawable.view_ecommentdown);
			editShareBMP = BitmapFactory.decodeResource(res, R.drawable.view_eshare);
			ePanelBMPs[4] = editShareBMP;		
			ePanelBMPs[5] =  BitmapFactory.decodeResource(res, R.drawable.view_esharedown);
			
			startRect = new Rect();
			endRect = new Rect();
			editPanelRect = new Rect();
		}
		/**
		 * Starts from the whole page; if no commented line is found in a direction, that bound
		 * stays at the first or last line.
		 */
		private void initEdgeLine(int index)
		{
			edgeStlineIndex = 0;
			edgeEdlineIndex = pageManager.currentPage.lines.length -1;
			if(pageManager.currentPage.lines.length <= 0)
			{
			 return;	
			}
			index = (index>=0?index:0);
			for(int i=index;i>=0;i--)
			{
				
				if(pageManager.currentPage.lines[i].commentData!=null)
				{
					edgeStlineIndex = i;
					break;
				}
			}
			for(int i=index;i<=edgeEdlineIndex;i++)
			{
				
				if(pageManager.currentPage.lines[i].commentData!=null)
				{
					edgeEdlineIndex = i;
					break;
				}
			}
		}
		
		/**
		 * Clears the marks made during the selection, then restores the saved comment lines by
		 * offset from comStline.
		 */
		public void exitEditMode()
		{
			for(int i=startlineIndex;i<=endlineIndex;i++)
			{
				removeLineComment(i);
			}
			if(comData != null)
			{				
				for(int i=0;i<comLines.size();i++)
				{
					pageManager.currentPage.lines[i+comStline] = comLines.elementAt(i);	
				}
			}
			onButton = -1;
			readMode = 0;
			readerEditor = null;
		}
			
		public void draw(Canvas canvas)
		{			
			// A pressed handle is drawn semi-transparent.
			if (onButton==0)
				viewPaint.setColor(0xAA223322);
			else
				viewPaint.setColor(0xff223322);
			viewPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(startPx-DensityConst.READ_EDITOR_CURSOR_WIDTH, startPy-tprSet.lineHeight, startPx, startPy + tprSet.fontbuttom,viewPaint);
			canvas.drawBitmap(editPointBMP,startRect.left+DensityConst.READ_EDITOR_PADDING ,startRect.top+DensityConst.READ_EDITOR_PADDING, viewPaint);
			
			if (onButton==1)
				viewPaint.setColor(0xAA223322);
			else
				viewPaint.setColor(0xff223322);
			canvas.drawRect(endPx, endPy - tprSet.lineHeight + tprSet.fontbuttom, endPx+DensityConst.READ_EDITOR_CURSOR_WIDTH, endPy + tprSet.fontbuttom*2,viewPaint);
			canvas.drawBitmap(editPointBMP, endRect.left+DensityConst.READ_EDITOR_PADDING , endRect.top+DensityConst.READ_EDITOR_PADDING, viewPaint);
			
			viewPaint.setColor(bCss.fontcol);
			if (isEditPanelOn)
			{
				canvas.drawBitmap(editCopyBMP,editPanelRect.left,editPanelRect.top,viewPaint);
				// The comment and share buttons sit 74 and 144 density units right of the copy
				// button.
				canvas.drawBitmap(editCommentBMP,editPanelRect.left+DensityConst.getPx(74),editPanelRect.top,viewPaint);
				canvas.drawBitmap(editShareBMP,editPanelRect.left+DensityConst.getPx(144),editPanelRect.top,viewPaint);
			}							
		}		
		
		// 确定编辑起点,按下时坐标
		public boolean initEdit(float px, float py)
		{
			boolean flag = false;
			int[] res = findPos(px,py,-1);
			if(res != null)
			{
				if(pageManager.currentPage.lines[res[0]].commentData == null)
				{
					downPx=px;//记录按下时坐标
					downPy=res[3];
					cStratPaintpy = tprSet.paintPy;
					startlineIndex=res[0];
					endlineIndex=res[0];
					startIndex = pageManager.currentPage.lines[startlineIndex].startindex;
					endIndex =  startIndex + pageManager.currentPage.lines[startlineIndex].count;
										
					setStartPos(tprSet.conRect.left,(startlineIndex+1)*tprSet.lineHeight-tprSet.paintPy+tprSet.conRect.top);
					// The end handle starts at the end of the touched line's text, so the first
					// selection is the whole line.
					setEndPos(startPx+viewPaint.measureText(pageManager.currentPage.content, startIndex, endIndex - startIndex),startPy+tprSet.fontbuttom);
					pageManager.changeComLineType(startIndex, (int)startPx, endIndex, (int)endPx,startlineIndex);				
					initEdgeLine(startlineIndex);
					flag = true;
				}
				else
				{
					readerEditor = null;
					readerEditor = new ReaderEditor(pageManager.currentPage.lines[res[0]].commentData);
				}
			}	
			return flag;
		}

		/**
		 * py is the bottom of the text line; the handle area is placed above the line.
		 */
		private void setStartPos(float px,float py)
		{
			startPx =px;
			startPy =py - tprSet.fontbuttom;
			startRect.left=(int)startPx - editPointBMP.getWidth() / 2 - DensityConst.READ_EDITOR_PADDING  - DensityConst.READ_EDITOR_CURSOR_WIDTH/2;
			startRect.right=(int)startPx + editPointBMP.getWidth() / 2 + DensityConst.READ_EDITOR_PADDING  - DensityConst.READ_EDITOR_CURSOR_WIDTH/2;
			startRect.top=(int)startPy - tprSet.lineHeight - editPointBMP.getHeight() - DensityConst.READ_EDITOR_PADDING  + 2;
			startRect.bottom=(int)startPy - tprSet.lineHeight + DensityConst.READ_EDITOR_PADDING  + 2;
			moveEditPanelRect((int)startPx,startRect.top);			
		}
				
		/**
		 * The end handle area is placed below the line.
		 */
		private void setEndPos(float px,float py)
		{
			endPx = px;
			endPy = py - tprSet.fontbuttom;
			endRect.left=(int)endPx - editPointBMP.getWidth() / 2 - DensityConst.READ_EDITOR_PADDING  + DensityConst.READ_EDITOR_CURSOR_WIDTH/2;
			endRect.right=(int)endPx + editPointBMP.getWidth() / 2 + DensityConst.READ_EDITOR_PADDING  + DensityConst.READ_EDITOR_CURSOR_WIDTH/2;
			endRect.top=(int)endPy + tprSet.fontbuttom *2 - DensityConst.READ_EDITOR_PADDING - 2;
			endRect.bottom=(int)endPy + tprSet.fontbuttom*2 + DensityConst.READ_EDITOR_PADDING  + editPointBMP.getHeight() - 2;
			moveEditPanelRect((int)endPx,endRect.bottom);
		}
		
		
		//type: -1 初始化 0:移动结束点 1:移动开始点
		private int[] findPos(float px,float py,int type)
		{
			try {
			int[] res = new int[4];
			res[0] = tprSet.countLineIndex(py);
			
			viewPaint.setTextSize(bCss.fontSize);
			px = px - tprSet.conRect.left;
			float cWidth = 0;
			boolean findtag = true; //只是一个逻辑标签
			int enforce = 0; //1:往下移动一行 -1:往上移动一行
			while(findtag)
			{
				if(type == -1)
				{
					// On a first touch, lines with two or fewer characters are skipped: downward
					// when more than 10 lines remain below, otherwise upward unless already on the
					// first line.
					if(pageManager.currentPage.lines.length - res[0] > 10)
					{
						enforce = 1;
					}
					else
					{
						if(res[0] > 0)
						{
							enforce = -1;
						}
					}
					if(enforce!=0)
					{
						while(res[0]>=0&&res[0]<pageManager.currentPage.lines.length&&pageManager.currentPage.lines[res[0]].count<=2)
						{
							py += tprSet.lineHeight*enforce;
							res[0] +=enforce;
						}
					}
				}			
				
				res[2] = pageManager.currentPage.lines[res[0]].startindex + pageManager.currentPage.lines[res[0]].count;
				res[1] = pageManager.currentPage.lines[res[0]].startindex+1;
				while(res[1]<res[2])
				{					
					cWidth  += viewPaint.measureText(pageManager.currentPage.content, res[1]-1, 1);
					// When the summed width passes the touch x, steps back one character so the
					// result is the character left of the touch.
					if(cWidth >= px)
					{
						if(cWidth> px)
						{
							cWidth-=viewPaint.measureText(pageManager.currentPage.content, res[1]-1, 1);	
							res[1]--;
						}
						findtag = false;
						break;
					}
					res[1]++;
					continue;
				}	
				
				// No character reached the touch x: a first touch retries from the line start, a
				// handle drag snaps to the last character.
				if(findtag)
				{
					findtag = false;		
					if(type == -1)
					{
						if(pageManager.currentPage.lines[res[0]].count>2)
							{
								res[1] = pageManager.currentPage.lines[res[0]].startindex;
								cWidth = 0;
								continue;
							}
							else
							{
								return null;
							}
						}
					else
					{
						res[1] = pageManager.currentPage.lines[res[0]].startindex
						+ pageManager.currentPage.lines[res[0]].count-1;
					}
				}			
			}						
			
			res[2]=(int)cWidth + tprSet.conRect.left;
			if(type != -1)
			{
				 // Refuses positions more than 1000 characters from either end; the notice is
				 // shown only once.
				 if(endIndex - res[1]>1000||res[1] - startIndex>1000)//如果选取的字数超过1000字 return null
					{
						if(isOutSize==false)
						{	
							BookReader.showInfoBox("您摘选字数已到最大值。", bReader);
							isOutSize=true;
						}
						return null;
					}
				 }
			
			boolean onlineaddpytag = true;	
			if(readtype != 0)
			{
				// For readtype other than 0, the first two and last two lines never trigger
				// scrolling.
				onlineaddpytag = (res[0]<=1||res[0]>=pageManager.currentPage.lines.length-2)?false:onlineaddpytag;						
			}
			if(onlineaddpytag == true &&res[0]<= edgeEdlineIndex&& res[0] >= edgeStlineIndex)
			{
				int addpy = 0;
				// A touch within two line heights of the top or bottom scrolls the text by one
				// line.
				if(py<tprSet.conRect.top+tprSet.lineHeight*2)
				{
					addpy = -tprSet.lineHeight;
				}
				else
				{
					if(py>tprSet.conRect.bottom-tprSet.lineHeight*2)
					{
						addpy = tprSet.lineHeight;
					}
				}
				if(addpy!=0)
					{
						// cWidth is reused here to hold paintPy before the scroll, and below the
						// scroll delta.
						cWidth = tprSet.paintPy;
						boolean isjump = tprSet.addPaintPy(addpy);
						
						// When the scroll reports a jump and the page for that direction exists,
						// the selection is carried over and that page is built, so the position is
						// void.
						if(isjump&&((addpy>0&&pageManager.prePage!=null)||(addpy<0&&pageManager.nextPage!=null)))
						{
							BookIndexData bk;
							if(addpy>0)
								{
									bk = makeComment(pageManager.prePage);
								}
								else
								{
									bk = makeComment(pageManager.nextPage);
								}
								if(comData!=null)
								{
									ReaderEditor rv = new ReaderEditor(comData);
									format(bk,pageManager.currentPage);
									readerEditor.comData = rv.comData;
									readerEditor.comLines = rv.comLines;  //原始的评论文字
									readerEditor.comStline = rv.comStline; //原始评论开始行
								}						
								else
								{
									format(bk,pageManager.currentPage);
								}
								if(addpy>0)
								{
									pageManager.buildPage(pageManager.prePage);
								}
								else
								{
									pageManager.buildPage(pageManager.nextPage);
								}
							return null;
						}
						else
						{
							cWidth -= tprSet.paintPy;
							py += cWidth;	
							
							// The dragged handle moves with the scrolled text.
							if(type == 0)
							{
								endPy += cWidth;
								endRect.top +=cWidth;
								endRect.bottom +=cWidth;
								
							}
							else
							{
								if(type == 1)
								{
									startPy += cWidth;
									startRect.top +=cWidth;
									startRect.bottom +=cWidth;
								}
							}
						}
					}
				}
							
				res[3] = (int)py;
				return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return null;
		}		
	}
}

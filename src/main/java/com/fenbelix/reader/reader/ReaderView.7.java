package com.fenbelix.reader.reader;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.dataAccess.BookPage;
import com.fenbelix.reader.util.DensityConst;

public class ReaderView extends View implements GestureDetector.OnGestureListener,
GestureDetector.OnDoubleTapListener,PageTurnWidget.TurnCancelListener {
	private Paint viewPaint; 
	protected PageManager pageManager;  
	private BookReader bReader;
	private ReaderCSS bCss; 
	private PaintReginSet tprSet;
	private String readPersentStr="0.00";

	public class ReaderEditor    
	{  
		public float startPx,startPy,endPx,endPy;//开始,结束点位置
		public int startIndex,endIndex;//开始,结束点的索引.
		public int startlineIndex,endlineIndex;//开始,结束点的行索引.
		public float cStratPaintpy;
		private BookIndexData comData;//编辑笔记，重新编辑的笔记数据。
		private void format(BookIndexData bid,BookPage bkPage)
		{
			long markPagestartPos=bkPage.startPos;
			int markStartindex=bkPage.startindex;

			//bookMark 定位查询
			if(bid.pageStartPos!=markPagestartPos)
			{
				if(bid.pageStartPos>bkPage.startPos)
				{
					for(int j=bkPage.startindex+1;j<bkPage.endindex;j++)
					{
						// Walks the page one character at a time, adding each character's byte
						// length, until the running byte offset reaches the saved page start. The
						// character reached becomes the mark's anchor index.
						markPagestartPos+=bReader.countStrByteLen(bkPage.content,j-1,j);
						if(markPagestartPos>=bid.pageStartPos)
						{
							markStartindex=j;
							break;
						}
					}
				}else if(bid.pageStartPos<bkPage.startPos)
				{
					// The saved page starts before this one, so the walk stops at the saved end
					// offset instead, and the anchor is moved back by beginIndex.
					for(int j=bkPage.startindex+1;j<bkPage.endindex;j++)
					{
						markPagestartPos+=bReader.countStrByteLen(bkPage.content,j-1,j);
						if(markPagestartPos>=bid.cEndPos)
						{
							markStartindex=j-bid.beginIndex;
							markPagestartPos=bid.pageStartPos;
							break;
						}
					}
				}

			}
			// beginIndex counts from the anchor, so the selection spans beginIndex plus the
			// anchor, for as many characters as the saved content holds.
			startIndex=bid.beginIndex+markStartindex;
			endIndex=bid.beginIndex+markStartindex+bid.content.length();

			int lineSindex,lineEindex,lineSpos,lineEpos=0;
			float oraSpx=startPx;
			float oraSpy=startPy;
			float oraEpx=endPx;
			float oraEpy=endPy;
			// Only lines that end after startIndex are considered. The loop stops at the first
			// line that starts at or after endIndex.
			for(int p=0;p<bkPage.lines.length;p++)
			{  
				if(startIndex<bkPage.lines[p].startindex+bkPage.lines[p].count)
				{
					if(endIndex<=bkPage.lines[p].startindex)  
					{
						break;
					}
					if(startIndex<bkPage.lines[p].startindex)
					{
						lineSindex=bkPage.lines[p].startindex;
						lineSpos=tprSet.conRect.left;
					}else
					{
						lineSindex=startIndex;
						if(startIndex==bkPage.lines[p].startindex)
						{ 
							lineSpos=tprSet.conRect.left;
						}else
						{
							lineSpos=tprSet.conRect.left+(int)viewPaint.measureText(bkPage.content, 
									bkPage.lines[p].startindex,lineSindex-bkPage.lines[p].startindex); 
						}
						startPx=lineSpos;
						startlineIndex=p;
						startPy=(startlineIndex+1)*tprSet.lineHeight-tprSet.paintPy+tprSet.conRect.top; 
					}
					if(endIndex<=bkPage.lines[p].startindex+bkPage.lines[p].count)
					{
						lineEindex=endIndex;
						lineEpos=lineSpos+(int)viewPaint.measureText(bkPage.content, lineSindex, 
								lineEindex-lineSindex);  
						endPx=lineEpos;
						endlineIndex=p;
						endPy=(endlineIndex+1)*tprSet.lineHeight-tprSet.paintPy+tprSet.conRect.top; 
					}else
					{
						lineEindex=bkPage.lines[p].startindex+bkPage.lines[p].count;
						lineEpos=lineSpos+(int)viewPaint.measureText(bkPage.content, lineSindex, 
								lineEindex-lineSindex); 
					}  
					pageManager.changeComLineType(bkPage,lineSindex, lineSpos
							, lineEindex, lineEpos, p);
				}//end if(startIndex<bkPage.lines[p].startindex+bkPage.lines[p].count) 
			}//end for			
			setStartPos(startPx,startPy);
			setEndPos(endPx,endPy);
			// Rebuilds the drag offset so the handle being dragged keeps its distance from the
			// finger. The finger was at 90 with the handle at 100 (offset 10). If the handle now
			// sits at 120, the offset becomes 30.
			switch(onButton)
			{
			case 0://move start
				downPx=startPx-(oraSpx-downPx);
				downPy=startPy-(oraSpy-downPy-tprSet.lineHeight/2);
				break;
			case 1://move end
				downPx=endPx-(oraEpx-downPx);
				downPy=endPy-(oraEpy-downPy-tprSet.lineHeight/2);
				break;
			default:
				break;
			}
			cStratPaintpy=tprSet.paintPy;
		}
		private Bitmap[] ePanelBMPs;  
		private Bitmap editCopyBMP,editCommentBMP,editShareBMP;
		private int onButton;
		private float downPx,downPy;
		private int edgeStlineIndex=-1,edgeEdlineIndex;
		private Rect editPanelRect,startRect,endRect;
		private boolean isEditPanelOn;    
		private boolean isOutSize;
		public boolean onTouchEvent(MotionEvent event) {   
			int px=(int)event.getX();
			int py=(int)event.getY();  

			// onButton is 0 for the start handle, 1 for the end handle, 2 for the panel and -1 for
			// none. With -1, a move scrolls the text.
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				if(startRect.contains(px, py))
				{  
					isEditPanelOn=false;
					onButton=0;
					downPx=startPx-px;
					downPy=startPy-py-tprSet.lineHeight/2;
				}else if(endRect.contains(px, py))
				{
					isEditPanelOn=false;
					onButton=1;    
					downPx=endPx-px;
					downPy=endPy-py-tprSet.lineHeight/2;
				   
				}else if(editPanelRect.contains(px, py))
				{  
					onButton=2; 
					downPx=px;
					downPy=py;  
					// The panel has three zones: copy, then comment, then share, sized by the
					// widths of ePanelBMPs[0] and [2]. The odd indices hold the pressed images and
					// the even indices the normal ones.
					if(px<editPanelRect.left+ePanelBMPs[0].getWidth())
					{
						editCopyBMP=ePanelBMPs[1];
					}else if(px<editPanelRect.left+ePanelBMPs[0].getWidth()+ePanelBMPs[2].getWidth())
					{
						editCommentBMP=ePanelBMPs[3];
					}else
					{
						editShareBMP=ePanelBMPs[5]; 
					}
				}else
				{
					isEditPanelOn=false;
					downPx=px;
					downPy=py; 
					// A tap above the first selected line or below the last one ends selection.
					if(py<startPy-tprSet.lineHeight||py>endPy)
					{
						exitEditMode();    
					}
				}
				break;   
			case MotionEvent.ACTION_UP:
				isEditPanelOn=true;
				if(editPanelRect.contains(px, py))
				{
					if(px<editPanelRect.left+ePanelBMPs[0].getWidth())
					{
						editCopyBMP=ePanelBMPs[0];

						ClipboardManager cmb = (ClipboardManager)bReader.getSystemService(Context.CLIPBOARD_SERVICE); 
						cmb.setText(new String(pageManager.currentPage.content,
								startIndex,
								endIndex-startIndex));
						BookReader.showInfoBox("复制成功", bReader);
					}else if(px<editPanelRect.left+ePanelBMPs[0].getWidth()+ePanelBMPs[2].getWidth())
					{
						// The comment opens only while its button still shows pressed. Dragging
						// off the zone reverts the image, so the press is cancelled.
						if(editCommentBMP.equals(ePanelBMPs[3]))
						{  
						 editCommentBMP=ePanelBMPs[2];
						  BookIndexData bk=makeComment(pageManager.currentPage);  
						  Intent intent=new Intent(); 
							intent.setClass(bReader, CommentAddActivity.class); 
						  intent.putExtra("biData", bk);  
						  intent.putExtra("bacType", 1);
							bReader.startActivityForResult(intent, 1);
						}
					}else
					{ 
						editShareBMP=ePanelBMPs[4];
						Intent chooser = Intent.createChooser(getShareIntent(bReader.getBookName()
								,new String(pageManager.currentPage.content,
							startIndex,
							endIndex-startIndex)
						,bReader.bookUrl), null);
						bReader.startActivity(chooser);
					}
				}
				// Resets onButton so later moves scroll the page instead of dragging a handle.
				onButton=-1; 
				break;
			case MotionEvent.ACTION_MOVE:
				if(onButton==0)
				{       
					// Adds the grab offset, so the point tracks the handle rather than the finger.
					px+=downPx;
					py+=downPy;
					if(py>=endPy){
						py=(int)endPy-1;
					}
					// On the end line, the start may not reach or pass the end's x.
					if(py>endPy-tprSet.lineHeight&&px>=endPx){  
						break;
					}
					int[] info=findPos(px,py,onButton);
					if(info==null) return false;
					if(info[0]<=edgeStlineIndex ) { 
						return false;
					}
					cStratPaintpy=tprSet.paintPy;  
					int sIndex,eIndex,sPos,ePos;
					if(info[0]<endlineIndex)
					{   
						sIndex=info[1];
						sPos=info[2];
						eIndex=pageManager.currentPage.lines[info[0]].startindex+pageManager.currentPage.lines[info[0]].count;
						ePos=sPos+(int)viewPaint.measureText(pageManager.currentPage.content,
								sIndex,eIndex-sIndex);
						pageManager.changeComLineType(sIndex,sPos,eIndex,ePos,info[0]);  

						sIndex=pageManager.currentPage.lines[endlineIndex].startindex;
						sPos=tprSet.conRect.left;
						eIndex=endIndex;
						ePos=(int)endPx;
						pageManager.changeComLineType(sIndex,sPos, eIndex,ePos,endlineIndex); 

						// Fills the whole lines between the new start line and the old start line,
						// stopping before the end line.
						for(int i=info[0]+1;i<=startlineIndex&&i<endlineIndex;i++)
						{
							sIndex=pageManager.currentPage.lines[i].startindex;
							sPos=tprSet.conRect.left;
							eIndex=sIndex+pageManager.currentPage.lines[i].count;
							ePos=sPos+(int)viewPaint.measureText(pageManager.currentPage.content,
									sIndex,pageManager.currentPage.lines[i].count); 
							pageManager.changeComLineType(sIndex,sPos, eIndex,ePos,i);
						}

					}else if(info[0]==endlineIndex) //当begin,end在同一行时。
					{ 
						pageManager.changeComLineType(info[1],info[2]
								,endIndex,(int)endPx,endlineIndex); 

					}   
					// The start moved down, so the lines it left lose their marks.
					for(int i=startlineIndex;i<info[0];i++)   //清除mark。
					{ 
						removeLineComment(i);  
					}

					startIndex=info[1];
					startlineIndex=info[0];
					isOutSize=false; 
					setStartPos(info[2],(startlineIndex+1)*tprSet.lineHeight-tprSet.paintPy+tprSet.conRect.top);
				}else if(onButton==1)
				{   
					px+=downPx;
					py+=downPy;
					// Keeps the end at least one pixel below the start's baseline.
					if(py<=startPy-tprSet.lineHeight){
						py=(int)startPy-tprSet.lineHeight+1;
					}
					if( py<=startPy)
					{ 
						py=(int)startPy+1;
					}
					// On the start line, the end must stay more than 10 pixels right of the start.
					if(py<startPy+tprSet.lineHeight&&px<=startPx+10)
					{  
						break;
					}
					int[] info=findPos(px,py,onButton);
					if(info==null) return false;
					if(info[0]>=edgeEdlineIndex)
					{  
						return false; 
					}
					cStratPaintpy=tprSet.paintPy;   
					int sIndex,eIndex,sPos,ePos;
					if(info[0]>startlineIndex)
					{  
						sIndex=startIndex;
						sPos=(int)startPx;
						eIndex=pageManager.currentPage.lines[startlineIndex].startindex+pageManager.currentPage.lines[startlineIndex].count;
						ePos=sPos+(int)viewPaint.measureText(pageManager.currentPage.content,
								sIndex,eIndex-sIndex);
						pageManager.changeComLineType(sIndex,sPos,eIndex,ePos,startlineIndex);

						sIndex=pageManager.currentPage.lines[info[0]].startindex;
						sPos=tprSet.conRect.left;
						eIndex=info[1];
						ePos=info[2];
						pageManager.changeComLineType(sIndex,sPos, eIndex,ePos,info[0]);


						// Fills the whole lines between the old end line and the new end line,
						// walking upward.
						for(int i=info[0]-1;i>startlineIndex&&i>=endlineIndex;i--)
						{
							sIndex=pageManager.currentPage.lines[i].startindex;
							sPos=tprSet.conRect.left;
							eIndex=sIndex+pageManager.currentPage.lines[i].count;
							ePos=sPos+(int)viewPaint.measureText(pageManager.currentPage.content,
									sIndex,pageManager.currentPage.lines[i].count); 
							pageManager.changeComLineType(sIndex,sPos, eIndex,ePos,i);
						}

					}else if(info[0]==startlineIndex)
					{  
						pageManager.changeComLineType(startIndex,(int)startPx
								,info[1],info[2],startlineIndex); 
					}  
					// The end moved up, so the lines below the new end lose their marks.
					for(int i=info[0]+1;i<=endlineIndex;i++)   //清除mark。
					{ 
						removeLineComment(i);   
					}  
					endIndex=info[1];
					endlineIndex=info[0];
					isOutSize=false;
					setEndPos(info[2],(endlineIndex+1)*tprSet.lineHeight
							-tprSet.paintPy+tprSet.conRect.top);
				}else if(onButton==2)
				{
					if(editPanelRect.contains(px, py))
					{  
						// The pressed image reverts once the finger slides past its zone, to the
						// right for copy and comment and to the left for share.
						if(downPx<editPanelRect.left+ePanelBMPs[0].getWidth())
						{ 
							if(px>editPanelRect.left+ePanelBMPs[0].getWidth())
							{
								editCopyBMP=ePanelBMPs[0]; 
							}
						}else if(downPx<editPanelRect.left+ePanelBMPs[0].getWidth()+ePanelBMPs[2].getWidth())
						{  
							if(px>editPanelRect.left+ePanelBMPs[0].getWidth()+ePanelBMPs[2].getWidth())
							{
							editCommentBMP=ePanelBMPs[2];
							}
						}else
						{
								if(px<editPanelRect.left+ePanelBMPs[0].getWidth()+ePanelBMPs[2].getWidth())
								{ 
								editShareBMP=ePanelBMPs[4];  
								}
						} 
					}else
					{  
						editCopyBMP=ePanelBMPs[0];
						editCommentBMP=ePanelBMPs[2];
						editShareBMP=ePanelBMPs[4];  
					} 
				}else if(tprSet.conRect.contains((int)event.getX(),
						(int)event.getY()))//滑动
				{    
					editPanelRect.left=px;
					editPanelRect.top=py+10; 
					//消减绘图区位置。
					int oldy=(int)tprSet.paintPy;
					// oldy becomes the change in paintPy. The handles and their rects shift by it
					// so they stay on the text.
					tprSet.addPaintPy(downPy-py);  
					downPy=py; 
					oldy-=(int)tprSet.paintPy; 
					endPy+=oldy;
					endRect.top+=oldy;
					endRect.bottom+=oldy;
					startPy+=oldy;
					startRect.top+=oldy;
					startRect.bottom+=oldy;
					moveEditPanelRect(editPanelRect.left,editPanelRect.top);
				}

				break;
			}
			invalidate();
			return true;   
		} 
		/** 创建mark data.
		 * @param bkg 当前页面数据*/
		private BookIndexData makeComment(BookPage bkg)
		{
			BookIndexData bk=new BookIndexData();
			// When re-editing an existing mark, it keeps its id, comment and title.
			if(comData!=null)
			{
				bk.bookID=comData.bookID; 
				bk.comment=comData.comment;
				bk.title=comData.title;
			}
			bk.pageStartPos=bkg.startPos;
			// beginIndex is relative to the page's first character. cStartPos and cEndPos are byte
			// offsets: the page's byte start plus the byte length of the text before each index.
			bk.beginIndex=startIndex-bkg.startindex;
			bk.tagColor=bCss.selectBackcol;
			bk.cStartLines=startlineIndex;
			bk.cStartPos=bkg.startPos+bReader.countStrByteLen(
					bkg.content, bkg.startindex, startIndex);
			bk.cEndPos=bkg.startPos+bReader.countStrByteLen(
					bkg.content,bkg.startindex, endIndex);
			// For example, "12.34" becomes "12.34%".
			bk.percentStr=new StringBuilder(String.valueOf(readPersentStr)).append("%").toString();
			bk.content=new String(bkg.data,startIndex,
					endIndex-startIndex);
			bk.bookUrl=bReader.bookUrl;
			bk.editDateStr=BookReader.getTheDateTime();
			bk.bookName=bReader.getBookName();
			bk.bookAuthor=bReader.getBookAuthor();

			return bk;
		}
		private Intent getShareIntent(String bookname,String selectText,String BookUrl ){
			//分享的内容
			if(selectText!=null&&selectText.length()>130)
				selectText=selectText.substring(0, 130);

			Intent sharintent = new Intent(Intent.ACTION_SEND);
			sharintent.putExtra(Intent.EXTRA_SUBJECT, bookname);
			sharintent.putExtra(Intent.EXTRA_TEXT, new StringBuilder(String.valueOf(selectText))   
			.append("#百阅书摘#").toString());
			sharintent.setType("text/plain");
			return sharintent;
		}    
		private void moveEditPanelRect(int btnWith_x, int btnWith_y)
		{
			// Both sizes go through DensityConst.getPx. The panel is then pushed left so it does
			// not pass conRect.right.
			int panelwidth=DensityConst.getPx(220);
			int panelheight=DensityConst.getPx(44);
			if(btnWith_x +panelwidth>tprSet.conRect.right)
			{	  
				btnWith_x = tprSet.conRect.right - panelwidth;
			}
			// If the panel would sit on the start handle's row, it moves above the handle when
			// that leaves more than getPx(40). Otherwise it moves down by the handle's height.
			if(startRect.contains((int)startPx, btnWith_y))
			{
				if(startRect.top-panelheight>DensityConst.getPx(40))
				{ 
					btnWith_y=startRect.top-panelheight; 
				}else
				{
					btnWith_y+=startRect.height();
				}
			}
			 // If the panel overlaps the end handle, it goes below the handle when it fits in
			 // conRect. Otherwise it goes above the end handle, or above the start handle if that
			 // spot lands on it.
			 if(endRect.bottom>=btnWith_y
						&& endRect.top<=btnWith_y+panelheight ) 
			{   
				if(endRect.bottom+panelheight<=tprSet.conRect.bottom)
				{
					btnWith_y=endRect.bottom;
				}else
				{
					btnWith_y=endRect.top-panelheight;
					if(startRect.contains((int)startPx, btnWith_y))
					{
					btnWith_y=startRect.top-panelheight;
					} 
				}
			}
			editPanelRect.left=btnWith_x;
			editPanelRect.right=btnWith_x+panelwidth;
			editPanelRect.top=btnWith_y;
			editPanelRect.bottom=btnWith_y+panelheight;
		} 

		private void removeLineComment(int i)
		{ 
			// Type 4 falls back to 1 and any other type falls back to 0. The mixdata is dropped
			// either way.
			if(pageManager.currentPage.lines[i].type
					==4)
				pageManager.currentPage.lines[i].type=
					1;
			else
				pageManager.currentPage.lines[i].type=
					0;

			pageManager.currentPage.lines[i].mixdata=null;
		}
	}   

	public class ViewPanel
	{
		public static final int PANEL_ALPHA=-1;
		private Bitmap[] autoonBMP,autooffBMP;
		private Bitmap[] pageturnBMP,scrollBMP,pagemoveBMP;//翻页
		private Bitmap[] lightBMP;
		private Bitmap[] fontBMP;
		private Bitmap[]chapterBMP,markBMP;
		private Bitmap markTag;
		private Bitmap persentBMP,timeBMP,scrollPerBMP;
		private Bitmap commentBMP;
		private String bookName;
		private Bitmap[] panelDrawBMPs;
		private int[] panelDrawBMPsPx;
		private int[] panelDrawBMPsPy;
		private int perFontSize=DensityConst.getPx(12),perFontColor,
		perStrWidth,perStrHeight;
		private int markTagOffset,panelAlpha=-1;
		public int scrollDownPy;
		private int pressedindex=-1;
		/**
		 * Dashes are 2 on and 15 off, starting at phase 1.
		 */
		private PathEffect effects=new DashPathEffect(new float[]{2.0F,15.0F,2.0F,15.0F},1.0F);
		private Rect scrollRect;
	}
}

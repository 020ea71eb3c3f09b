package com.fenbelix.reader.reader;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.View;
import com.fenbelix.reader.R;
import com.fenbelix.reader.util.ColorManager;
import com.fenbelix.reader.util.DensityConst;

public class ReaderView extends View implements GestureDetector.OnGestureListener ,GestureDetector.OnDoubleTapListener ,PageTurnWidget.TurnCancelListener 
{
    private PaintReginSet tprSet;
    public  int readMode = 0;
    private ReaderCSS bCss;
    private BookReader bReader;
    private Paint     viewPaint;
    
    public class ViewPanel
    {

        private Bitmap[] chapterBMP,autoonBMP,autooffBMP,fontBMP,lightBMP,pageturnBMP,pagemoveBMP,scrollBMP,
                               markBMP; 
        private Bitmap scrollPerBMP,persentBMP,timeBMP,commentBMP,markTag;
        private String bookName;
        
        private int perStrWidth,perStrHeight,perFontSize = DensityConst.getPx(12);
        private int markTagOffset,perFontColor;
        //保存所有图片左上角点的位置
        private int[]    panelDrawBMPsPx,panelDrawBMPsPy;
        private Bitmap[] panelDrawBMPs;
        private int panelAlpha = -1;
        private Rect     scrollRect;
        private PathEffect effects  = new DashPathEffect(new float[]{2,15,2,15}, 1);
        public  ViewPanel()
        {
            // Bitmaps must be loaded before the positions are computed, because every position is
            // derived from bitmap sizes. The outer tprSet, bCss, bReader and viewPaint must
            // already be set.
            loadBMP();
            initPaintPos();
            setPerFontCol(); 
            scrollRect = new Rect();
            // Centres the scroll bitmap on tprSet.scrollRect and pads it by SCROLL_ITEM_PADNG on
            // every side. The draw calls add the padding back to reach the bitmap origin.
            scrollRect.left   = tprSet.scrollRect.left + (tprSet.scrollRect.width() 
                    - scrollBMP[0].getWidth()) /2 - DensityConst.SCROLL_ITEM_PADNG;
            scrollRect.right  = scrollRect.left + scrollBMP[0].getWidth() + DensityConst.SCROLL_ITEM_PADNG*2; 
            scrollRect.top    = tprSet.scrollRect.top - DensityConst.SCROLL_ITEM_PADNG;
            scrollRect.bottom = scrollRect.top  + scrollBMP[0].getHeight() + DensityConst.SCROLL_ITEM_PADNG*2;
            
        }

        /**
         * set the percent and time str color 
         */
        public void setPerFontCol()
        {
            // Derived from both the background and the font colour, so call this again after
            // either changes.
            perFontColor = new ColorManager().getIndexRGBcolor(bCss.bkColor , bCss.fontcol, 6, 4);
        }
        /**
         * load reader view bitmap,only load once ->check whether released
         */
        public void loadBMP()
        {
            // Decodes every bitmap only once; the whole set is loaded together, so chapterBMP
            // alone serves as the loaded flag.
            if(chapterBMP == null )
            {
                Resources res = bReader.getResources();
                autoonBMP   = new Bitmap[2];
                autoonBMP[0]  = BitmapFactory.decodeResource(res, R.drawable.view_autoon);
                autoonBMP[1]  = BitmapFactory.decodeResource(res, R.drawable.view_autoondown);
                
                autooffBMP   = new Bitmap[2];
                autooffBMP[0]  = BitmapFactory.decodeResource(res, R.drawable.view_autooff);
                autooffBMP[1]  = BitmapFactory.decodeResource(res, R.drawable.view_autooffdown);
                
                chapterBMP   = new Bitmap[2];
                chapterBMP[0]  = BitmapFactory.decodeResource(res, R.drawable.view_chapter);
                chapterBMP[1]  = BitmapFactory.decodeResource(res, R.drawable.view_chapterdown);
                
                fontBMP  = new Bitmap[2];
                fontBMP[0]     = BitmapFactory.decodeResource(res, R.drawable.view_font);
                fontBMP[1]     = BitmapFactory.decodeResource(res, R.drawable.view_fontdown);
                
                lightBMP = new Bitmap[2];
                lightBMP[0]    = BitmapFactory.decodeResource(res, R.drawable.view_light);
                lightBMP[1]    = BitmapFactory.decodeResource(res, R.drawable.view_lightdown);

                markBMP   = new Bitmap[2];
                markBMP[0]  = BitmapFactory.decodeResource(res, R.drawable.view_mark);
                markBMP[1]  = BitmapFactory.decodeResource(res, R.drawable.view_markdown);

                pageturnBMP   = new Bitmap[2];
                pageturnBMP[0]  = BitmapFactory.decodeResource(res, R.drawable.view_pageturn);
                pageturnBMP[1]  = BitmapFactory.decodeResource(res, R.drawable.view_pageturndown);
                
                pagemoveBMP    = new Bitmap[2];
                pagemoveBMP[0]   = BitmapFactory.decodeResource(res, R.drawable.view_pagemove);
                pagemoveBMP[1]   = BitmapFactory.decodeResource(res, R.drawable.view_pagemovedown);
                
                scrollBMP    = new Bitmap[2];
                scrollBMP[0]   = BitmapFactory.decodeResource(res, R.drawable.view_scroll);
                scrollBMP[1]   = BitmapFactory.decodeResource(res, R.drawable.view_scrolldown);
                
                scrollPerBMP = BitmapFactory.decodeResource(res, R.drawable.view_scrollper);
                persentBMP   = BitmapFactory.decodeResource(res, R.drawable.view_percent);
                timeBMP      = BitmapFactory.decodeResource(res, R.drawable.view_time);
                commentBMP   = BitmapFactory.decodeResource(res, R.drawable.view_comment);
                markTag      = BitmapFactory.decodeResource(res, R.drawable.view_marktag);
            }
        }
        /**
         * calculate the btm start x, y 
         */
        public void initPaintPos()
        {
            if(chapterBMP == null || chapterBMP[0]==null)
                loadBMP();
            
            panelDrawBMPsPx = new int[8];
            panelDrawBMPsPy = new int[8];
            panelDrawBMPs   = new Bitmap[8];
            viewPaint.setTextSize(perFontSize);
            // Reserves the width of a typical percent string so the layout does not shift as the
            // value changes.
            perStrWidth = (int)viewPaint.measureText("22.22%");

            Paint.FontMetricsInt fm = viewPaint.getFontMetricsInt();
            perStrHeight = fm.descent-fm.ascent; 
            
            // In full screen only slots 5 and 6 get positions; the other slots keep 0.
            if(bCss.fullScreanOn)
            {
                panelDrawBMPsPx[5] = tprSet.panelRect.left ;
                panelDrawBMPsPy[5] = (tprSet.panelRect.bottom - timeBMP.getHeight()) /2;
                panelDrawBMPsPx[6] = tprSet.panelRect.right- perStrWidth - persentBMP.getWidth();
                panelDrawBMPsPy[6]=  panelDrawBMPsPy[5];
            }
            else
            {
                int spacewidth = tprSet.panelRect.width() - chapterBMP[0].getWidth()
                        - autooffBMP[0].getWidth() - fontBMP[0].getWidth() - lightBMP[0].getWidth()
                        - pageturnBMP[0].getWidth() - timeBMP.getWidth() - perStrWidth;
                // Splits the width left after the five buttons and the text column into five equal
                // gaps, one between each pair of neighbouring items. If the items are wider than
                // the panel, the gaps go negative and the items overlap.
                spacewidth /= 5;
                panelDrawBMPsPx[0] = tprSet.panelRect.left;
                // y = (bottom - height) / 2 centres the item between 0 and panelRect.bottom, not
                // between panelRect.top and bottom.
                panelDrawBMPsPy[0] = (tprSet.panelRect.bottom -chapterBMP[0].getHeight())/2;
                panelDrawBMPsPx[1] = panelDrawBMPsPx[0] + chapterBMP[0].getWidth()+spacewidth;
                panelDrawBMPsPy[1] = (tprSet.panelRect.bottom -fontBMP[0].getHeight())/2;
                panelDrawBMPsPx[2] = panelDrawBMPsPx[1]+fontBMP[0].getWidth()+ spacewidth;
                panelDrawBMPsPy[2] = (tprSet.panelRect.bottom -lightBMP[0].getHeight())/2;
                panelDrawBMPsPx[3] = panelDrawBMPsPx[2]+ lightBMP[0].getWidth()+spacewidth;
                panelDrawBMPsPy[3] = (tprSet.panelRect.bottom -pageturnBMP[0].getHeight())/2;
                panelDrawBMPsPx[4] = panelDrawBMPsPx[3]+pageturnBMP[0].getWidth()+ spacewidth;
                panelDrawBMPsPy[4] = (tprSet.panelRect.bottom-autooffBMP[0].getHeight())/2;
                //最终计算位置point
                panelDrawBMPsPx[5] = panelDrawBMPsPx[4]+autooffBMP[0].getWidth()+ spacewidth;
                panelDrawBMPsPy[5] = (tprSet.panelRect.bottom -perStrHeight*2)/2;
                panelDrawBMPsPx[6] = panelDrawBMPsPx[5];
                panelDrawBMPsPy[6] = panelDrawBMPsPy[5]+perStrHeight;
                //mark pos
                panelDrawBMPsPx[7] = tprSet.markrRect.left;
                panelDrawBMPsPy[7] = tprSet.markrRect.bottom -markBMP[0].getHeight();
            }
            setPaintBMP(-1);
            
            markTagOffset = markTag.getHeight()/2-tprSet.fontabsent/2;
            // From here on perStrHeight is a baseline offset, not the line height. initPaintPos
            // recomputes it from font metrics first, so repeated calls to modeChange do not shrink
            // it further.
            perStrHeight  = perStrHeight/2 +3;
        }
        
        public void modeChange()
        {
            initPaintPos();
            // start the fade-in from a low alpha
            panelAlpha = 0x11ffffff;
            
        }
        
        /**
         * draw time, percent and panel items over the page and step the panel fade-in.
         */
        public void drawAfterReader(Canvas canvas)
        {
        	// Nothing can be drawn before initPaintPos has built the position and bitmap arrays.
        	if(panelDrawBMPs ==null || panelDrawBMPsPx ==null)
        		return;
        	
            // panelAlpha is -1 (all bits set) when no fade is running, so this AND leaves
            // perFontColor unchanged. During a fade it caps the alpha byte and keeps the RGB bits.
            viewPaint.setColor(perFontColor & panelAlpha);
            viewPaint.setTextSize(perFontSize);
            //draw percent & time
            canvas.drawText(timeStr,panelDrawBMPsPx[5]+
                    DensityConst.getPx(11), 
                    panelDrawBMPsPy[5]+perStrHeight, viewPaint);
            canvas.drawText(readPersentStr+"%",panelDrawBMPsPx[6]+
                    DensityConst.getPx(11), 
                    panelDrawBMPsPy[6]+perStrHeight, viewPaint);
            //全屏状态绘制bookname
            if(bCss.fullScreanOn)
            {
                canvas.drawBitmap(panelDrawBMPs[5], panelDrawBMPsPx[5], panelDrawBMPsPy[5], viewPaint);
                canvas.drawBitmap(panelDrawBMPs[6], panelDrawBMPsPx[6], panelDrawBMPsPy[6], viewPaint);
                //绘制book name
                viewPaint.setTextSize(DensityConst.getPx(18));
                viewPaint.setTextAlign(Paint.Align.CENTER);
                if(bookName == null)
                {
                    bookName = bReader.getBookName();
                    int len = (int)viewPaint.measureText(bookName);
                    if(len > tprSet.panelRect.width()-perStrWidth*3){
                        // Cuts the name by character count in proportion to the pixel overflow,
                        // assuming roughly even glyph widths. Example: a 300 px panel with
                        // perStrWidth 50 gives a 150 px budget, so a 20-character name measuring
                        // 300 px keeps 10 characters. The result is cached in bookName and never
                        // measured again.
                        bookName = bookName.substring(0, (bookName.length() * 
                                (tprSet.panelRect.width()-perStrWidth*3))/len);
                    }
                }
                canvas.drawText(bookName, (tprSet.panelRect.left+tprSet.panelRect.right)/2,
                        panelDrawBMPsPy[5]+perStrHeight , viewPaint);
                // viewPaint is shared, so the alignment is restored before other drawing uses it.
                viewPaint.setTextAlign(Paint.Align.LEFT);
            }
           else{
                //画动态的滚动条
                if(readMode == 2)
                {
                    canvas.drawBitmap(scrollBMP[1], scrollRect.left+DensityConst.SCROLL_ITEM_PADNG,
                            scrollRect.top+DensityConst.SCROLL_ITEM_PADNG, viewPaint);
                    canvas.drawBitmap(scrollPerBMP, scrollRect.left-DensityConst.getPx(115), 
                            scrollRect.top+DensityConst.getPx(10), viewPaint);
                        viewPaint.setColor(0xffdddca1);
                        viewPaint.setTextSize(DensityConst.getPx(20));
                        canvas.drawText(readPersentStr, scrollRect.left-DensityConst.getPx(108), 
                                scrollRect.bottom-DensityConst.getPx(20), viewPaint);
                  }
                  else if(!bCss.isTurnMode ){
                     canvas.drawBitmap(scrollBMP[0], scrollRect.left+DensityConst.SCROLL_ITEM_PADNG,
                             scrollRect.top+DensityConst.SCROLL_ITEM_PADNG, viewPaint);
                  }
           }
            if(panelAlpha!= -1)
            {
                // Each frame raises the alpha byte by 0x11 and schedules another frame 60 ms
                // later. Starting from 0x11ffffff, 14 steps reach 0xffffffff, which is -1, so the
                // fade stops there. This relies on 0xff being a multiple of 0x11 and on int
                // overflow wrapping into the negative range.
                panelAlpha += 0x11000000;
                ReaderView.this.postInvalidateDelayed(60);
            }
        }
        public void drawBeforeReader(Canvas canvas)
        {
          // In full screen the buttons and the scroll line are not drawn at all; drawAfterReader
          // draws the status items instead.
          if(bCss.fullScreanOn)
              return;
          if(readMode == 2)
              viewPaint.setColor(0xff000000);
          else 
              viewPaint.setColor(panelAlpha & 0xff444444);
            //绘制所有的图片参数值
            for(int i = 0,length= panelDrawBMPs.length;i<length;i++)
               canvas.drawBitmap(panelDrawBMPs[i], panelDrawBMPsPx[i], panelDrawBMPsPy[i], viewPaint);
            //draw bottom scroll view line
            viewPaint.setPathEffect(effects);
            int px = tprSet.scrollRect.left + tprSet.scrollRect.width()/2;
            canvas.drawLine(px, tprSet.scrollRect.top+2, px, tprSet.scrollRect.bottom-2,viewPaint);
            // Clears the dash effect so later drawing with the shared paint is not dashed.
            viewPaint.setPathEffect(null);
        }
    }
    
    private String readPersentStr = "0.00";
    private String timeStr = "12:12";
}

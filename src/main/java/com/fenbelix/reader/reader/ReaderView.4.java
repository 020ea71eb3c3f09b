package com.fenbelix.reader.reader;

import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.View;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.dataAccess.BookPage;
import com.fenbelix.reader.localbook.dataAccess.IntArrayBuffer;
import com.fenbelix.reader.localbook.dataAccess.PageLine;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

import java.util.Vector;

public class ReaderView extends View implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        PageTurnWidget.TurnCancelListener {

    private PaintReginSet tprSet;
    private Paint viewPaint;
    private boolean drawlock;

    public int readtype;
    protected PageManager pageManager;

    private BookReader bReader;
    private ReaderCSS bCss;

    public class PageManager implements Runnable {
        public static final int ONLINE_LOAD_SHOWLOADING = 7;
        public static final int ONLINE_PRE_LOAD_PAGE = 12;
        public static final int ONLINE_PRE_LOAD_PAGE_FINISH = 13;
        private String ol_loadChapid;
        public BookPage currentPage;
        public BookPage nextPage;
        private BookPage nextTempPage;
        public BookPage prePage;
        private BookPage preTempPage;
        private int threadAction;
        private boolean readPageLock = false;
        public boolean isChange = false;
        private boolean jumpLock = false;
        private float percent = -1.0F;

        public void setCurrentPage(final BookPage bPage) {
            this.currentPage = null;
            preTempPage = null;
            nextTempPage = null;
            buildPage(bPage);
            currentPage = bPage;
            // conHeight depends on the built lines, so it must be set after buildPage.
            tprSet.conHeight = currentPage.lines.length * tprSet.lineHeight;
            loadPage(0);
        }

        public void reBuildCurrentPage() {
            buildPage(currentPage);
            preTempPage = null;
            nextTempPage = null;
            prePage = null;
            nextPage = null;
            // Only the current page is rebuilt. The neighbouring pages are dropped so they get
            // rebuilt with the same settings later.
            tprSet.conHeight = currentPage.lines.length * tprSet.lineHeight;
        }

        public void reBuildCachePage() {
            preTempPage = null;
            nextTempPage = null;
            prePage = null;
            nextPage = null;
            loadPage(0);
        }

        public void buildPage(BookPage bkPage) {
            if (bkPage != null) {
                // buildPageLines rewrites content in place (newlines and control characters become
                // spaces). data keeps an untouched copy, so a rebuild starts from the original
                // text rather than the edited one.
                if (bkPage.data != null) {
                    bkPage.content = bkPage.data;
                }
                // This needs content to be non-null whenever data is null.
                bkPage.data = new char[bkPage.content.length];
                System.arraycopy(bkPage.content, 0, bkPage.data, 0, bkPage.data.length);
                buildPageLines(bkPage);
                buildPageMarks(bkPage);
                buildPageComments(bkPage);
            }
        }

        private void buildPageLines(BookPage bkPage) {
            if (tprSet == null) {
                initPaintRegin();
            }
            Paint tPaint = new Paint();
            tPaint.setTextSize(bCss.fontSize);
            float cWidth = tPaint.measureText("中");
            Vector<PageLine> lineVec = new Vector<PageLine>();
            float lineWidth = tprSet.conRect.width();
            float countWidth = 0;
            int startindex = bkPage.startindex;
            int startindex1 = bkPage.startindex;
            PageLine line;
            // Line layout walks the page's index range. A line ends at a newline or when the
            // accumulated width would pass the content width.
            for (int j = bkPage.startindex; j <= bkPage.endindex; j++) {
                // The newline is turned into a space in place, and the line's count includes it.
                // For example, a newline at index 14 with startindex 10 gives a count of 5.
                if (bkPage.content[j] == '\n' && countWidth <= lineWidth) {
                    bkPage.content[j] = ' ';
                    line = new PageLine();
                    line.type = 0;
                    line.startindex = startindex;
                    line.count = j - startindex + 1;
                    // With noSpaceLineOn, lines made only of spaces are dropped. Their characters
                    // still advance startindex, so the indices stay continuous.
                    if (bCss.noSpaceLineOn) {
                        for (int p = startindex; p <= j; p++) {
                            if (bkPage.content[p] != ' ') {
                            	lineVec.add(line);
                                break;
                            }
                        }
                    } else {
                    	lineVec.add(line);
                    }
                    countWidth = 0;
                    startindex = j + 1;
                } else {
                    // Characters in this CJK ideograph range all use the width of "中", measured
                    // once, instead of a measureText call for each character.
                    if (bkPage.content[j] >= '\u4E00' && bkPage.content[j] <= '\u9FAF') {
                        countWidth += cWidth;
                    } else {
                        // Control characters below 31 are blanked before measuring, so they lay
                        // out as spaces.
                        if (bkPage.content[j] < 31) {
                            bkPage.content[j] = ' ';
                        }
                        countWidth += tPaint.measureText(bkPage.content, j, 1);
                    }
                    // On overflow the current line ends just before j. The j-- below makes the
                    // loop measure character j again as the first one of the next line.
                    if (countWidth > lineWidth) {
                        // Avoid breaking inside a word: move the break back to the word start
                        if (Utils.isLetter(bkPage.content[j])) {
                            for (int p = j - 1; p > 0; p--) {
                                if (!Utils.isLetter(bkPage.content[p])) {
                                    // The break only moves back when the word starts after the
                                    // line start. A word wider than the whole line is still split
                                    // at j, so every line keeps at least one character.
                                    if (p > startindex) {
                                        j = p + 1;
                                    }
                                    break;
                                }
                            }
                        }
                        line = new PageLine();
                        line.type = 0;
                        line.startindex = startindex;
                        line.count = j - startindex;
                        lineVec.add(line);
                        countWidth = 0;
                        startindex = j;
                        j--;
                    }
                }
            }
            // Whatever text is left after the last break becomes the final line, ending at
            // endindex.
            if (countWidth > 0) {
                line = new PageLine();
                line.type = 0;
                line.startindex = startindex;
                line.count = bkPage.endindex - startindex + 1;
                lineVec.add(line);
            }

            bkPage.lines = lineVec.toArray(new PageLine[lineVec.size()]);
            // frontBufferIndex and endBufferIndex are the start indices of the lines cacheLines in
            // from each end. For example, 50 lines with cacheLines 10 gives lines[10] and
            // lines[40]. Shorter pages use the first and last line instead, and a page with no
            // lines leaves both unchanged.
            if(bkPage.lines.length>tprSet.cacheLines){
            	bkPage.frontBufferIndex = bkPage.lines[tprSet.cacheLines].startindex;
                bkPage.endBufferIndex = bkPage.lines[bkPage.lines.length - tprSet.cacheLines].startindex;
            }else if(bkPage.lines.length>0){
            	bkPage.frontBufferIndex = bkPage.lines[0].startindex;
                bkPage.endBufferIndex = bkPage.lines[bkPage.lines.length-1].startindex;
            }
            // The jump thresholds are in pixels. With 50 lines and cacheLines 10, doJumpNextPos is
            // (50 - 5 - 3) * lineHeight, which is 42 lines down.
            bkPage.doJumpPrePos = 3 * tprSet.lineHeight;
            bkPage.doJumpNextPos = (bkPage.lines.length - tprSet.cacheLines / 2 - 3) * tprSet.lineHeight;
        }

        private void buildPageMarks(BookPage bkPage) {
            Vector<BookIndexData> bil = bReader.bookMarkList.listDatas;
            if (bil != null) {
                BookIndexData bilmark;
                long markPagestartPos = bkPage.startPos;
                int markStartindex = bkPage.startindex;
                for (int i = 0; i < bil.size(); i++) {
                    bilmark = bil.elementAt(i);
                    // Bookmarks whose range lies outside this page are skipped.
                    if (bilmark.cEndPos < bkPage.startPos || bilmark.pageStartPos > bkPage.endpos) {
                        continue;
                    }
                    if (bilmark.pageStartPos != markPagestartPos) {
                        markPagestartPos = bkPage.startPos;
                        markStartindex = bkPage.startindex;
                        if (bilmark.pageStartPos > bkPage.startPos) {
                            // This walks the page's characters, adding their byte lengths, to find
                            // the content index where the bookmark's page started.
                            for (int j = bkPage.startindex + 1; j < bkPage.endindex; j++) {
                                markPagestartPos += bReader.countStrByteLen(bkPage.content, j - 1, j);
                                if (markPagestartPos >= bilmark.pageStartPos) {
                                    markStartindex = j;
                                    break;
                                }
                            }
                        } else if (bilmark.pageStartPos < bkPage.startPos) {
                            for (int j = bkPage.startindex + 1; j < bkPage.endindex; j++) {
                                markPagestartPos += bReader.countStrByteLen(bkPage.content, j - 1, j);
                                if (markPagestartPos >= bilmark.cEndPos) {
                                    markStartindex = j - bilmark.beginIndex;
                                    markPagestartPos = bilmark.pageStartPos;
                                    break;
                                }
                            }
                        }
                    }
                    if (bilmark.beginIndex + markStartindex > bkPage.endindex) {
                        continue;
                    }
                    // Only the first line starting at or after the bookmark position gets the
                    // mark.
                    for (int p = 0; p < bkPage.lines.length; p++) {
                        if (bkPage.lines[p].startindex >= bilmark.beginIndex + markStartindex) {
                            bkPage.lines[p].markData = bilmark;
                            bkPage.lines[p].type = 1;
                            break;
                        }
                    }
                }
            }
        }

        private void buildPageComments(BookPage bkPage) {
            Vector<BookIndexData> bil = bReader.bookCommentList.listDatas;
            // viewPaint is set to the reading font size first, so the x positions measured below
            // match the drawn text.
            viewPaint.setTextSize(bCss.fontSize);
            if (bil != null) {
                BookIndexData bicoment;
                long markPagestartPos = bkPage.startPos;
                int markStartindex = bkPage.startindex;
                int startindex;
                int endindex;
                int firstline = 0;
                int endline = 0;
                for (int i = 0; i < bil.size(); i++) {
                    bicoment = bil.elementAt(i);
                    // Comments lying entirely outside this page's byte range are skipped.
                    if (bicoment.cEndPos < bkPage.startPos || bicoment.cStartPos > bkPage.endpos) {
                        continue;
                    }
                    // The byte walk below is only repeated when this comment's page start differs
                    // from the one cached for the previous comment.
                    if (bicoment.pageStartPos != markPagestartPos) {
                        markPagestartPos = bkPage.startPos;
                        markStartindex = bkPage.startindex;
                        if (bicoment.pageStartPos > bkPage.startPos) {
                            for (int j = bkPage.startindex + 1; j < bkPage.endindex; j++) {
                                markPagestartPos += bReader.countStrByteLen(bkPage.content, j - 1, j);
                                if (markPagestartPos >= bicoment.pageStartPos) {
                                    markStartindex = j;
                                    break;
                                }
                            }
                        } else if (bicoment.pageStartPos < bkPage.startPos) {
                            for (int j = bkPage.startindex + 1; j < bkPage.endindex; j++) {
                                markPagestartPos += bReader.countStrByteLen(bkPage.content, j - 1, j);
                                if (markPagestartPos >= bicoment.cEndPos) {
                                    markStartindex = j - bicoment.beginIndex;
                                    markPagestartPos = bicoment.pageStartPos;
                                    break;
                                }
                            }
                        }
                    }
                    if (bicoment.beginIndex + markStartindex > bkPage.endindex) {
                        continue;
                    }
                    startindex = bicoment.beginIndex + markStartindex;
                    endindex = bicoment.beginIndex + markStartindex + bicoment.content.length();
                    int lineSindex;
                    int lineSpos;
                    int lineEindex;
                    int lineEpos;
                    for (int p = 0; p < bkPage.lines.length; p++) {
                        // A line is touched when the comment starts before the line ends. The loop
                        // stops at the first line starting at or after the comment's end.
                        if (startindex < bkPage.lines[p].startindex + bkPage.lines[p].count) {
                            if (endindex <= bkPage.lines[p].startindex) {
                                break;
                            }
                            if (startindex < bkPage.lines[p].startindex) {
                                lineSindex = bkPage.lines[p].startindex;
                                lineSpos = tprSet.conRect.left;
                            } else {
                                firstline = p;
                                lineSindex = startindex;
                                if (startindex == bkPage.lines[p].startindex) {
                                    lineSpos = tprSet.conRect.left;
                                } else {
                                    lineSpos = tprSet.conRect.left + (int) viewPaint.measureText(bkPage.content, bkPage.lines[p].startindex, lineSindex - bkPage.lines[p].startindex);
                                }
                            }

                            if (endindex <= bkPage.lines[p].startindex + bkPage.lines[p].count) {
                                endline = p;
                                lineEindex = endindex;
                                lineEpos = lineSpos + (int) viewPaint.measureText(bkPage.content, lineSindex, lineEindex - lineSindex);
                            } else {
                                lineEindex = bkPage.lines[p].startindex + bkPage.lines[p].count;
                                lineEpos = lineSpos + (int) viewPaint.measureText(bkPage.content, lineSindex, lineEindex - lineSindex);
                            }
                            changeComLineType(bkPage, lineSindex, lineSpos, lineEindex, lineEpos, p);
                            bkPage.lines[p].commentData = bicoment;
                        }
                    }
                    bkPage.lines[(endline - firstline) / 2 + firstline].iscommentMark = true;
                }
            }
        }

        public void changeComLineType(int sindex, int sPos, int eindex, int ePos, int line) {
            changeComLineType(currentPage, sindex, sPos, eindex, ePos, line);
        }

        public void changeComLineType(BookPage bkg, int sindex, int sPos, int eindex, int ePos, int line) {
        	// Each group of five describes one segment: type, end index, start x, end x, colour.
        	// Type 2 is the highlighted span, and type 0 is plain text before or after it.
        	IntArrayBuffer buffer = new IntArrayBuffer();
            if (sindex > bkg.lines[line].startindex) {
            	buffer.add(0);
            	buffer.add(sindex);
            	buffer.add(tprSet.conRect.left);
            	buffer.add(sPos);
            	buffer.add(bCss.fontcol);
            }
        	buffer.add(2);
        	buffer.add(eindex);
        	buffer.add(sPos);
        	buffer.add(ePos);
        	buffer.add(bCss.selectFontcol);
            if (eindex < bkg.lines[line].startindex + bkg.lines[line].count) {
            	buffer.add(0);
            	buffer.add(bkg.lines[line].startindex + bkg.lines[line].count);
            	buffer.add(ePos);
            	buffer.add((int)viewPaint.measureText(bkg.content, eindex, bkg.lines[line].startindex + bkg.lines[line].count - eindex)+ePos);
            	buffer.add(bCss.fontcol);
            }
            int[] bufferarray = buffer.getIntArray();
            // Rows of five values each: segment type, end index, start x, end x, colour
            int[][] mixdata = new int[bufferarray.length / 4][5];
            // Dividing by 4 gives exactly one row per five-value group for 5, 10 or 15 values (1,
            // 2 and 3 rows).
            for(int i=0;i<bufferarray.length;i++){
            	mixdata[i/5][i%5] = bufferarray[i];
            }
            // A line already marked with a bookmark (type 1 or 4) becomes type 4. Otherwise type 3
            // means the line mixes plain and highlighted segments, and type 2 means it is
            // highlighted over its whole width.
            if(bkg.lines[line].type == 1||bkg.lines[line].type == 4){
            	bkg.lines[line].type = 4;
            }else{
            	if(mixdata.length>1){
            		bkg.lines[line].type = 3;
            	}else{
                    bkg.lines[line].type = 2;
            	}
            }
           	bkg.lines[line].mixdata = mixdata;
        }

        /**
         * 跳转
         */
        public boolean jumpPage(float per) {
            // While a page is being read or another jump is running, the requested percent is
            // stored and the jump is refused.
            if (readPageLock||jumpLock) {
            	percent = per;
                return false;
            }
            jumpLock = true;
            if(readtype==0){
                float jumppos = bReader.getTotolLength() * per;
                if (!(jumppos >= currentPage.startPos && jumppos <= currentPage.endpos)) {
                    if (prePage != null && (jumppos >= prePage.startPos && jumppos <= prePage.endpos)) {
                        currentPage = prePage;
                        preTempPage = null;
                        nextTempPage = null;
                    } else if (nextPage != null && (jumppos >= nextPage.startPos && jumppos <= nextPage.endpos)) {
                        currentPage = nextPage;
                        preTempPage = null;
                        nextTempPage = null;
                    } else {
                        // Reading starts 4096 bytes before the target, clamped at 0 and rounded
                        // down to an even offset. For example, jumppos 10001 gives 5905, which
                        // becomes 5904.
                        int spos = (int) jumppos - 4096;
                        if (spos < 0) {
                            spos = 0;
                        } else if (spos % 2 != 0) {
                            spos = spos - 1;
                        }
                        BookPage bkg = bReader.readPage(spos, 2);
                        buildPage(bkg);
                        currentPage = bkg;
                        tprSet.conHeight = currentPage.lines.length * tprSet.lineHeight;
                        preTempPage = null;
                        nextTempPage = null;
                        prePage = null;
                        nextPage = null;
                    }
                }
                if(per>=100){
                    tprSet.paintPy = tprSet.conHeight;
                }else{
                    // This maps the fraction of the book to a scroll offset within the current
                    // page. For example, with total 1000, a page covering 200 to 400, per 0.3 and
                    // conHeight 2000, the result is (0.3 - 0.2) * 2000 / 0.2 = 1000.
                    tprSet.paintPy = ((per - ((float)pageManager.currentPage.startPos / bReader.getTotolLength())) * tprSet.conHeight) / ((((float)pageManager.currentPage.endpos - (float)pageManager.currentPage.startPos) / (float)bReader.getTotolLength()));
                }
            }else{
                if(per>=100){
                    tprSet.paintPy = tprSet.conHeight;
                }else{
                    tprSet.paintPy = tprSet.conHeight * per;
                }
            }
            // i starts at paintPy / lineHeight rounded down, so the test holds on the first pass
            // whenever i is within lines.length. As a result, addPaintPy(0) runs at most once.
            for (int i = (int) (tprSet.paintPy / tprSet.lineHeight); i <= currentPage.lines.length; i++) {
                if ((tprSet.paintPy >= ((tprSet.lineHeight * i)))) {
                    tprSet.addPaintPy(0);
                    break;
                }
            }

            if (!drawlock) {
                postInvalidate();
            }
            jumpLock = false;
            percent = -1;
            return true;
        }

        public void jumpNextPage() {
        	try {
				// This waits for another thread that is building a page before the page references
				// are rotated.
				while(readPageLock){
					Thread.sleep(100L);
				}
			} catch (Exception e) {}
			if (nextPage == null) {
	            BookPage bkg = bReader.readNextPage(currentPage);
                // A missing page, or one with fewer than 10 characters, leaves the view where it
                // is.
                if(bkg==null||bkg.content==null||bkg.content.length<10){
                	return;
                }
				readPageLock = true;
				nextTempPage = null;
				nextPage = bkg;
                buildPage(nextPage);
				readPageLock = false;
            }else if(isChange){
            	buildPageMarks(nextPage);
            	isChange = false;
            }
            // The scroll offset is shifted up by all but cacheLines lines of the page being left.
            // For example, 60 lines, cacheLines 10 and lineHeight 30 subtract 1500.
            tprSet.paintPy = tprSet.paintPy - ((currentPage.lines.length-tprSet.cacheLines) * tprSet.lineHeight);
            // The temp slots keep a page one step further out, so scrolling back one page needs no
            // reread.
            preTempPage = prePage;
            prePage = currentPage;
            currentPage = nextPage;
            tprSet.conHeight = currentPage.lines.length * tprSet.lineHeight;
            if (nextTempPage != null) {
                nextPage = nextTempPage;
                nextTempPage = null;
            } else {
                nextPage = null;
                // When no spare next page exists, loadPage(3) is asked to fill the next slot
                // again.
                loadPage(3);
            }

        }

        public void jumpPrePage() {
        	try {
				while(readPageLock){
					Thread.sleep(100L) ;
				}
			} catch (Exception e) {}
            if (prePage == null) {
            	readPageLock = true;
				preTempPage = null;
				prePage = bReader.readPrepage(currentPage);
                buildPage(prePage);
                readPageLock = false;
            }else if(isChange){
            	buildPageMarks(prePage);
            	isChange = false;
            }
            nextTempPage = nextPage;
            nextPage = currentPage;
            currentPage = prePage;
            // This uses the line count of the newly current page, since that is the content now
            // above the old top.
            tprSet.paintPy = tprSet.paintPy + ((currentPage.lines.length-tprSet.cacheLines) * tprSet.lineHeight);
            tprSet.conHeight = currentPage.lines.length * tprSet.lineHeight;
            if (preTempPage != null) {
                prePage = preTempPage;
                preTempPage = null;
            } else {
                prePage = null;
                // When no spare previous page exists, loadPage(2) is asked to fill the previous
                // slot again.
                loadPage(2);
            }
        }

        private int ol_loadpage_paintPy = 0;
        private int ol_loadpage_startindex = 0;

        public void ol_loadPage(String ol_chapid, int paintPy, int startindex) {
            ol_loadpage_paintPy = paintPy;
            ol_loadpage_startindex = startindex;
            ol_loadChapid = ol_chapid;
            ol_sendLoadMsg(4);
        }

        public void ol_loadNextPage() {
            ol_loadChapid = currentPage.ol_nextchapid;
            ol_sendLoadMsg(6);
        }

        public void ol_loadPrePage() {
            ol_loadChapid = currentPage.ol_prechapid;
            ol_sendLoadMsg(5);
        }

        public void ol_readNextPage() {
        	LogUtil.e("=====readolNextPage==","==="+nextPage);
        	if(nextPage==null){
        		BookPage bkg = bReader.readNextPage(currentPage);
                // Only code 10000 moves to the new page, and the view restarts at its top. Code
                // 10004 goes to ol_buyChap, and any other code reports failure with message 9.
                if (bkg.ol_errorCode == 10000) {
                	buildPage(bkg);
                    preTempPage = prePage;
                    prePage = currentPage;
                    currentPage = bkg;
                    nextPage = null;
                    nextTempPage = null;
                    tprSet.conHeight = currentPage.lines.length * tprSet.lineHeight;
                    tprSet.paintPy = 0;
                }else{
                    if(bkg.ol_errorCode==10004){
                    	ol_buyChap(bkg,false);
                    	return;
                    }else{
                        ol_sendLoadFailMsg(bkg, 9);
                        return;
                    }
                }
        	}else{
            	if(isChange){
                	buildPageMarks(nextPage);
                	isChange = false;
                }
                tprSet.paintPy = 0;
        		preTempPage = prePage;
    			prePage = currentPage;
    			currentPage = nextPage;
    			tprSet.conHeight = currentPage.lines.length * tprSet.lineHeight;
    			if (nextTempPage != null) {
    				nextPage = nextTempPage;
    				nextTempPage = null;
    			} else {
    				nextPage = null;
    			}
        	}
			ol_sendLoadMsg(8);
			ol_readPreLoadPage();
			LogUtil.e("====readnextpage==","===finish=="+nextPage);
        }

    }

}

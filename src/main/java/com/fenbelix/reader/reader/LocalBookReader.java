/*
 * Reader screen for books stored on the device, opening TXT, BRM or UMD files through a
 * BookDecoder chosen by file extension. onCreate opens and checks the book, then places the
 * ReaderView at the saved position from the SingleBookEntry in the launching intent. Pages are
 * byte windows of about readLen read by readNewPage. readNextPage and readPrepage derive the next
 * window from the current BookPage's positions and buffer indexes, and checkPagehead trims a
 * backward read to a line start. One decoder serves every read and is freed on destroy or when
 * opening fails.
 */
package com.fenbelix.reader.reader;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.fenbelix.reader.dialog.HelpDialog;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.dataAccess.BookDecoder;
import com.fenbelix.reader.localbook.dataAccess.BookPage;
import com.fenbelix.reader.localbook.dataAccess.BrmBookDecoder;
import com.fenbelix.reader.localbook.dataAccess.MessageData;
import com.fenbelix.reader.localbook.dataAccess.TxtbookDecoder;
import com.fenbelix.reader.localbook.dataAccess.UmdbookDecoder;
import com.flurry.android.FlurryAgent;

public class LocalBookReader extends BookReader {

    /**
     * Read modes for readNewPage; it also uses -1 internally for a window already snapped to the
     * start or the end of the book.
     */
    public static final int READ_NEXTPAGE = 1;

    public static final int READ_PREPAGE = 0;

    public static final int READ_JUMP = 2;

    public static final int READ_MARK = 3;

    /**
     * Static, so the help dialog appears once per process, not once per book.
     */
    public static boolean isShowHelp = true;

    private BookDecoder bookDecoder;

    /**
     * Total length in the decoder's byte units; every page position below is an offset in this
     * range.
     */
    private int bookTotolLen;

    /**
     * Window size per read; initDecoder sets 20480 for TXT and 10240 for BRM and UMD.
     */
    private int readLen = 10240;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	Intent intent = this.getIntent();
	Bundle bundle = intent.getBundleExtra("bkintro");
	SingleBookEntry sbe = new SingleBookEntry(bundle);
	bookUrl = sbe.url;
	// Window features are requested before super.onCreate, since they must be set before any
	// content is added.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	super.onCreate(savedInstanceState);
	// For an unknown extension no decoder is created, so openBook throws and the catch below
	// closes the screen.
	initDecoder();
	try {
	    MessageData bookMessageData = new MessageData();
	    bookMessageData.mCon_bURL = bookUrl;
	    bookDecoder.openBook(bookMessageData);
	    bookTotolLen = bookDecoder.getTotalLen();
	} catch (Exception e) {
	    e.printStackTrace();
	    if (bookDecoder != null)
		bookDecoder.freeDecoder();
	    BookReader.showInfoBox("书籍被损坏，打开失败。", this);
	    setResult(RESULT_CANCELED, intent);
	    finish();
	    return;
	}
	// only plain text books (type 0) are supported here
	if (bookDecoder.getBookType() != 0) {
	    BookReader.showInfoBox("暂不支持brm格式的漫画书，请下载umd格式的漫画书。", this);
	    setResult(RESULT_CANCELED, intent);
	    finish();
	    return;
	}
	// Reads the saved page once only to reject books with fewer than 3 characters there.
	BookPage bkg = readPage((int) sbe.pageStartPos, READ_MARK);
	if (bkg == null || bkg.content == null || bkg.content.length < 3) {
	    BookReader.showInfoBox("您的书籍无内容。", this);
	    setResult(RESULT_CANCELED, intent);
	    finish();
	    return;
	}
	readerCSS = new ReaderCSS(this, getResources(), 0);
	// Full-screen mode stays on only when the caller passed bacType 3.
	if (intent.getIntExtra("bacType", -1) != 3) {
	    readerCSS.fullScreanOn = false;
	}
	readerView = new ReaderView(this, mesHander, readerCSS, 0);
	setReaderContentView(true);
	// book already finished: restart from the beginning
	if (sbe.status == 2) {
	    sbe.pageStartPos = 0;
	    sbe.firstLineOffset = 0;
	    sbe.beginIndex = 0;
	    BookReader.showInfoBox("该书已读完，现重新开始阅读。", this);
	}
	bookChapterList.loadList(bookUrl);
	// The guide book gets sample marks when it is opened.
	if (bookType == BookType.TXT && getBookName().equals("使用指南")) {
	    addGuideMark();
	}
	// Reads the page again, now with the position that may have been reset to 0 above.
	readerView.setViewPage(readPage((int) sbe.pageStartPos, READ_MARK),
		sbe.firstLineOffset, sbe.beginIndex);
	setBrightness(readerCSS.screenLight);
	if (isShowHelp) {
	    isShowHelp = false;
	    HelpDialog.showHelp(this, false);
	}
	FlurryAgent.onEvent("visit localbook");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	initRegin();
	SingleBookEntry sbe = readerView.getReadStatus();
	readerView.freeView();
	ReaderView rv = new ReaderView(this, mesHander, readerCSS, 0);
	rv.readMode = readerView.readMode;
	if (rv.readMode == 1) {
	    rv.readMode = 0;
	}
	rv.setViewPage(readerView.getCurrentPage(), sbe.firstLineOffset,
		sbe.beginIndex);
	readerView = rv;
	setReaderContentView(true);
	if (readerView.readMode == READ_MARK) {
	    readerView.readMode = 0;
	    showPanelBox(readPanelType);
	}
    }

    /**
     * Adds one sample excerpt and one sample bookmark at fixed offsets only while the book has
     * neither, so reopening the guide adds no duplicates.
     */
    private void addGuideMark() {
	if (bookCommentList.listDatas.size() <= 0
		&& bookMarkList.listDatas.size() <= 0) {
	    BookIndexData bk = new BookIndexData();
	    bk.pageStartPos = 0;
	    bk.beginIndex = 110;
	    bk.tagColor = readerCSS.selectBackcol;
	    bk.cStartLines = 10;
	    bk.cStartPos = 272;
	    bk.cEndPos = 395;
	    bk.percentStr = "0.00%";
	    bk.content = "这是一段书摘，长按可选取文字并可复制，转发或撰写自己的注释并发布到网络上与大家共享";
	    bk.bookUrl = bookUrl;
	    bk.editDateStr = BookReader.getTheDateTime();
	    bk.bookName = this.getBookName();
	    bk.bookAuthor = this.getBookAuthor();
	    bookCommentList.addData(bk);

	    BookIndexData bk1 = new BookIndexData();
	    bk1.pageStartPos = 0;
	    bk1.beginIndex = 155;
	    bk1.tagColor = readerCSS.selectBackcol;
	    bk1.cStartLines = 0;
	    bk1.cStartPos = 0;
	    bk1.cEndPos = 399;
	    bk1.percentStr = "0.00%";
	    bk1.content = "这里有一个书签，点击红色图";
	    bk1.bookUrl = bookUrl;
	    bk1.editDateStr = BookReader.getTheDateTime();
	    bk1.bookName = this.getBookName();
	    bk1.bookAuthor = this.getBookAuthor();
	    bookMarkList.addData(bk1);
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	if (bookDecoder != null) {
	    bookDecoder.freeDecoder();
	}
    }

    private void initDecoder() {
	// A URL shorter than 3 characters leaves bookDecoder null.
	if (bookUrl == null || bookUrl.length() < 3) {
	    return;
	}
	String bUrl = bookUrl.toLowerCase();
	if (bUrl.endsWith(".txt")) {
	    readLen = 20480;
	    bookDecoder = new TxtbookDecoder();
	    bookType = BookType.TXT;
	} else if (bUrl.endsWith(".brm")) {
	    readLen = 1024 * 10;
	    bookDecoder = new BrmBookDecoder();
	    bookType = BookType.BRM;
	} else if (bUrl.endsWith(".umd")) {
	    readLen = 1024 * 10;
	    bookDecoder = new UmdbookDecoder();
	    bookType = BookType.UMD;
	} else {
	    bookUrl = "";
	}
    }

    public BookPage readPage(int startPos, int readmod) {
	return readNewPage(startPos, readLen, readmod);
    }

    private BookPage readNewPage(int startPos, int len, int readmod) {
	BookPage bkpg = null;
	// No page when the start is at or past the last position.
	if (startPos >= bookTotolLen - 1) {
	    return bkpg;
	}
	if (startPos < 0) {
	    startPos = 0;
	}
	switch (readmod) {
	case READ_PREPAGE:
	    // A start within half a window of the head is pulled to 0 and the length grows to match.
	    // With readLen 20480, start 8000 and len 20480 become start 0 and len 28480, with mode -1
	    // so the head is not trimmed.
	    if (startPos + len > bookTotolLen) {
		len = bookTotolLen - startPos;
	    }
	    if (startPos < readLen / 2) {
		len = len + startPos;
		startPos = 0;
		readmod = -1;
	    }
	    break;
	// Falls through: next-page and mark reads share the tail rule.
	case READ_NEXTPAGE:

	case READ_MARK:
	    // If less than half a window would remain after this read, it reads to the end instead.
	    // With total 100000, start 85000 and len 20480, 100000 - 105480 is below 10240, so len
	    // becomes 15000.
	    if (bookTotolLen - (startPos + len) < readLen / 2) {
		len = bookTotolLen - startPos;
		readmod = -1;
	    }
	    break;
	case READ_JUMP:
	    // A jump applies both the head rule and the tail rule, and otherwise trims its head like a
	    // previous page.
	    readmod = READ_PREPAGE;
	    if (startPos < readLen / 2) {
		len = len + startPos;
		startPos = 0;
	    }
	    if (bookTotolLen - (startPos + len) < readLen / 2) {
		len = bookTotolLen - startPos;
		readmod = -1;
	    }
	    break;
	}
	bkpg = bookDecoder.getNewPage(startPos, len);
	// A page counts only if it has at least 10 characters or starts at 0; otherwise a start beyond
	// 0 retries from the beginning with the same length and mode.
	if (bkpg != null && bkpg.content != null && (bkpg.content.length >= 10 || startPos == 0)) {
	    switch (readmod) {
	    case READ_PREPAGE:
		checkPagehead(bkpg);
		break;
	    default:
		bkpg.startindex = 0;
		bkpg.startPos = bkpg.contentStartPos;
	    }
	    // endpos is the byte position just after the last character, which readNextPage uses as
	    // its base.
	    bkpg.endindex = bkpg.content.length - 1;
	    bkpg.endpos = bkpg.contentStartPos
		    + bookDecoder.countBytesLength(bkpg.content, 0,
			    bkpg.content.length);
	} else if (startPos > 0) {
	    bkpg = readNewPage(0, len, readmod);
	}
	return bkpg;
    }

    /**
     * Moves the page start past the first line break within the first 2048 characters, so a page
     * read backwards from an arbitrary byte begins on a new line. Only '\n' ends the scan, because
     * '\r' (13) is above '\n' (10) and passes the first test; the run of '\n' and '\r' after it is
     * skipped too. A page whose content starts at byte 0 keeps index 0.
     */
    private void checkPagehead(BookPage bkg) {
	bkg.startindex = 0;
	int read = 0, headoutside = 2048;
	if (bkg.contentStartPos > 0) {
	    headoutside = headoutside >= bkg.content.length ? bkg.content.length
		    : headoutside;
	    for (read = 0; read < headoutside; read++) {
		if (bkg.content[read] > '\n') {
		    continue;
		}
		if (bkg.content[read] == '\n' || bkg.content[read] == '\r') {
		    while (++read < bkg.content.length
			    && (bkg.content[read] == '\n' || (bkg.content[read] == '\r'))) {
		    }
		    break;
		}
	    }
	}
	// If the run of line breaks extended beyond the scanned head, the head is kept whole.
	if (read > headoutside) {
	    read = 0;
	}
	bkg.startindex = read;
	if (read > 0) {
	    // Converts the character count to bytes so that startPos stays in decoder units.
	    read = bookDecoder.countBytesLength(bkg.content, 0, read);
	}
	bkg.startPos = bkg.contentStartPos + read;
    }

    public BookIndexData[] getBookChaper() {
	return bookDecoder.getBookChapter();
    }

    public void handleReaderMessage(Message msg) {

    }

    @Override
    public BookPage readNextPage(BookPage cPage) {
	FlurryAgent.onEvent("localtext pv");
	if (cPage == null) {
	    return readPage(0, READ_MARK);
	} else if (cPage.endpos >= bookTotolLen) {
	    return null;
	} else {
	    int bufferlen = 0;
	    if (cPage.endBufferIndex > 0) {
		bufferlen = bookDecoder.countBytesLength(cPage.content,
			cPage.endBufferIndex, cPage.content.length);
	    }
	    bufferlen = cPage.endpos - bufferlen;
	    return readNewPage(bufferlen, readLen, READ_NEXTPAGE);
	}
    }

    @Override
    public BookPage readPrepage(BookPage cPage) {
	if (cPage.startPos <= 0) {
	    return null;
	}
	int bufferlen = bookDecoder.countBytesLength(cPage.content,
		cPage.startindex, cPage.frontBufferIndex);
	int readlenth = cPage.startPos + bufferlen;
	bufferlen = cPage.startPos + bufferlen - readLen;
	if (bufferlen < 0) {
	    bufferlen = 0;
	} else {
	    readlenth = readLen;
	}
	return readNewPage(bufferlen, readlenth, READ_PREPAGE);
    }

    public int countStrByteLen(char[] con, int startindex, int endindex) {
	return bookDecoder.countBytesLength(con, startindex, endindex);
    }

    @Override
    public int getTotolLength() {
	return bookTotolLen;
    }

    @Override
    public String getBookName() {
	String bname = bookDecoder.getBookName();
	return bname;
    }

    @Override
    public String getBookAuthor() {
	String bauth = bookDecoder.getBookAuthor();
	return bauth;
    }

    @Override
    public String ol_getChargeUrl() {
	return null;
    }

    @Override
    public String ol_getBookID() {
	return null;
    }

    @Override
    public int getCurrentChapIndex() {
	int i = 0;
	SingleBookEntry shown = readerView.getReadStatus();
	for (i = bookChapterList.listDatas.size() - 1; i >= 0; i--) {
	    BookIndexData chap = bookChapterList.listDatas.elementAt(i);
	    if (chap.pageStartPos < shown.pageStartPos
		    || chap.pageStartPos == shown.pageStartPos && chap.beginIndex <= shown.beginIndex) {
		return i;
	    }
	}
	return -1;
    }

}

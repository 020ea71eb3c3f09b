/*
 * Opens an online book in a full-screen reader activity. It reads the book entry from the
 * launching intent, makes sure the cache directory exists and opens the book through the decoder.
 * On launch type 0 it also stores the passed info and cover and records the book in the library
 * database. It then builds the CSS, the view and the chapter list, restores the saved position by
 * chapter, and asks the decoder to load chapters when the stored count lags. Page reads delegate
 * to the decoder using chapter ids held on each page, and handleReaderMessage reacts to messages
 * 4, 5 and 6.
 */
package com.fenbelix.reader.reader;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.fenbelix.reader.library.DBOperator;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.localbook.dataAccess.BookPage;
import com.fenbelix.reader.localbook.dataAccess.MessageData;
import com.fenbelix.reader.localbook.dataAccess.OnlineBookDecoder;
import com.fenbelix.reader.util.FileSYS;
import com.fenbelix.reader.util.LogUtil;
import com.flurry.android.FlurryAgent;

import java.io.File;

public class OnLineBookReader extends BookReader{
	private OnlineBookDecoder decoder;
	private int bookTotolLen;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bkintro");
		SingleBookEntry sbe = new SingleBookEntry(bundle);
		bookUrl = sbe.url;
		int launchtype = intent.getIntExtra("startType", 1);
		// requestWindowFeature has to run before any content view is set, so the title and
		// full-screen settings come ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	super.onCreate(savedInstanceState);
    	File dir = new File(FileSYS.getByreadOnlineHome());
    	// If the cache directory neither exists nor can be created, the activity shows an info
    	// box, returns RESULT_CANCELED and finishes before any decoder is made.
    	if(!dir.exists() && !dir.mkdirs()){
			showInfoBox("\u521b\u5efa\u7f13\u5b58\u76ee\u5f55\u5931\u8d25\u3002", this);
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
			return;
		}
    	this.decoder=new OnlineBookDecoder(this);
    	String chapID=null;
		try{
			MessageData bookMessageData = new MessageData();
			bookMessageData.mCon_bURL = this.bookUrl;
			decoder.openBook(bookMessageData);
    		String bkinfo=null;
    		byte[] covbin=null;
    		DBOperator dbOperator;
    		// Only launch type 0 carries pre-downloaded info and a cover, and the extra defaults
    		// to 1, so other launches go straight to reading the total length.
    		switch(launchtype){
    		case 0:  // information already download	
    			bkinfo=intent.getStringExtra("olbookinfo");
    			covbin=intent.getByteArrayExtra("olbookcov");
    			decoder.saveBookInfo(bkinfo);
    			decoder.saveBookCover(covbin);
    			dbOperator = new DBOperator(this);
				// A book not yet in the library gets a new entry filled from the decoder, with
				// bookType 1 and newChapCpunts equal to chapCounts. Otherwise the stored entry
				// replaces sbe, so its saved position is used below. In both cases bkintro in the
				// intent is overwritten, and message 5 later reads it from there.
				if(!dbOperator.isInDB(bookUrl)){
					sbe.author = decoder.getBookAuthor();
					sbe.bookName = decoder.getBookName();
					sbe.coverPic = decoder.getCoverPic();
					sbe.url = bookUrl;
					sbe.bookType = 1;
					sbe.chapCounts = decoder.getChapCounts();
					sbe.newChapCpunts = sbe.chapCounts;
					sbe.intro = decoder.getBookIntro();
					sbe.onlineBookid = decoder.bookid;
					
					DBOperator dbo = new DBOperator(this);
					dbo.putSBEToList(sbe, this);
					intent.putExtra("bkintro", sbe.getBundle());
				}else{
					sbe = dbOperator.getSbeFromList(bookUrl);
					intent.putExtra("bkintro", sbe.getBundle());
				}
    			break;
    		default:
    		}
    		bookTotolLen=decoder.getTotalLen();
			// A positive saved start position is mapped to the chapter that contains it, and that
			// chapter's bookName becomes the id passed to setViewPage below.
			if(sbe.pageStartPos>0){
				this.ol_isSetViewPage=true;
				chapID = OnlineBookDecoder.getChapData((int)sbe.pageStartPos, decoder.getBookChapter()).bookName;
			}	
			
		}catch(Exception e){
			e.printStackTrace();
			this.decoder.freeDecoder();
			// Any failure frees the decoder and shows one of two messages, chosen by whether
			// chapter info is still loading.
			if(OnlineBookDecoder.ischaploading){
				showInfoBox("\u7ae0\u8282\u4fe1\u606f\u8f7d\u5165\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u70b9\u51fb\u9605\u8bfb\u3002", this);
			}else{
				showInfoBox("\u9605\u8bfb\u5185\u5bb9\u4e0d\u5b58\u5728\u6216\u4e66\u7c4d\u88ab\u635f\u574f\uff0c\u6253\u5f00\u5931\u8d25\u3002", this);
			}
			this.setResult(RESULT_CANCELED, intent);
			this.finish();
			return;
			}
			readerCSS=new ReaderCSS(this, getResources(), 0);
			int bactyp=intent.getIntExtra("bacType", -1);
			// Full screen stays on only when bacType is 3, so the default of -1 turns it off.
			if(bactyp != 3)
				readerCSS.fullScreanOn=false;
			
			int readType=1;
			// Decoder booktype 0 gets a fresh chapter list built with argument 6 and read type 2.
			// Other types use read type 1 and the inherited list.
			if(decoder.booktype==0){
				this.bookChapterList = new BookInfoList(this,6);
				readType=2;
			}
			readerView = new ReaderView(this, mesHander, readerCSS,readType);

			setReaderContentView(true);
		
			// For status 2 the position is reset to the start and the chapter id is dropped.
			// Clearing ol_isSetViewPage leaves setFristPage free to open the first chapter later.
			if(sbe.status==2){
				sbe.pageStartPos=0;
				sbe.firstLineOffset=0;
				sbe.beginIndex=0;
				chapID=null;
				this.ol_isSetViewPage=false;
				BookReader.showInfoBox("\u8be5\u4e66\u5df2\u8bfb\u5b8c\uff0c\u73b0\u91cd\u65b0\u5f00\u59cb\u9605\u8bfb\u3002", this);
			}
			this.readerView.showLoadingBar();
			bookChapterList.loadList(bookUrl);  //loading bookmenu
			setBrightness(readerCSS.screenLight);
			
			if(chapID!=null){
				this.ol_isSetViewPage=true;
				this.readerView.setViewPage(chapID, sbe.firstLineOffset, sbe.beginIndex);
			}
			
			// When the entry records fewer chapters than newChapCpunts, the decoder loads from the
			// recorded count onward.
			if(sbe.chapCounts<sbe.newChapCpunts)
				decoder.loadchap(sbe.chapCounts);
			FlurryAgent.onEvent("visit onlinebook");
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initRegin();
		SingleBookEntry sbe=this.readerView.getReadStatus();
		this.readerView.freeView();
		int ty=1;
		if(decoder.booktype==0){
			this.bookChapterList = new BookInfoList(this,6);
			ty=2;
		}
		// The view is rebuilt with the same read type, the current page, line offset and begin
		// index. Read mode 1 becomes 0; mode 3 is also reset to 0 and the panel reopened.
		ReaderView rv = new ReaderView(this, mesHander, readerCSS,ty);
		rv.readMode=this.readerView.readMode;
		if(rv.readMode==1)
			rv.readMode=0;
		rv.setViewPage(this.readerView.getCurrentPage(),sbe.firstLineOffset, sbe.beginIndex);
		this.readerView = rv;
		this.setReaderContentView(true);
		if(readerView.readMode==3){
			this.readerView.readMode=0;
			this.showPanelBox(readPanelType);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.decoder!=null)
			this.decoder.freeDecoder();	
	}
	@Override
	public int countStrByteLen(char[] con, int startindex, int endindex) {
		return 0;
	}

	@Override
	public String getBookAuthor() {
		
		return decoder.getBookAuthor();
	}

	@Override
	public BookIndexData[] getBookChaper() {
		return decoder.getBookChapter();
	}

	@Override
	public String getBookName() {
			
		return decoder.getBookName();
	}
	@Override
	public int getTotolLength() {
		return decoder.getTotalLen();
	}
	/*set first page */
	private void setFristPage(){
		LogUtil.e("=======setfirstpage====", "==========="); 
		// The flag makes this run at most once: a restored position in onCreate, or an earlier
		// call, blocks it. With no chapters the flag is cleared again so a later message 4 can
		// retry.
		if(ol_isSetViewPage==false){
			LogUtil.e("=======besetfirstpage====", "==========="); 
			ol_isSetViewPage=true;
		BookIndexData[] olchap = decoder.getBookChapter();
		if(olchap!=null&&olchap.length>0)
			this.readerView.setViewPage(olchap[0].bookName,0,0);
		else
			ol_isSetViewPage=false;
		}
	}
	@Override
	public void handleReaderMessage(Message msg) {
		switch (msg.what) {
		case 4:
			this.setFristPage();		
			break;
		case 5:
			LogUtil.e("################","chap refresh back");
			try{
				Intent intent = this.getIntent();
				Bundle bundle = intent.getBundleExtra("bkintro");
				SingleBookEntry sbe = new SingleBookEntry(bundle);
				// The intent's entry is updated only when the decoder reports more chapters.
				// newChapCpunts is raised so it is never below chapCounts, then the entry is saved
				// to the intent and the database and the chapter list is rebuilt. Exceptions are
				// swallowed, leaving the reader unchanged.
				if(sbe.chapCounts<decoder.getChapCounts()){
					sbe.chapCounts=decoder.getChapCounts();
					if(sbe.chapCounts>sbe.newChapCpunts)
						sbe.newChapCpunts=sbe.chapCounts;
					intent.putExtra("bkintro", sbe.getBundle());
					DBOperator dbOperator = new DBOperator(this);
					dbOperator.updateSBE(sbe, this);
					this.bookChapterList=null;
					this.bookChapterList = new BookInfoList(this,6);
					bookChapterList.loadList(bookUrl);
					LogUtil.e("################","chap refresh ok"+sbe.chapCounts+"=="+sbe.newChapCpunts);
				}
			}catch(Exception e){}
			break;
		case 6:
			this.bookChapterList=null;
			this.bookChapterList = new BookInfoList(this,6);
			bookChapterList.loadList(bookUrl);
			break;
		default:
			break;
		}
	}
	@Override @Deprecated
	public BookPage readPage(int startPos, int readmod) {
		// The offset form ignores readmod and passes 0 to the decoder.
		return decoder.getNewPage(startPos, 0);
	}
	@Override
	public BookPage readNextPage(BookPage currentPage) {
		FlurryAgent.onEvent("onlinetext pv");
		// Neighbouring pages are fetched by the chapter ids stored on the current page, not by
		// offsets.
		return decoder.getNewPage(currentPage.ol_nextchapid);
	}
	@Override
	public BookPage readPrepage(BookPage currentPage) {
		return decoder.getNewPage(currentPage.ol_prechapid);
	}
	@Override
	public String ol_getChargeUrl(){
		return decoder.getChargeUrl();
	}
	@Override
	public String ol_getBookID() {
		
		return decoder.bookid;
	}
	@Override
	public int getCurrentChapIndex() {

		// The chapter index is derived from the current page's start position within the decoder's
		// chapter table.
		return OnlineBookDecoder.getChapIndex(this.readerView.pageManager.currentPage.startPos, this.getBookChaper());
	}
	
}

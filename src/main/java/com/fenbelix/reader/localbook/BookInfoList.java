/*
 * Keeps an in-memory list of BookIndexData records for one list type and mirrors single-book
 * changes into the database table that type maps to. Types are search hits, chapters, comments,
 * bookmarks, or all comments or bookmarks across books. loadList fills the list from the open
 * reader, the database or a scan of the text; keyword search runs on a background thread through
 * run(). isLoading and searchThread together let a search be stopped or superseded, and a finished
 * search hands listDatas to the handler in a message whose what is 11. The reader comes from the
 * constructor's context, so reader-based loads need a type that sets it.
 */
package com.fenbelix.reader.localbook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenbelix.reader.localbook.dataAccess.BookPage;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.reader.OnLineBookReader;
import com.fenbelix.reader.util.DatabaseManager;

import java.io.Serializable;
import java.util.Vector;

/** 记录书章节信息及书签信息类 */
public final class BookInfoList implements Runnable, Serializable{
	
	private static final long serialVersionUID = -7210499812893485640L;
//类型
	public static final int BOOKLIST_SEARCH = 0;	// 搜索
	public static final int BOOKLIST_CHAPTER = 1;	// 章节目录
	public static final int BOOKLIST_COMMENT = 2;	// 评论
	public static final int BOOKLIST_MARK = 3;		// 标签
	public static final int BOOKLIST_TOTAL_COMMENT = 4;	// 全部评论
	public static final int BOOKLIST_TOTAL_MARK = 5;	// 全部标签
	public static final int BOOKLIST_ONLINE_VIP_CHAP = 6; // 在线已购买的作品章节
	
	//数据库操作类型
	public static final int DATABASE_TYPE_SUCCESS = 0;//操作成功
	public static final int DATABASE_TYPE_FAIL = 1;	// 操作失败
	
	public Vector<BookIndexData> listDatas = new Vector<BookIndexData>();
	private DatabaseManager dm;

	/** 异步锁 */
	private volatile boolean isLoading = false;

	/** 当前搜索线程 */
	private transient volatile Thread searchThread;

	/** 当前阅读书的信息 */
	private BookReader bookReader;

	/**
	 * For every type other than the two all-books types and the per-book comment type, the context
	 * must be a BookReader or the cast throws; for those three types bookReader stays null.
	 */
	public BookInfoList(Context context, int listype) {
		listType = listype;
		if(listype!=BOOKLIST_TOTAL_COMMENT && listype!=BOOKLIST_TOTAL_MARK && listype!=BOOKLIST_COMMENT){
			bookReader = (BookReader)context;
		}
		dm = DatabaseManager.getDatabaseManager(context);
	}
	
	
	/** 列表类型 */
	private int listType;
	public int getListType(){
		return listType;
	}
	
	

	/** 添加书签,书批注信息 到数据库及容器中 */
	public int addData(BookIndexData pbookindexdata){
		// Stays DATABASE_TYPE_FAIL for the all-books types and for the search type, which has no
		// table, though a search-type record is still put into the list.
		int res = DATABASE_TYPE_FAIL;
		//全部批注、全部标签列表不写数据库
		if(listType == BOOKLIST_TOTAL_COMMENT ||  listType==BOOKLIST_TOTAL_MARK){
			return res;
		}
		// Works as a replace: an entry with the same bookID is dropped from the list and deleted
		// from the table before the new one is written, so re-adding an edited record leaves a
		// single copy.
		int i = isAviable(pbookindexdata);		//在容器中查找相同ID的记录
		if(i >= 0){ listDatas.remove(i);}		//有就删除
		
		switch(listType){
		case BOOKLIST_CHAPTER:
		case BOOKLIST_ONLINE_VIP_CHAP:
			dm.deleteElements_BookIndexData(pbookindexdata, "BookChapter");
			res = dm.addElements_BookIndexData(pbookindexdata,  "BookChapter");
			break;
		case BOOKLIST_COMMENT:
			dm.deleteElements_BookIndexData(pbookindexdata, "BookComment");
			res = dm.addElements_BookIndexData(pbookindexdata,  "BookComment");
			break;
		case BOOKLIST_MARK:
			dm.deleteElements_BookIndexData(pbookindexdata, "BookMarks");
			res = dm.addElements_BookIndexData(pbookindexdata,  "BookMarks");
			break;
		}
		// New records go to the front, so the list reads newest first.
		listDatas.add(0, pbookindexdata);
		return res;
	}

	// 返回容器中相同bookID元素的索引
	private int isAviable(BookIndexData bookIndexData) {
		// Linear scan that calls equals on each stored element's bookID; returns the first match
		// or -1.
		int retindex = -1;	// -1:不存在,其他为所在索引
		for (int i = 0; i < listDatas.size(); i++) {
			if(listDatas.elementAt(i).bookID.equals(bookIndexData.bookID)){
				retindex = i;
				break;
			}
		}
		return retindex;
	}

	/** 删除一条记录：在数据库和容器中 */
	@SuppressWarnings("unused")
	public int deleteData(BookIndexData pbidata)
	{
		// The all-books types return before the list is touched. Otherwise removeElement relies on
		// equals, which BookIndexData does not override, so the argument must be the same instance
		// the list holds.
		int i,res = DATABASE_TYPE_FAIL;
		for (i = 0; i < listDatas.size(); i++) {}
		if(listType==BOOKLIST_TOTAL_COMMENT || listType==BOOKLIST_TOTAL_MARK)
			return res;
		//在数据库中删除一条记录
		switch(listType){
		case BOOKLIST_CHAPTER:
		case BOOKLIST_ONLINE_VIP_CHAP:
			res=dm.deleteElements_BookIndexData(pbidata, "BookChapter");break;
		case BOOKLIST_COMMENT:
			res=dm.deleteElements_BookIndexData(pbidata, "BookComment");break;
		case BOOKLIST_MARK:
			res=dm.deleteElements_BookIndexData(pbidata, "BookMarks");break;
		}
		
		//在容器中删除
		listDatas.removeElement(pbidata);
		for (i = 0; i < listDatas.size(); i++) {}

		return res;
	}
	/**通过url删除一条或多条数据*/
	public void deleteData(String bookUrl){
		// Only the all-books types delete from the database by path here; every type then drops
		// the matching entries from the list.
		switch(listType){
			case BOOKLIST_TOTAL_COMMENT: dm.deleteElements_BookIndexData(bookUrl, "BookComment");break;
			case BOOKLIST_TOTAL_MARK: dm.deleteElements_BookIndexData(bookUrl, "BookMarks");break;
		}
		for (int i = 0; i < listDatas.size(); i++) {
			if(listDatas.elementAt(i).bookUrl.equals(bookUrl)) {
				listDatas.removeElementAt(i);
				// Stepping back keeps the index on the element that slid into the removed slot, so
				// adjacent matches at 3 and 4 are both removed.
				i--;
			}
		}
	}

	/** 更新数据库中的数据 */
	public int updateData(BookIndexData pbookindexdata) {
		// Changes only the database row, not the list entry; the all-books and search types get
		// DATABASE_TYPE_FAIL.
		int res = DATABASE_TYPE_FAIL;
		if(listType==BOOKLIST_TOTAL_COMMENT || listType==BOOKLIST_TOTAL_MARK)
			return res;
				switch(listType){
				case BOOKLIST_CHAPTER:
				case BOOKLIST_ONLINE_VIP_CHAP:
					res = dm.updateElements_BookIndexData(
							pbookindexdata, "BookChapter");
					break;
				case BOOKLIST_COMMENT:
					res = dm.updateElements_BookIndexData(
							pbookindexdata, "BookComment");
					break;
				case BOOKLIST_MARK:
					res = dm.updateElements_BookIndexData(
							pbookindexdata, "BookMarks");
					break;
				}
		return res;
	}

	/**
	 * 初始化参数并加载列表
	 * 搜索类型需要关键词,除全部批注、全部标签外需要url
	 * 参考getListDatas()
	 */
	
	private String searchWords;// 待搜索关键词
	private Handler comHandler;
	/**
	 * Refuses while a search is running, for the search type with empty keywords, and for any
	 * single-book type with an empty path; since && binds before ||, the path test covers the
	 * search type too. true means loading began, and search results arrive later through the
	 * handler.
	 */
	public boolean loadList(Handler handler, String keyWords, String url) {
		boolean retFlag = false;
		// 锁
		if (!isLoading) {
			comHandler = handler;
			searchWords = keyWords;
			
			if((this.listType == BOOKLIST_SEARCH && (keyWords == null || keyWords.length()<1))||
			(this.listType!=BOOKLIST_TOTAL_COMMENT && this.listType!=BOOKLIST_TOTAL_MARK)&&(url ==null||url.equals("")))
				retFlag = false;
			else{
				getListDatas(url, true);
				retFlag = true;
			}
		}
		return retFlag;
	}
	/**获取指定书的批注或书签数量 */
	public int getDataCount(String bookUrl){
		// Only the all-books types query a count; every other type gets -1.
		int rowCount = -1;
		if(listType==BOOKLIST_TOTAL_COMMENT || listType==BOOKLIST_TOTAL_MARK){
			switch(listType){
				case BOOKLIST_TOTAL_COMMENT:
					rowCount=dm.searchBookDataNum_BookIndexData("BookComment", bookUrl);break;
				case BOOKLIST_TOTAL_MARK:
					rowCount=dm.searchBookDataNum_BookIndexData("BookMarks", bookUrl);break;				
			}
			return rowCount;
		}
		return rowCount;
	}

	// 加载具体内容
	public void loadList(String url) {
		// Same loading without the text-extraction fallback and without changing the handler or
		// keywords.
		getListDatas(url, false);
	}

	/** 根据不同类型,建立容器数据 */
	private void getListDatas(String Url, boolean needFilledb) {
		switch (this.listType) {
		
		case BOOKLIST_SEARCH:// 搜索
			// 锁
			if (!isLoading) {
				// 初始化待搜信息数据
				listDatas.removeAllElements();
				// The flag is set and the thread stored before start(), so the new thread's first
				// isCurrentSearch check already sees itself as current.
				isLoading = true;
				// 单独开线程来进行该算法,防止界面阻塞
				searchThread = new Thread(this);
				searchThread.start();
			}
			break;
			
		case BOOKLIST_CHAPTER:	// 章节目录
		// Sources are tried in order: the reader's own chapter array, then rows saved under
		// "BookChapter", and only when both are empty and the caller asked for it, a text scan
		// whose entries addData also saves, so the next load finds them in the database.
		case BOOKLIST_ONLINE_VIP_CHAP://在线已购买的作品章节
			// 先从阅读器取得目录列表
			listDatas = getVectorBookChaper(bookReader.getBookChaper());
			
			// 尝试从数据库中获得目录列表
			if (listDatas == null || listDatas.size() == 0) {
				listDatas = dm.searchElements_BookIndexData(
						"BookChapter", Url, true);
			}
			if((listDatas==null || listDatas.size()==0) && needFilledb){	//仍然没有时,从正文中提取目录
				listDatas = get_TXT_BookChaper();
				
				// Signals that extraction finished; the message has what 0 and no object.
				if(comHandler!=null) comHandler.sendMessage(new Message());
			}
			break;
	
		case BOOKLIST_COMMENT:	// 用户批注
			listDatas = dm.searchElements_BookIndexData(
					"BookComment", Url, false);
			break;
		case BOOKLIST_MARK: // 书签
			listDatas = dm.searchElements_BookIndexData(
					"BookMarks", Url, false);
			break;
		case BOOKLIST_TOTAL_COMMENT: // 所有用户批注
			listDatas = dm.searchElements_BookIndexData(
					"BookComment", null, false);
			break;
		case BOOKLIST_TOTAL_MARK: // 所有书签
			listDatas = dm.searchElements_BookIndexData(
					"BookMarks", null, false);
			break;
		}
	}

	@Override
	public void run() {
		//在线阅读
		if(OnLineBookReader.class.isInstance(bookReader)){
			// Online readers are searched chapter by chapter; any other reader is searched page by
			// page from the start.
			ol_search();
		}
		//本地阅读
		else{
			search();
		}

		// Cleared after either search finishes, unless a newer search has started, so loadList can start another one.
		if (searchThread == Thread.currentThread()) isLoading = false;
	}

	/** 在线书搜索执行方法 */
	private void ol_search() {
		BookPage bookPage = new BookPage();
		BookIndexData[] chap = bookReader.getBookChaper();
		try {
			if(chap != null && chap.length>0){
				// Each chapter gets an equal share of the book: with 4 chapters the share is 0.25
				// and chapter 2 starts at 0.5.
				float perchapperc = 1.0F/chap.length;	// 每章占总的百分比
				
				// Stopping or a newer search ends the loop at the next chapter; chapters with
				// pageStartPos of zero or less are skipped.
				for (int i = 0; i < chap.length && isCurrentSearch(); i++) {
					if(chap[i].pageStartPos >0)
					{
						// Pauses 200 ms before each chapter read.
						Thread.sleep(200);
						// The chapter's bookName field serves as its chapter ID for the page
						// request, and startPos 0 asks for the chapter's beginning.
						bookPage.ol_chapid=chap[i].bookName;
						bookPage.ol_prechapid=chap[i].bookName;
						bookPage.ol_nextchapid=chap[i].bookName;
						bookPage.startPos =0;
						bookPage = bookReader.readNextPage(bookPage);
						
						get_BookSearch(listDatas, bookPage,perchapperc,i*perchapperc);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even after an exception, so the handler gets whatever matches were found;
		// comHandler must be non-null here.
		Message msg = new Message();
		msg.what = 11;
		msg.obj = listDatas;
		comHandler.sendMessage(msg);
	}
	/** 本地书搜索执行方法 */
	private void search() {
		BookPage bookPage = null;
		// Passing null asks for the first page; each later call continues from the page passed in,
		// and null ends the loop.
		bookPage = bookReader.readNextPage(bookPage);
		try {
			while(bookPage != null && isCurrentSearch()){
				Thread.sleep(200);
				get_BookSearch(listDatas, bookPage,-1,-1);
				bookPage = bookReader.readNextPage(bookPage);
			}
			
			
			// Unlike the online path, this message is sent only when the loop ends without an
			// exception.
			Message msg = new Message();
			msg.what = 11;
			msg.obj = listDatas;
			comHandler.sendMessage(msg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 将章节数组转为容器 */
	private Vector<BookIndexData> getVectorBookChaper(BookIndexData[] bics) {
		// Returns null for a missing or empty array so getListDatas falls through to the database.
		if (bics == null || bics.length == 0) {
			return null;
		}
		Vector<BookIndexData> datas = new Vector<BookIndexData>();

		for (int i = 0; i < bics.length; i++) {
			datas.addElement(bics[i]);
		}
		return datas;
	}

	/** 获得搜索结果 */
	private void get_BookSearch(Vector<BookIndexData> datas, BookPage bookPage,float perchapperc,float laterperc) 
	{
		// searchWords is non-empty here because loadList rejects empty keywords for the search
		// type.
		char[] searchChar = searchWords.toCharArray();
		
		// The bound stops where fewer characters than the keyword remain; a full comparison runs
		// only where the first character matches.
		for (int i = 0; i <= bookPage.content.length-searchChar.length; i++) {
			if(bookPage.content[i] == searchChar[0]){
				String eqStr = new String(bookPage.content, i, searchChar.length);
				if(eqStr.equals(searchWords)){
					
					// 文本内容
					String contentStr;
					// The snippet is the keyword plus up to ten following characters, or the rest
					// of the page when it ends sooner.
					if(i+searchChar.length+10 <bookPage.content.length)
						contentStr = new String(bookPage.content, i, searchChar.length+10);
					else
						contentStr = new String(bookPage.content, i, bookPage.content.length-i);
					
					// 百分比
					float firstStartLen;
					if(perchapperc >0)
					{
						// 在线书:按章节在全书中的比例计算
						firstStartLen = i*1f/bookPage.content.length*perchapperc+laterperc;
						// Appending zeros ensures two decimals before cutting: a match at 50 of
						// 200 characters with share 0.25 and start 0.5 gives 0.5625, then
						// "56.25000", then "56.25%"; 0.5 would give "50.0000" and "50.00%".
						String percentStr =firstStartLen*100+"000";
						percentStr =percentStr.substring(0,percentStr.indexOf('.')+3)+"%";
			
						// beginIndex stores the match offset relative to the page's startindex.
						BookIndexData bookIndexData = new BookIndexData(bookPage.contentStartPos,
								i-bookPage.startindex, contentStr,  percentStr, bookReader.bookUrl);
						datas.addElement(bookIndexData);		
					}else{
						// 本地书:按字节位置占总长度计算
						int wl = bookReader.countStrByteLen(bookPage.content, bookPage.startindex, i);
						// The page's starting byte plus the bytes from startindex to the match, as
						// a percentage of the total length rounded to two decimals: 1234 of 5000
						// bytes gives 24.68%.
						float percentFloat = (float)((bookPage.startPos + wl)*100)/ bookReader.getTotolLength();
						String percentStr =(float)Math.round(100*percentFloat)/100 + "%";
						BookIndexData bookIndexData = new BookIndexData(bookPage.contentStartPos,
								i-bookPage.startindex, contentStr,  percentStr, bookReader.bookUrl);
						datas.addElement(bookIndexData);				
					}
				}
			}
		}
	}

	/** 停止搜索 */
	public void stop_BookSearch() {
		// Clearing the flag ends the running loop at its next isCurrentSearch check and lets
		// loadList start another load.
		isLoading = false;
	}

	private boolean isCurrentSearch() {
		// Both checks matter: a newer search sets isLoading true again, so an older thread stops
		// only because searchThread no longer names it.
		return isLoading && searchThread == Thread.currentThread();
	}
	
	
	/** 没有目录时,从正文中查找章节标题 */
	private final char[] KEYWORD1 = { '\u7b2c' };// 第一关键字
	/**
	 * A heading is matched as a KEYWORD1 character, then within the next ten characters a KEYWORD2
	 * character immediately followed by a KEYWORD3 character.
	 */
	private final char[] KEYWORD2 = { '\u7ae0', '\u8282', '\u56de', '\u5377', '\u96c6', '\u90e8', '\u54c1' };// 第二关键字
	/**
	 * KEYWORD3 characters mark both the break after the heading number and the end of the title.
	 */
	private final char[] KEYWORD3 = { '\r', '\n', '\u3000', '\ua1a1', ' ' };// 第三关键字
	private Vector<BookIndexData> get_TXT_BookChaper() {
		Vector<BookIndexData> datas = new Vector<BookIndexData>();
		
		BookPage bookPage = null;
		bookPage = bookReader.readNextPage(bookPage);
		while(bookPage != null){
			int temp = bookPage.content.length;
			for (int i = 0; i < temp; i++) {
				// 标签开头,找到一级关键字标志
				if (isKeyword(bookPage.content[i], KEYWORD1)) {
					// interval 一级关键字后到二级关键字之前字符数最大值
					int interval = 10;
					int startInx = i;
					
					// 标签序号,找到二级关键字标志
					while (interval-- > 0 && ++i < temp) {
						
						// The i + 1 bound keeps the look-ahead inside the page.
						if (this.isKeyword(bookPage.content[i], KEYWORD2)
								&& i + 1 < temp
								&& this.isKeyword(bookPage.content[i + 1],
										KEYWORD3)) {

							String keyStr;
							int curlen = 20;
							// From the KEYWORD2 position the end is sought two characters at a
							// time for at most 20 steps; the title runs from the KEYWORD1
							// character through the KEYWORD3 character found.
							while (curlen-- > 0 && (i += 2) < temp) {
								// 标签结尾,	查找分隔符确定本章节标题尾
								if (this.isKeyword(bookPage.content[i],
										KEYWORD3)) {
									
									keyStr = new String(bookPage.content,
											startInx, i - startInx + 1);
									// Line breaks and ']' become spaces, so the stored title holds
									// no line breaks.
									keyStr = keyStr.replaceAll("\r", " ");
									keyStr = keyStr.replaceAll("\n", " ");
									keyStr = keyStr.replaceAll("]", " ");

									int wl = bookReader.countStrByteLen(bookPage.content, bookPage.startindex, startInx);
									
									// Computed the same way as in the local search branch.
									float percentFloat = (float)((bookPage.startPos + wl)*100)/ bookReader.getTotolLength();
		//保留小数
									String percentStr =(float)Math.round(100*percentFloat)/100 + "%";
									
									
									// 如果搜索到的第一项
									if (datas.size() == 0) {
										
										BookIndexData bookIndexData = new BookIndexData(bookPage.contentStartPos,
												startInx-bookPage.startindex, keyStr,  percentStr, bookReader.bookUrl);
										datas.addElement(bookIndexData);
									} else {
										// 取出之前的章节的百分比，判断是否大于1%把当前的章加到章节列表

										BookIndexData pbData = (BookIndexData) datas
												.elementAt(datas.size() - 1);
										// The previous kept entry's percentage is parsed back from
										// its string; a heading is kept only more than one point
										// later, so after 12.5% one at 13.2% is dropped and one at
										// 13.6% kept.
										String temppstr = pbData.percentStr
												.replaceAll("%", "");
										float tempf = Float
												.parseFloat(temppstr);
										if (percentFloat - tempf > 1) {
											BookIndexData bookIndexData = new BookIndexData(bookPage.contentStartPos,
													startInx-bookPage.startindex, keyStr,  percentStr, bookReader.bookUrl);
											datas.addElement(bookIndexData);
										}
									}
									// The scan then resumes past the characters already consumed,
									// since i has advanced.
									break;
								}
							}
							break;
						}
					}
				}
			}
			
			bookPage = bookReader.readNextPage(bookPage);
		}
		if(datas.size()==0) {
			// With no heading found, one entry at position 0 and 0.0% is added so the catalog is
			// never empty.
			BookIndexData data = new BookIndexData(0, 0, "\u7bc7\u5934", "0.0%", bookReader.bookUrl);
			datas.addElement(data);
		}
		for(int i=0;i<datas.size();i++)
		{
			// Each extracted entry is saved through addData into the table for the current list
			// type.
			addData(datas.elementAt(i));
		}
		return datas;
	}

	// 判断字符是否在关键字数组中
	private boolean isKeyword(int c, char[] keyword) {
		// Linear membership test of the character in the given array.
		boolean res = false;
		for (int i = 0; i < keyword.length; i++) {
			if (c == keyword[i]) {
				res = true;
				break;
			}
		}
		return res;
	}
}

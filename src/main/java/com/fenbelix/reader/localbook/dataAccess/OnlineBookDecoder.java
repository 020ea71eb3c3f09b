/*
 * Keeps an online book's local cache file as a run of blocks, each an int tag, an int byte length
 * and that many bytes, tagged as book info, chapter list, cover image or chapter content. openBook
 * opens the file and initOnlineBook replays the blocks to rebuild the book metadata, the chapter
 * array and each chapter's cached file offset. getNewPage(String) serves a chapter from the file
 * when its offset is known; otherwise it fetches the chapter over HTTP, appends it and records the
 * offset. loadchap builds chapter lists on a background thread that shares chap, chapNums and the
 * static ischaploading flag with the reader thread, and freeDecoder waits for that thread before
 * closing the file.
 */
package com.fenbelix.reader.localbook.dataAccess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.FileSYS;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance owns one open cache file. Entries in chap keep the order they were received in,
 * and an entry's pageStartPos stays -1 until its content block has been read or written.
 */
public class OnlineBookDecoder implements BookDecoder {
	/**
	 * 保存在块文件中的数据头描述
	 */
	public final static int BOOK_INFO_BLOCK = 10001;
	/**
	 * A chapter block holds a JSON object whose list array is appended to chap when the file is
	 * scanned; a file may hold several of these blocks.
	 */
	public final static int BOOK_CHAPTER_BLOCK = 10002;
	public final static int BOOK_COVER_BLOCK = 10003;

	/**
	 * A content block holds the chapter's JSON page with the curchapid key added, so a scan can
	 * map the block back to its chapter.
	 */
	public final static int BOOK_CONTENT_BLOCK = 10004;

	public final static String BOOK_CONTENT_CHAP_KEY = "curchapid";
	/**
	 * booktype takes the book info's free field: 0 means the list is fetched from the server, and
	 * any other value means it is generated locally.
	 */
	public final static int BOOK_TYPE_CHARGE=0;
	public final static int BOOK_TYPE_FREE=1;
	
	public String bookid;
	public int booktype;

	private String readchapterurl;
	private String bookinfoJson;
	private String bookName;// -书名
	private String buychapUrl;
	/**
	 * In each entry, bookName holds the chapter id, content the title, title the previous id,
	 * comment the next id, cStartLines the price, onlineMarkUrl the recharge value and cEndPos the
	 * content length.
	 */
	private BookIndexData[] chap;// -图书章节
	/**
	 * Content blocks read before their chapter entry exists wait here until the next chapter block
	 * is merged.
	 */
	private Vector<BookIndexData> tempchap;
	/**
	 * Starts as blocks_num from the book info; it is raised to chap.length when the list is
	 * longer, and loadchap loads entries up to this count.
	 */
	private int chapNums;// -图书章节数

	private int totalLenth;// -全书文字数量
	private BookDataBlock[] block;

	private OnlinePageGetter pageGetter;
	String pageinfo = " ";
	private String bookAuthor = " ";// 扩展属性：作者

	/**
	 * Offset of the cover block's tag, or -1 while no cover has been found or written.
	 */
	private long coverPointerPos = -1;
	/**
	 * Last offset this class reached; it also becomes a page's endpos.
	 */
	private long filePointerPos;// 本地文件指针的位置

	private MessageData bookInfo;
	private RandomAccessFile bkfileReader;

	/**
	 * Set by freeDecoder while a list load runs, so the loader thread closes the file when it
	 * finishes.
	 */
	private boolean isreaderclose = false;
	private BookReader fatherContext;

	/**
	 * Static, so every decoder instance shares it.
	 */
	public static boolean ischaploading = false;
	public String chapListUrl;

	/**
	 * Does no I/O; openBook must run before any read or save method, because they all use
	 * bkfileReader.
	 */
	public OnlineBookDecoder(BookReader context) {
		fatherContext = context;
		block = new BookDataBlock[2];
		block[0] = new BookDataBlock();
		block[1] = new BookDataBlock();

		tempchap = new Vector<>();
	}

	@Override
	public int countBytesLength(char[] ch, int chStartIndex, int chEndIndex) {
		return chEndIndex - chStartIndex;
	}

	@Override
	public void freeDecoder() {
		// Closing now would pull the file out from under the loader thread, so the close waits for
		// that thread.
		if (ischaploading) {// 正在加载不能关闭
			isreaderclose = true;
		} else {
			if (bkfileReader != null) {
				try {
					bkfileReader.close();
					bkfileReader = null;
				} catch (Exception e) {

				}
			}
		}

	}

	@Override
	public String getBookAuthor() {
		return bookAuthor;
	}

	@Override
	public BookIndexData[] getBookChapter() {
		return chap;
	}

	@Override
	public String getBookIntro() {
		return pageinfo;
	}

	@Override
	public String getBookName() {

		return this.bookName;
	}

	@Override
	public int getBookPageLen(int startPos, boolean jumpWay) {
		return -1;
	}

	@Override
	public int getBookType() {
		return 3;
	}

	@Override
	public Bitmap getCoverPic() {
		LogUtil.e("======load", "readcoverssss");
		if (coverPointerPos > 0) {
			try {
				bkfileReader.seek(coverPointerPos);
				if (bkfileReader.readInt() == BOOK_COVER_BLOCK) {
					byte[] bin = new byte[bkfileReader.readInt()];
					bkfileReader.read(bin);
					filePointerPos = bkfileReader.getFilePointer();
					return BitmapFactory.decodeByteArray(bin, 0, bin.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	@Deprecated
	public BookPage getNewPage(int chappos, int len) {
		LogUtil.e("=====getnewpage==", "===" + chappos);
		BookIndexData bookIndexData = getChapData(chappos, chap);
		if (bookIndexData != null) {
			try {
				return readFromLocal(bookIndexData);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return makeErrorPage("无法获取在线书籍，可能获取的章节不存在。" + chappos,
				BOOK_COVER_BLOCK, null);
	}

	public BookPage getNewPage(String chapid) {
		LogUtil.e("=====getnewpage==", "=ppp==" + chapid);
		try {
			
			// Returns null when the chapter list is not loaded yet or the id is absent, which
			// leads to the error page below.
			BookIndexData bookIndexData = getChapData(chapid);
			if (bookIndexData != null) {
				if(bookIndexData.pageStartPos>=0){//已经读取
					return readFromLocal(bookIndexData);
				}else{
					return readFromNet(chapid, bookIndexData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return makeErrorPage("无法获取在线书籍，可能获取的章节不存在。" + chapid,
				BOOK_COVER_BLOCK, null);
	}

	/**
	 * Builds the page from the content block at the chapter's offset, passing the offset just past
	 * that block as endpos.
	 */
	private BookPage readFromLocal(BookIndexData bookIndexData)
			throws IOException {
		if (bookIndexData.pageStartPos >= 0) {
			LogUtil.e("=====readfromlocal==", "==========");
			bkfileReader.seek(bookIndexData.pageStartPos);
			// The tag check makes an offset that does not point at a content block produce the
			// error page instead of reading wrong data.
			if (bkfileReader.readInt() == BOOK_CONTENT_BLOCK) {
				byte[] bin = new byte[bkfileReader.readInt()];
				bkfileReader.read(bin);
				filePointerPos = bkfileReader.getFilePointer();
				return makeBookPage(DataConVersion.getString(bin),
						bookIndexData, filePointerPos);
			}
		}

		return makeErrorPage("本地缓存章节读取失败！", BOOK_INFO_BLOCK, bookIndexData);
	}

	private BookPage readFromNet(String chapid, BookIndexData bookIndexData) {
		LogUtil.e("=====readfrom net==", "==========");
		BookPage page = null;
		// For example, bookid 42 and chapid "7" give readchapterurl + "?bookid=42&index=7".
		String requesturl = readchapterurl + "?bookid=" + bookid + "&index="
				+ chapid;
		HTTPRequest request = new HTTPRequest(fatherContext, requesturl, true);
		HTTPResponse response = request.fetch();
		if (response.statusCode == 200) {
			try {
				JSONObject object = new JSONObject(response.content);

				// Result 1 shows the raw response text as the page, and results 2, 3 and 4 give
				// fixed messages; 0 and any other value continue on to be saved.
				switch (object.getInt("result")) {
				case 0:

					// When isurl is 1, content holds a URL; its fetched body replaces content and
					// isurl becomes 0, so the saved block holds the text.
					if (object.getInt("isurl") == 1) {
						HTTPRequest request1 = new HTTPRequest(fatherContext,
								object.getString("content"), true);
						response = request1.fetch();
						if (response.statusCode == 200) {
							object.put("content", response.content);
							object.put("isurl", 0);
						} else {
							return makeErrorPage(
									"获取免费书页面失败！+错误代码" + response.statusCode,
									10002,
									bookIndexData);
						}
					}

					break;
				case 2:
					return makeErrorPage("找不到您要读取的图书！",
							10002, bookIndexData);
				case 4:
					return makeErrorPage("获取免费书页面失败！+错误代码：其他错误！",
							10002, bookIndexData);
				case 3:
					return makeErrorPage("找不到您要读取的章节",
							10002, bookIndexData);
				case 1:
					return makeErrorPage(response.content,
							10004, bookIndexData);
				}

				// Appends the page to the file and updates the chapter's offset. It returns null
				// on failure, and makeBookPage then returns null, which gives the parse-error page.
				String pagejson = saveBookContent(object, chapid, bookIndexData);
				// saveBookContent has already moved filePointerPos past the new block, so it
				// serves as the page's end position.
				page = makeBookPage(pagejson, bookIndexData,
						filePointerPos);
				if (page == null) {
					page = makeErrorPage("在线书页面解析出错！",
							10002, bookIndexData);
				}
			} catch (Exception e) {
				// A missing result, isurl or content key, or a second fetch that throws, also ends
				// here.
				page = makeErrorPage("在线书页面解析出错！",
						10002, bookIndexData);
			}
		} else {
			page = makeErrorPage("获取在线书页面失败！+错误代码" + response.statusCode,
					10002, bookIndexData);
		}

		return page;

	}

	/**
	 * The error text becomes the page content, and the chapter ids are copied when index data is
	 * given, so previous and next navigation keeps working on an error page.
	 */
	private BookPage makeErrorPage(String error, int errorcode,
			BookIndexData bookIndexData) {
		BookPage bkPage = new BookPage();
		bkPage.content = error.toCharArray();
		if (bookIndexData != null) {
			bkPage.ol_chapid = bookIndexData.bookName;
			bkPage.ol_prechapid = bookIndexData.title;
			bkPage.ol_nextchapid = bookIndexData.comment;
			bkPage.contentStartPos = (int) bookIndexData.pageStartPos;
		}
		bkPage.startindex = 0;
		bkPage.startPos = bkPage.contentStartPos;
		// endindex is the last char index: a 5-char message gives 4.
		bkPage.endindex = bkPage.content.length - 1;
		bkPage.ol_errorCode = errorcode;
		return bkPage;
	}

	/**
	 * Parses pagejson and takes its content text; a bad or null string is caught and null is
	 * returned.
	 */
	private BookPage makeBookPage(String pagejson,
			BookIndexData bookIndexData, long endpos) {
		BookPage page = null;
		try {
			LogUtil.e("=====page==", "" + pagejson);
			JSONObject jsonObject = new JSONObject(pagejson);

			page = new BookPage();
			page.content = jsonObject.getString("content").toCharArray();
			page.ol_chapid = bookIndexData.bookName;
			page.ol_prechapid = bookIndexData.title;
			page.ol_nextchapid = bookIndexData.comment;
			page.contentStartPos = (int) bookIndexData.pageStartPos;
			page.startindex = 0;
			page.startPos = page.contentStartPos;
			page.endindex = page.content.length - 1;
			page.endpos = (int) endpos;
		} catch (Exception e) {
			e.printStackTrace();
			page = null;
		}
		return page;
	}

	@Override
	public byte[] getPic(int picID) {
		return null;
	}

	@Override
	public int[][] getPicInfo() {
		return null;
	}

	@Override
	public int getTotalLen() {
		return this.totalLenth;
	}

	@Override
	public void notifyBookReader() {

	}

	@Override
	public boolean openBook(MessageData bl) throws Exception {
		bookInfo = bl;
		bkfileReader = new RandomAccessFile(bookInfo.mCon_bURL, "rw");
		filePointerPos = bkfileReader.getFilePointer();
		this.initOnlineBook();
		pageGetter = new OnlinePageGetter(this.fatherContext, this);
		return false;
	}

	/**
	 * Reads blocks from the current position until the end of the file or an unknown tag.
	 * Exceptions stop the scan but keep what was already loaded.
	 */
	private void initOnlineBook() {
		try {
			if (bkfileReader.length() > 0) {
				long filesize = bkfileReader.length();
				boolean isrefresh = true;
				while (isrefresh) {
					// Records the block's start so that cover and content offsets point at the
					// tag.
					filePointerPos = bkfileReader.getFilePointer();
					if (filePointerPos < filesize) {
						switch (bkfileReader.readInt()) {
						case BOOK_INFO_BLOCK: {
							LogUtil.e("********load***********", "===BOOK_INFO_BLOCK"+filePointerPos);
							byte[] bin = new byte[bkfileReader.readInt()];
							bkfileReader.read(bin);
							refreshBookInfo(DataConVersion.getString(bin));
							break;
						}

						case BOOK_CHAPTER_BLOCK: {
							LogUtil.e("********load***********", "===BOOK_CHAPTER_BLOCK"+filePointerPos);
							byte[] bin = new byte[bkfileReader.readInt()];
							bkfileReader.read(bin);
							addChapter(DataConVersion.getString(bin));
							// Content blocks met before this chapter block were parked in
							// tempchap; now that entries exist, they are matched by id.
							copyTempchapToChap();
							break;
						}

						case BOOK_COVER_BLOCK: {
							LogUtil.e("********load***********", "===BOOK_COVER_BLOCK"+filePointerPos);
							coverPointerPos = filePointerPos;
							bkfileReader.skipBytes(bkfileReader.readInt());
							break;
						}

						case BOOK_CONTENT_BLOCK: {
							LogUtil.e("********load***********", "===BOOK_CONTENT_BLOCK"+filePointerPos);
							byte[] bin = new byte[bkfileReader.readInt()];
							bkfileReader.read(bin);
							// Passing null makes addContentInfo look the chapter up by its
							// curchapid.
							addContentInfo(DataConVersion.getString(bin),
									filePointerPos, null);
							break;
						}
						default:
							isrefresh = false;
						}
					} else {
						break;
					}
				}

				LogUtil.e("=================", chap.length + "+++++++++++"
						+ chapNums);

				// When book info exists and fewer entries are stored than blocks_num, the rest is
				// loaded from the next index; for example, 120 of 300 gives loadchap(120).
				if (this.bookinfoJson != null
						&& this.bookinfoJson.length() > 0
						&& chap != null && chap.length < chapNums) {
					LogUtil.e("********load chap***********", "===" );
					loadchap(chap.length);
				}
				
				if(chap!=null && chap.length>chapNums){
					chapNums=chap.length;
				}
				LogUtil.e("=================", chap.length + "+++++++++++"
						+ chapNums);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fields are set in order and any missing key throws and is swallowed, so the fields after it
	 * keep their old values; bookinfoJson is stored first regardless.
	 */
	private void refreshBookInfo(String bkJson) {
		LogUtil.e("********load BookInfo***********", "===" + bkJson);
		try {
			bookinfoJson = bkJson;
			JSONObject object = new JSONObject(bookinfoJson);
			this.bookName = object.getString("title");
			this.bookAuthor = object.getString("author");
			this.totalLenth = object.getInt("words");
			this.pageinfo = object.getString("intro");
			this.bookid = object.getString("bookid");
			this.chapListUrl = object.getString("querychaplist_url");
			this.booktype = object.getInt("free");
			this.readchapterurl = object.getString("readchapter_url");
			buychapUrl=object.getString("buychapter_url");
			this.chapNums= object.getInt("blocks_num");
			
			LogUtil.e("********load chapListUrl***********", "===" + this.chapListUrl);
			LogUtil.e("********load readchapterurl***********", "===" + this.readchapterurl);
			LogUtil.e("********load buychapUrl***********", "===" + this.buychapUrl);
			
			// When the cache file is not under the online home directory, one host name in the
			// three URLs is swapped for another.
			if (bookInfo != null
					&& !bookInfo.mCon_bURL.contains(FileSYS
							.getByreadOnlineHome())) {
				this.chapListUrl = chapListUrl.replace("book.ebook-service.example",
						"read.ebook-service.example");
				this.readchapterurl = readchapterurl.replace("book.ebook-service.example",
						"read.ebook-service.example");
				this.buychapUrl = this.buychapUrl.replace("book.ebook-service.example", "read.ebook-service.example");
			}
			
			LogUtil.e("********load chapListUrl***********", "===" + this.chapListUrl);
			LogUtil.e("********load readchapterurl***********", "===" + this.readchapterurl);
			LogUtil.e("********load buychapUrl***********", "===" + this.buychapUrl);
		} catch (Exception e) {
		}
	}

	/**
	 * The parameter chap shadows the field. When no entry matches the id (the list is not loaded
	 * yet), the data goes into a new entry in tempchap.
	 */
	private void addContentInfo(String conJson, long pos, BookIndexData chap) {

		try {
			JSONObject conObject = new JSONObject(conJson);
			String chapid = conObject.getString(BOOK_CONTENT_CHAP_KEY);
			LogUtil.e("********load content***********", "===" + chapid+"=="+pos);
			if(chap==null){
				chap = getChapData(chapid);
			}
			if (chap != null) {
				
				chap.pageStartPos = pos;
				chap.comment = conObject.getString("nextid");
				chap.title = conObject.getString("previd");
				chap.cStartLines = conObject.getInt("price");
				chap.onlineMarkUrl = conObject.getString("recharge");
				chap.cEndPos=conObject.getString("content").length();
			} else {
				BookIndexData bData = new BookIndexData();
				bData.bookName=chapid;
				bData.pageStartPos = pos;
				bData.comment = conObject.getString("nextid");
				bData.title = conObject.getString("previd");
				bData.cStartLines = conObject.getInt("price");
				bData.onlineMarkUrl = conObject.getString("recharge");
				bData.cEndPos=conObject.getString("content").length();
				tempchap.add(bData);
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Each parked entry copies its offset and page data onto the chapter with the same id; parked
	 * entries with no match are dropped when the vector is cleared.
	 */
	private void copyTempchapToChap() {
		if (tempchap.size() > 0) {
			for (int i = 0; i < tempchap.size(); i++) {
				BookIndexData tchap = tempchap.elementAt(i);
				BookIndexData chap = getChapData(tchap.bookName);
				if (chap != null) {
					chap.pageStartPos=tchap.pageStartPos;
					chap.comment=tchap.comment;
					chap.title=tchap.title;
					chap.cStartLines=tchap.cStartLines;
					chap.onlineMarkUrl=tchap.onlineMarkUrl;
					chap.cEndPos=tchap.cEndPos;
				}
			}
			tempchap.removeAllElements();
		}
	}

	/**
	 * Appends the parsed entries to chap and posts message 4 or 6 to the reader's handler,
	 * depending on ol_isSetViewPage. A null parse result changes nothing.
	 */
	private void addChapter(String chapJson) {
		LogUtil.e("****addChapter*********", "***************************************");
		BookIndexData[] datas = makeNewChapter(chapJson);
		if (datas != null) {
			if (chap == null) {
				chap = datas;
			} else {
				BookIndexData[] newchap = new BookIndexData[datas.length
						+ chap.length];
				System.arraycopy(chap, 0, newchap, 0, chap.length);
				System.arraycopy(datas, 0, newchap, chap.length, datas.length);
				chap = newchap;
			}

			// The percent strings depend on the total count, so all of them are recomputed
			// whenever the list grows.
			for (int i = 0; i < chap.length; i++) {
				chap[i].percentStr = Utils.getPercentStr(chap.length, i);
			}
			LogUtil.e("======addChapter==", "=="+chap.length);
			if(!fatherContext.ol_isSetViewPage){
				Message msg = new Message();
				msg.what = 4;
				fatherContext.mesHander.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 6;
				fatherContext.mesHander.sendMessage(msg);
			}
			
		}
	}

	/**
	 * The thread fills chap from startindex onward and saves the new entries as a chapter block.
	 */
	public void loadchap(final int startindex) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ischaploading = true;
				LogUtil.e("===chap==", "aaa" + chap);
				if(booktype==BOOK_TYPE_CHARGE){
					loadChargeChap();
				}else{
					loadFreeChap();
				}
				// ischaploading is cleared before the call so that freeDecoder actually closes the
				// file.
				if (isreaderclose) {// 要关闭读取器
					isreaderclose = false;
					ischaploading = false;
					freeDecoder();
				}
				ischaploading = false;
				LogUtil.e("==== loadchapover==========", "=====");
			}

			// Free books need no list request: entries startindex to chapNums-1 are generated with
			// price 0, so startindex 0 and chapNums 3 give ids "0", "1" and "2".
			private void loadFreeChap() {
				try {
					JSONArray chapArray=new JSONArray();
					for(int i=startindex;i< chapNums;i++){
						JSONObject chapObject=new JSONObject();
						chapObject.put("chapid", "" + i);
						chapObject.put("chaptitle", "第" + i + "章");
						chapObject.put("price", 0);
						chapObject.put("bought", 1);
						chapArray.put(chapObject);
					}
					JSONObject tObject=new JSONObject();
					tObject.put("blocks_num",chapNums);
					tObject.put("balance",0);
					tObject.put("result",0);
					
					tObject.put("list", chapArray);
					saveBookChapter(tObject.toString());
					addChapter(tObject.toString());
					LogUtil.e("=======free chap===", "" + chap.length+"=="+tObject.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Pages through the server list starting at first_itm_idx = index and waits 5 s before
			// each request. It stops once index reaches blocks_num, a close is requested, a
			// request fails or index hits 5000.
			private void loadChargeChap() {
				String chaplisturl = chapListUrl + "?bookid=" + bookid;
				HTTPResponse response = null;
				JSONArray chapArray = new JSONArray();
				int index = startindex;
				int totlecoin = 0;
				while (index < 5000) {
					LogUtil.e("======loadchap==", index + "===" + chapNums);
					try {
						Thread.sleep(5000);
						HTTPRequest request = new HTTPRequest(fatherContext,
								chaplisturl + "&first_itm_idx=" + index, true);
						response = request.fetch();
						if (response.statusCode == 200) {
							LogUtil.e("===loadchap==", response.content);
							JSONObject object = new JSONObject(response.content);

							if (object.getInt("result") == 0) {
								totlecoin = object.getInt("balance");
								chapNums = object.getInt("blocks_num");
								JSONArray subArray = object.getJSONArray("list");
								if (subArray != null && subArray.length() > 0) {
									// Each page is added to chap at once, so the reader sees it,
									// but all pages go to the file together as one block.
									addChapter(response.content);
									for (int i = 0; i < subArray.length(); i++) {
										chapArray.put(subArray.getJSONObject(i));
									}
									index += subArray.length();
								}

								if (index >= chapNums || isreaderclose) {
									if (chapArray != null && chapArray.length() > 0) {
										JSONObject tObject=new JSONObject();
										tObject.put("blocks_num",chapNums);
										tObject.put("balance",totlecoin);
										tObject.put("result",0);
										
										tObject.put("list", chapArray);
										saveBookChapter(tObject.toString());
										
										LogUtil.e("=======charge chap===", "" + chap.length+"=="+tObject.toString());
									}
									break;
								}
							} else {
								// showInfoBox runs on the UI thread, so this thread ends.
								final String info = "获取章节列表失败" + response.content;
								fatherContext.runOnUiThread(() -> BookReader.showInfoBox(info, fatherContext));

								break;
							}
						} else {
							// Saving what has arrived lets initOnlineBook resume from chap.length
							// on the next open.
							if (index > 0) {// 已经成功保存了一部分
								JSONObject tObject=new JSONObject();
								tObject.put("blocks_num",chapNums);
								tObject.put("balance",totlecoin);
								tObject.put("result",0);
								
								tObject.put("list", chapArray);
								
								saveBookChapter(tObject.toString());
								LogUtil.e("=======charge chap===", "" + chap.length+"=="+tObject.toString());
							} else {
								final String info = "网络出错" + response.errorMessage;
								fatherContext.runOnUiThread(() -> BookReader.showInfoBox(info, fatherContext));
							}
							break;
						}

					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
				// Message 5 is sent only when an existing list was extended.
				if (startindex > 0) {
					Message msg = new Message();
					msg.what = 5;
					fatherContext.mesHander.sendMessage(msg);
				}
			}
		}).start();

	}

	/**
	 * Entries get pageStartPos -1, meaning not cached. Any parse error returns null.
	 */
	private BookIndexData[] makeNewChapter(String chapJson) {
		try {
			JSONObject object = new JSONObject(chapJson);
			JSONArray cArray = object.getJSONArray("list");
			BookIndexData[] datas = new BookIndexData[cArray.length()];
			JSONObject coObject = null;
			for (int i = 0; i < datas.length; i++) {
				coObject = cArray.getJSONObject(i);
				datas[i] = new BookIndexData();
				datas[i].content = coObject.getString("chaptitle");
				datas[i].bookName = coObject.getString("chapid");
				datas[i].cStartLines = coObject.getInt("price");
				datas[i].pageStartPos = -1;

			}
			return datas;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e2) {
			}
		}
		return null;
	}

	/**
	 * The info block is written only when no book info is loaded yet, and a missing chapter list
	 * then starts loading from index 0.
	 */
	public void saveBookInfo(String pageinfojson) {
		LogUtil.e("save====bookinfo====","=="+ pageinfojson);
		if (bookinfoJson == null || bookinfoJson.length() <= 0) {
			byte[] pageinfodata = DataConVersion.getBytes(pageinfojson);
			try {
				movefPointerToEnd();
				bkfileReader.writeInt(BOOK_INFO_BLOCK);
				bkfileReader.writeInt(pageinfodata.length);
				bkfileReader.write(pageinfodata);
				filePointerPos = bkfileReader.getFilePointer();
				refreshBookInfo(pageinfojson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(this.chap==null){
			loadchap(0);
		}
	}

	public void saveBookCover(byte[] covbin) {
		// coverPointerPos is taken after moving to the end, so it points at the tag that
		// getCoverPic checks.
		if (coverPointerPos < 0) {
			try {
				movefPointerToEnd();
				coverPointerPos = filePointerPos;
				bkfileReader.writeInt(BOOK_COVER_BLOCK);
				bkfileReader.writeInt(covbin.length);
				bkfileReader.write(covbin);
				filePointerPos = bkfileReader.getFilePointer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogUtil.e("====saveBookCover====","ok=="+filePointerPos+"="+covbin);
	}

	/**
	 * Appends a new block on every call without checking for duplicates, so each saved list adds
	 * its entries again on the next scan.
	 */
	public void saveBookChapter(String chapjson) {
		LogUtil.e("save====saveBookChapter====","=="+ chapjson);
		byte[] chapdata = DataConVersion.getBytes(chapjson);
		try {
			movefPointerToEnd();
			bkfileReader.writeInt(BOOK_CHAPTER_BLOCK);
			bkfileReader.writeInt(chapdata.length);
			bkfileReader.write(chapdata);
			filePointerPos = bkfileReader.getFilePointer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the JSON that was stored, with curchapid added, or null when writing fails.
	 */
	public String saveBookContent(JSONObject netPageJson, String chapid,
			BookIndexData chap) {
		LogUtil.e("save====saveBookContent====","=="+ netPageJson);
		String s = null;
		try {

			movefPointerToEnd();
			netPageJson.put(BOOK_CONTENT_CHAP_KEY, chapid);
			s = netPageJson.toString();
			byte[] con = DataConVersion.getBytes(s);
			bkfileReader.writeInt(BOOK_CONTENT_BLOCK);
			bkfileReader.writeInt(con.length);
			bkfileReader.write(con);
			// filePointerPos still holds the block's start here, which becomes the chapter's
			// offset; it must be read before the update below.
			addContentInfo(s, filePointerPos, chap);
			filePointerPos = bkfileReader.getFilePointer();
		} catch (Exception e) {
			e.printStackTrace();
			s = null;
		}
		return s;
	}

	/**
	 * Seeks only when the file is longer than filePointerPos, and errors are ignored.
	 */
	private void movefPointerToEnd() {

		try {
			long endPointerPos = bkfileReader.length();
			if (endPointerPos > filePointerPos) {
				filePointerPos = endPointerPos;
				bkfileReader.seek(filePointerPos);
			}
			LogUtil.e("+===movefPointerToEnd===",endPointerPos+"***"+filePointerPos+""+bkfileReader.getFilePointer());
		} catch (Exception e) {
		}
	}

	/**
	 * Finds the entry with this file offset: the 4th of 10 entries gives 3/10 = 0.3. No match
	 * gives 0.
	 */
	public static float getChapPercent(long chappos,BookIndexData [] chap){
		if(chap!=null && chappos>=0){
			for(int i=0;i<chap.length;i++){
				if(chap[i].pageStartPos==chappos){
					return (i*1.0f)/chap.length;
				}
			}
		}
		return 0;
	}
	
	public static BookIndexData getChapData(long chappos,BookIndexData [] chap){
		if(chap!=null && chappos>=0){
			for(int i=0;i<chap.length;i++){
				if(chap[i].pageStartPos==chappos){
					return chap[i];
				}
			}
		}
		return null;
	}
	
	/**
	 * No match gives 0, the same as the first chapter.
	 */
	public  static int getChapIndex(long chappos,BookIndexData [] chap){
		if(chap!=null && chappos>=0){
			for(int i=0;i<chap.length;i++){
				if(chap[i].pageStartPos==chappos){
					return i;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Chapter ids are kept in bookName.
	 */
	public BookIndexData getChapData(String chapID){
		if(chap!=null ){
			for(int i=0;i<chap.length;i++){
				if(chapID.equals(chap[i].bookName)){
					return chap[i];
				}
			}
		}
		return null;
	}

	public int getChapCounts(){
		return this.chapNums;
	}

	public String getChargeUrl() {
		return buychapUrl;
	}
	
	
}

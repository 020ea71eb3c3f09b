/*
 * Keeps one book in a local file that is appended to as a log of blocks, each an int type tag, an
 * int byte length and that many bytes of JSON or image data. openBook opens the file and
 * initOnlineBook replays every block in file order to rebuild the book info, the chapter list in
 * chap, the cover position and which chapters already have cached content. getNewPage serves a
 * chapter by seeking to its cached content block, or fetches it over HTTP and appends it through
 * saveBookContent. Chapter lists are fetched or built on a background thread that appends them
 * both to chap and to the file. The file handle and filePointerPos are shared by all of these
 * paths, and the synchronized methods keep their seeks and writes from interleaving.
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

public class EpubBookDecoder implements BookDecoder {
	/**
	 * Compared against booktype, which comes from the "free" field of the info JSON: 0 makes
	 * loadchap page the chapter list from the server, and any other value makes it build the list
	 * locally.
	 */
	public static final int BOOK_TYPE_CHARGE = 0;
	public static final int BOOK_TYPE_FREE = 1;
	/**
	 * Type tags written as the first int of every block; the same values are also reused as
	 * ol_errorCode on error pages.
	 */
	public static final int BOOK_INFO_BLOCK = 10001;
	public static final int BOOK_CHAPTER_BLOCK = 10002;
	public static final int BOOK_COVER_BLOCK = 10003;
	public static final int BOOK_CONTENT_BLOCK = 10004;

	/**
	 * saveBookContent adds this key to each stored content JSON, so a later scan can tie a content
	 * block back to its chapter id.
	 */
	public static final String BOOK_CONTENT_CHAP_KEY = "curchapid";
	/**
	 * Total chapter count taken from "blocks_num"; it can be larger than chap.length while
	 * chapters are still loading, and after a scan it is raised to chap.length if that is larger.
	 */
	private int chapNums;
	private int totalLenth;
	/**
	 * End of the last block read or written, or the start of the block being scanned;
	 * movefPointerToEnd and the save methods rely on it to place appended blocks.
	 */
	private long filePointerPos;
	/**
	 * Offset of the cover block's type tag; -1 means no cover has been found or written.
	 */
	private long coverPointerPos = -1;
	private String bookName;
	private String bookAuthor = " ";
	String pageinfo = " ";
	private String bookinfoJson;
	public String bookid;
	public String chapListUrl;
	private String buychapUrl;
	private String readchapterurl;
	public int booktype;
	/**
	 * Holds content entries whose chapter id isn't in chap yet, because a content block was met
	 * before its chapter list block; copyTempchapToChap merges them.
	 */
	private Vector<BookIndexData> tempchap;
	private RandomAccessFile bkfileReader;
	private MessageData bookInfo;
	private BookDataBlock[] block;
	/**
	 * In each entry bookName holds the chapter id, content the chapter title, title the previous
	 * id, comment the next id, cStartLines the price, and pageStartPos the file offset of cached
	 * content (-1 when not cached).
	 */
	private BookIndexData chap[];
	private BookReader fatherContext;

	public EpubBookDecoder(BookReader context) {
		fatherContext = context;
		block = new BookDataBlock[2];
		block[0] = new BookDataBlock();
		block[1] = new BookDataBlock();
		tempchap = new Vector<BookIndexData>();

	}

	/**
	 * Counts chars, not bytes: for example, indices 3 and 10 give 7.
	 */
	public int countBytesLength(char[] ch, int chStartIndex, int chEndIndex) {
		return chEndIndex - chStartIndex;
	}

	/**
	 * While a chapter-loading thread runs, only the close flag is set; that thread calls
	 * freeDecoder again when it finishes. Both sides synchronize on this object, so the flag can't
	 * be missed between the check and the close.
	 */
	public synchronized void freeDecoder() {
		if (chaploading) {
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

	public String getBookAuthor() {
		return bookAuthor;
	}

	public BookIndexData[] getBookChapter() {
		return chap;
	}

	public String getBookIntro() {
		return pageinfo;
	}

	public String getBookName() {
		return bookName;
	}

	public int getBookPageLen(int startPos, boolean jumpWay) {
		return -1;
	}

	public int getBookType() {
		return 3;
	}

	public synchronized Bitmap getCoverPic() {
		// 读取封面图片
		LogUtil.e("======load", "readcoverssss");
		// Only a recorded position above zero is read. A wrong tag, a bad length or any exception
		// gives null.
		if (coverPointerPos > 0) {
			try {
				bkfileReader.seek(coverPointerPos);
				if (bkfileReader.readInt() == BOOK_COVER_BLOCK) {
					byte[] bin = readBlockBytes();
					if (bin == null) {
						return null;
					}
					// Leaves filePointerPos at the end of the cover block, matching the real file
					// pointer.
					filePointerPos = bkfileReader.getFilePointer();
					return BitmapFactory.decodeByteArray(bin, 0, bin.length);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * Finds a chapter only by its exact cached content offset, so chapters that aren't cached
	 * can't be reached this way and get an error page instead.
	 */
	@Deprecated
	public BookPage getNewPage(int chappos, int len) {
		LogUtil.e("=====getnewpage==", "===" + chappos);
		BookIndexData chapdata = getChapData(chappos, chap);
		if (chapdata != null) {
			try {
				return readFromLocal(chapdata);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return makeErrorPage("无法获取在线书籍，可能获取的章节不存在。" + chappos, BOOK_COVER_BLOCK, null);
	}

	public BookPage getNewPage(String chapid) {
		// 读取分页内容
		LogUtil.e("=====getnewpage==", "=ppp==" + chapid);

		// 获取章节索引内容
		try {
			BookIndexData chapdata = getChapData(chapid);
			if (chapdata != null) {
				// A non-negative pageStartPos means the content block is already in the file; -1,
				// set by makeNewChapter, sends the request to the network.
				if (chapdata.pageStartPos >= 0) {
					return readFromLocal(chapdata);
				} else {
					return readFromNet(chapid, chapdata);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return makeErrorPage("无法获取在线书籍，可能获取的章节不存在。" + chapid, BOOK_COVER_BLOCK, null);
	}

	/**
	 * Seeks to the block's type tag and checks it before reading, so a stale offset returns an
	 * error page rather than some other block's bytes.
	 */
	private synchronized BookPage readFromLocal(BookIndexData chapdata) throws IOException {

		if (chapdata.pageStartPos >= 0) {
			LogUtil.e("=====readfromlocal==", "==========");
			bkfileReader.seek(chapdata.pageStartPos);
			if (bkfileReader.readInt() == BOOK_CONTENT_BLOCK) {
				byte[] bin = readBlockBytes();
				if (bin != null) {
					// The end of the content block becomes the page's endpos.
					filePointerPos = bkfileReader.getFilePointer();
					return makeBookPage(DataConVersion.getString(bin), chapdata,
							filePointerPos);
				}
			}
		}
		return makeErrorPage("本地缓存章节读取失败！", BOOK_INFO_BLOCK, chapdata);
	}

	private byte[] readBlockBytes() throws IOException {
		int len = bkfileReader.readInt();
		// Rejects a negative length or one longer than the bytes left. For example, with a
		// 100-byte file and the pointer at 20, a length of 90 exceeds the 80 remaining, so the
		// result is null.
		if (len < 0
				|| len > bkfileReader.length() - bkfileReader.getFilePointer()) {
			return null;
		}
		byte[] bin = new byte[len];
		bkfileReader.read(bin);
		return bin;
	}

	/**
	 * Requests readchapterurl with the book id and chapter id as query parameters, then saves a
	 * successful reply into the file before turning it into a page.
	 */
	private BookPage readFromNet(String chapid, BookIndexData chapdata) {
		LogUtil.e("=====readfrom net==", "==========");
		String requesturl = readchapterurl + "?bookid=" + bookid + "&index="
				+ chapid;
		HTTPRequest request = new HTTPRequest(fatherContext, requesturl, true);
		HTTPResponse response = request.fetch();
		BookPage page = null;
		if (response.statusCode == 200) {
			try {

				JSONObject object = new JSONObject(response.content);
				// Result 0 is success and 1 to 4 become error pages, with 1 showing the raw reply
				// text. Any other value falls through to saving, just as 0 does.
				switch (object.getInt("result")) {
				case 0:
					// When isurl is 1, "content" holds a URL. Its body is fetched and written back
					// into the object with isurl set to 0, so the stored block always holds the
					// text itself.
					if (object.getInt("isurl") == 1) {
						HTTPRequest request1 = new HTTPRequest(fatherContext,
								object.getString("content"), true);
						response = request1.fetch();
						if (response.statusCode == 200) {
							object.put("content", response.content);
							object.put("isurl", 0);
						} else {
							return makeErrorPage("获取免费书页面失败！+错误代码"
									+ response.statusCode, BOOK_CHAPTER_BLOCK,
									chapdata);
						}
					}
					break;
				case 1:
					return makeErrorPage(response.content, BOOK_CONTENT_BLOCK,
							chapdata);
				case 2:
					return makeErrorPage("找不到您要读取的图书！", BOOK_CHAPTER_BLOCK,
							chapdata);
				case 3:
					return makeErrorPage("找不到您要读取的章节", BOOK_CHAPTER_BLOCK,
							chapdata);
				case 4:
					return makeErrorPage("获取免费书页面失败！+错误代码：其他错误！",
							BOOK_CHAPTER_BLOCK, chapdata);
				}

				// saveBookContent returns null on failure; makeBookPage then fails to parse and
				// returns null, which becomes the parse error page below.
				page = makeBookPage(saveBookContent(object, chapid, chapdata),
						chapdata, filePointerPos);
				if (page == null) {
					page = makeErrorPage("在线书页面解析出错！", BOOK_CHAPTER_BLOCK,
							chapdata);
				}
			} catch (Exception e) {
				page = makeErrorPage("在线书页面解析出错！", BOOK_CHAPTER_BLOCK,
						chapdata);
			}
		} else {
			page = makeErrorPage("获取在线书页面失败！+错误代码" + response.statusCode,
					BOOK_CHAPTER_BLOCK, chapdata);
		}
		return page;
	}

	/**
	 * Builds a page whose text is the message itself. Without chapdata, the chapter ids and start
	 * position keep BookPage's defaults.
	 */
	private BookPage makeErrorPage(String error, int errorcode,
			BookIndexData chapdata) {
		BookPage bkPage = new BookPage();
		bkPage.content = error.toCharArray();
		if (chapdata != null) {
			bkPage.ol_chapid = chapdata.bookName;
			bkPage.ol_prechapid = chapdata.title;
			bkPage.ol_nextchapid = chapdata.comment;
			bkPage.contentStartPos = (int) chapdata.pageStartPos;
		}
		bkPage.startindex = 0;
		bkPage.startPos = bkPage.contentStartPos;
		// An empty message gives endindex -1.
		bkPage.endindex = bkPage.content.length - 1;
		bkPage.ol_errorCode = errorcode;
		return bkPage;
	}

	/**
	 * Only the "content" field of the JSON becomes page text; the chapter ids and start position
	 * are taken from chapdata, not from the JSON.
	 */
	private BookPage makeBookPage(String pagejson, BookIndexData chapdata,
			long endpos) {
		BookPage bkPage = null;
		try {
			LogUtil.e("=====page==", "" + pagejson);
			JSONObject object = new JSONObject(pagejson);
			bkPage = new BookPage();
			bkPage.content = object.getString("content").toCharArray();
			bkPage.ol_chapid = chapdata.bookName;
			bkPage.ol_prechapid = chapdata.title;
			bkPage.ol_nextchapid = chapdata.comment;
			bkPage.contentStartPos = (int) chapdata.pageStartPos;
			bkPage.startindex = 0;
			bkPage.startPos = bkPage.contentStartPos;
			bkPage.endindex = bkPage.content.length - 1;
			bkPage.endpos = (int) endpos;
		} catch (Exception e) {
			e.printStackTrace();
			bkPage = null;
		}
		return bkPage;
	}

	public byte[] getPic(int picID) {
		return null;
	}

	public int[][] getPicInfo() {

		return null;
	}

	public int getTotalLen() {
		return totalLenth;
	}

	public void notifyBookReader() {

	}

	public boolean openBook(MessageData bl) throws Exception {
		bookInfo = bl;
		// Mode "rw" allows appending blocks later and creates the file when it does not exist yet.
		bkfileReader = new RandomAccessFile(bookInfo.mCon_bURL, "rw");
		filePointerPos = bkfileReader.getFilePointer();
		initOnlineBook();
		// Always returns false; success is seen through the fields that the scan fills.
		return false;
	}

	private void initOnlineBook() {
		try {
			if (bkfileReader.length() > 0) {
				boolean isrefresh = true;
				long filesize = bkfileReader.length();
				// 每个数据块：类型(int) + 长度(int) + 数据
				while (isrefresh) {
					// Records each block's start before its tag is read, so a content block's
					// stored offset points at its tag, which readFromLocal checks.
					filePointerPos = bkfileReader.getFilePointer();
					if (filePointerPos >= filesize) {
						break;
					}

					switch (bkfileReader.readInt()) {
					case BOOK_INFO_BLOCK: // 图书基本信息
						LogUtil.e("********load***********", "===BOOK_INFO_BLOCK"
								+ filePointerPos);
						byte[] bin = readBlockBytes();
						if (bin == null) {
							isrefresh = false;
							break;
						}
						refreshBookInfo(DataConVersion.getString(bin));
						bin = null;
						break;
					case BOOK_CHAPTER_BLOCK:
						LogUtil.e("********load***********",
								"===BOOK_CHAPTER_BLOCK" + filePointerPos);
						byte[] bin1 = readBlockBytes();
						if (bin1 == null) {
							isrefresh = false;
							break;
						}
						addChapter(DataConVersion.getString(bin1));
						copyTempchapToChap();
						bin1 = null;
						break;
					case BOOK_COVER_BLOCK:
						LogUtil.e("********load***********", "===BOOK_COVER_BLOCK"
								+ filePointerPos);
						// The cover is only located here and skipped over; getCoverPic reads it
						// later on demand.
						coverPointerPos = filePointerPos;
						// Unlike the other block types, this skip doesn't check the length.
						bkfileReader.skipBytes(bkfileReader.readInt());
						break;

					case BOOK_CONTENT_BLOCK:
						LogUtil.e("********load***********",
								"===BOOK_CONTENT_BLOCK" + filePointerPos);
						byte[] bin2 = readBlockBytes();
						if (bin2 == null) {
							isrefresh = false;
							break;
						}
						addContentInfo(DataConVersion.getString(bin2),
								filePointerPos, null);
						bin2 = null;
						break;
					default:
						isrefresh = false;
						break;
					}
				}
				LogUtil.e("=================", chap.length + "+++++++++++"
						+ chapNums);
				// When the info block is present but fewer chapters were stored than blocks_num,
				// the rest are fetched starting at the count already held. For example, 40 stored
				// of 120 calls loadchap(40).
				if (bookinfoJson != null && bookinfoJson.length() > 0) {
					if (chap != null && chap.length < chapNums) {
						LogUtil.e("********load chap***********", "===");
						loadchap(chap.length);
					}
				}
				if (chap != null && chap.length > chapNums) {
					chapNums = chap.length;
				}
				LogUtil.e("=================", chap.length + "+++++++++++"
						+ chapNums);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any missing key throws and is swallowed, leaving the fields read before it updated and the
	 * rest unchanged.
	 */
	private void refreshBookInfo(String bkJson) {
		LogUtil.e("********load BookInfo***********", "===" + bkJson);
		try {
			bookinfoJson = bkJson;
			JSONObject object = new JSONObject(bookinfoJson);
			bookName = object.getString("title");
			bookAuthor = object.getString("author");
			totalLenth = object.getInt("words");
			pageinfo = object.getString("intro");
			bookid = object.getString("bookid");
			chapListUrl = object.getString("querychaplist_url");
			booktype = object.getInt("free");
			readchapterurl = object.getString("readchapter_url");
			buychapUrl = object.getString("buychapter_url");
			chapNums = object.getInt("blocks_num");
			LogUtil.e("********load chapListUrl***********", "===" + chapListUrl);
			LogUtil.e("********load readchapterurl***********", "===" + readchapterurl);
			LogUtil.e("********load buychapUrl***********", "===" + buychapUrl);
			// For files outside the online-home directory, one host name is replaced by another in
			// all three service URLs.
			if (bookInfo != null
					&& !bookInfo.mCon_bURL
							.contains(FileSYS.getByreadOnlineHome())) {
				chapListUrl = chapListUrl.replace("book.ebooks.example",
						"read.ebooks.example");
				readchapterurl = readchapterurl.replace("book.ebooks.example",
						"read.ebooks.example");
				buychapUrl = buychapUrl.replace("book.ebooks.example",
						"read.ebooks.example");
			}
			LogUtil.e("********load chapListUrl***********", "===" + chapListUrl);
			LogUtil.e("********load readchapterurl***********", "===" + readchapterurl);
			LogUtil.e("********load buychapUrl***********", "===" + buychapUrl);
		} catch (Exception e) {
		}
	}

	/**
	 * The chap parameter shadows the field. When it is null, the entry is found by the id stored
	 * under BOOK_CONTENT_CHAP_KEY; if no entry has that id yet, a placeholder goes into tempchap.
	 * cEndPos gets the content's char length.
	 */
	private void addContentInfo(String conJson, long pos, BookIndexData chap) {
		try {
			JSONObject conObject = new JSONObject(conJson);
			String chapid = conObject.getString(BOOK_CONTENT_CHAP_KEY);
			LogUtil.e("********load content***********", "===" + chapid + "=="
					+ pos);
			if (chap == null) {
				chap = getChapData(chapid);
			}
			if (chap != null) {
				chap.pageStartPos = pos;
				chap.comment = conObject.getString("nextid");
				chap.title = conObject.getString("previd");
				chap.cStartLines = conObject.getInt("price");
				chap.onlineMarkUrl = conObject.getString("recharge");
				chap.cEndPos = conObject.getString("content").length();
			} else {
				BookIndexData bData = new BookIndexData();
				bData.bookName = chapid;
				bData.pageStartPos = pos;
				bData.comment = conObject.getString("nextid");
				bData.title = conObject.getString("previd");
				bData.cStartLines = conObject.getInt("price");
				bData.onlineMarkUrl = conObject.getString("recharge");
				bData.cEndPos = conObject.getString("content").length();
				tempchap.add(bData);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs after each chapter block is added. Pending entries whose id is still missing are
	 * dropped, because the whole buffer is cleared anyway.
	 */
	private void copyTempchapToChap() {
		if (tempchap.size() > 0) {
			for (int i = 0; i < tempchap.size(); i++) {
				BookIndexData tchap = tempchap.elementAt(i);
				BookIndexData bData = getChapData(tchap.bookName);
				if (bData != null) {
					bData.pageStartPos = tchap.pageStartPos;
					bData.comment = tchap.comment;
					bData.title = tchap.title;
					bData.cStartLines = tchap.cStartLines;
					bData.onlineMarkUrl = tchap.onlineMarkUrl;
					bData.cEndPos = tchap.cEndPos;
				}
			}
			tempchap.removeAllElements();
		}
	}

	/**
	 * Appends the parsed entries after the existing ones and recomputes every percentStr, since
	 * each entry's share depends on the new total. A parse failure adds nothing and sends no
	 * message.
	 */
	private synchronized void addChapter(String chapJson) {
		LogUtil.e("****addChapter*********",
				"***************************************");
		BookIndexData datas[] = makeNewChapter(chapJson);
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
			for (int i = 0; i < chap.length; i++) {
				chap[i].percentStr = Utils.getPercentStr(chap.length, i);
			}

			LogUtil.e("======addChapter==", "==" + chap.length);
			// Posts what 4 to the reader's handler when its view page isn't set yet, otherwise
			// what 6.
			if (!fatherContext.ol_isSetViewPage) {
				Message msg = new Message();
				msg.what = 4;
				fatherContext.mesHander.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 6;
				fatherContext.mesHander.sendMessage(msg);
			}

		}

	}

	/**
	 * Set by freeDecoder while a load runs; read by the charge loader to stop paging, and cleared
	 * by the load thread when it closes the file.
	 */
	private boolean isreaderclose = false;
	/**
	 * Volatile because the load thread sets it and freeDecoder reads it from other threads.
	 */
	private volatile boolean chaploading = false;

	/**
	 * Runs the whole chapter-list load on a new thread. startindex is the first chapter index to
	 * request or generate.
	 */
	public void loadchap(final int startindex) {

		new Thread(new Runnable() {

			public void run() {

				chaploading = true;
				LogUtil.e("===chap==", "aaa" + chap);

				if (booktype == BOOK_TYPE_CHARGE) {
					loadChargeChap();
				} else {
					loadFreeChap();
				}
				synchronized (EpubBookDecoder.this) {
					chaploading = false;
					if (isreaderclose) {
						isreaderclose = false;
						freeDecoder();
					}
				}
				LogUtil.e("==== loadchapover==========", "=====");
			}

			// Pages the list from the server: each successful page is added to chap at once and
			// also collected into chapArray, which is written as one chapter block at the end.
			// Example: with chapNums 120 and pages of 50, index goes 0, 50, 100, 120, then one
			// block holding 120 entries is saved.
			private void loadChargeChap() {
				JSONArray chapArray = new JSONArray();
				int index = startindex;
				String chapUrl = chapListUrl + "?bookid=" + bookid;
				int totlecoin = 0;
				// The index cap bounds the loop even when blocks_num keeps it going.
				while (index < 5000) {
					LogUtil.e("======loadchap==", index + "===" + chapNums);

					try {
						// Waits five seconds before every request, including the first.
						Thread.sleep(5000);

						HTTPRequest request = new HTTPRequest(fatherContext,
								chapUrl + "&first_itm_idx=" + index, true);
						HTTPResponse response = request.fetch();
						if (response.statusCode == 200) {
							LogUtil.e("===loadchap==", response.content);
							JSONObject object = new JSONObject(
									response.content);
							if (object.getInt("result") == 0) {
								totlecoin = object.getInt("balance");
								chapNums = object.getInt("blocks_num");
								JSONArray subArray = object
										.getJSONArray("list");
								if (subArray != null && subArray.length() > 0) {

									addChapter(response.content);
									for (int i = 0; i < subArray.length(); i++) {
										chapArray.put(subArray.getJSONObject(i));
									}
									index += subArray.length();
								}
								// Continues while the last page had items, the server's count
								// isn't reached and no close is pending. Otherwise it falls
								// through to saving and the break.
								if (subArray != null && subArray.length() > 0
										&& index < chapNums && !isreaderclose) {
									continue;
								}
								if (chapArray != null && chapArray.length() > 0) {
									JSONObject tObject = new JSONObject();
									tObject.put("blocks_num", chapNums);
									tObject.put("balance", totlecoin);
									tObject.put("result", 0);
									tObject.put("list", chapArray);
									saveBookChapter(tObject.toString());
									LogUtil.e("=======charge chap===",
											chap.length + "=="
													+ tObject.toString());
								}
							} else {
								// showInfoBox runs on the UI thread, so this thread ends.
								final String info = "获取章节列表失败" + response.content;
								fatherContext.runOnUiThread(() -> BookReader.showInfoBox(info, fatherContext));
							}
						} else {

							// On an HTTP failure after some progress, whatever was gathered is
							// still saved. Only a failure at index 0 is reported to the user.
							if (index > 0) {
								JSONObject tObject = new JSONObject();
								tObject.put("blocks_num", chapNums);
								tObject.put("balance", totlecoin);
								tObject.put("result", 0);
								tObject.put("list", chapArray);
								saveBookChapter(tObject.toString());
								LogUtil.e("=======charge chap===",
										chap.length + "==" + tObject.toString());
							} else {
								final String info = "网络出错" + response.errorMessage;
								fatherContext.runOnUiThread(() -> BookReader.showInfoBox(info, fatherContext));
							}

						}
						break;
					} catch (Exception e) {
						// An exception skips the break, so the same index is retried after the
						// next five-second wait.
						e.printStackTrace();
					}
				}
				// A load that continues an existing list posts what 5 to the reader's handler when
				// it ends.
				if (startindex > 0) {
					Message msg = new Message();
					msg.what = 5;
					fatherContext.mesHander.sendMessage(msg);
				}
			}

			// Builds entries for ids startindex to chapNums-1 without any request, marked as free
			// and bought. The list is written to the file first and then added to chap.
			private void loadFreeChap() {
				try {
					JSONArray chapArray = new JSONArray();
					// If startindex is already at or past chapNums, an empty list is still saved
					// and added.
					for (int i = startindex; i < chapNums; i++) {
						JSONObject chapObject = new JSONObject();
						chapObject.put("chapid", "" + i);
						chapObject.put("chaptitle", "第" + i + "章");
						chapObject.put("price", 0);
						chapObject.put("bought", 1);
						chapArray.put(chapObject);
					}
					JSONObject tObject = new JSONObject();
					tObject.put("blocks_num", chapNums);
					tObject.put("balance", 0);
					tObject.put("result", 0);
					tObject.put("list", chapArray);
					saveBookChapter(tObject.toString());
					addChapter(tObject.toString());
					LogUtil.e("=======free chap===",
							chap.length + "==" + tObject.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Reads only the "list" array of the JSON. Any parse error yields null for the whole batch.
	 */
	private BookIndexData[] makeNewChapter(String chapJson) {
		BookIndexData datas[] = null;
		try {
			JSONObject object = new JSONObject(chapJson);
			JSONArray cArray = object.getJSONArray("list");
			datas = new BookIndexData[cArray.length()];
			JSONObject coObject;
			for (int i = 0; i < datas.length; i++) {
				coObject = cArray.getJSONObject(i);
				datas[i] = new BookIndexData();
				datas[i].content = coObject.getString("chaptitle");
				datas[i].bookName = coObject.getString("chapid");
				datas[i].cStartLines = coObject.getInt("price");
				// -1 marks the chapter as not cached, so getNewPage goes to the network for it.
				datas[i].pageStartPos = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}

	public synchronized void saveBookInfo(String pageinfojson) {
		LogUtil.e("save====bookinfo====", "==" + pageinfojson);
		// Writes the info block only once per file. A file that already has book info keeps it and
		// ignores the new JSON.
		if (bookinfoJson == null || bookinfoJson.length() <= 0) {
			byte[] pageinfodata = DataConVersion.getBytes(pageinfojson);
			try {
				movefPointerToEnd();
				bkfileReader.writeInt(BOOK_INFO_BLOCK);
				bkfileReader.writeInt(pageinfodata.length);
				bkfileReader.write(pageinfodata);// 保存到本地
				pageinfodata = null;
				filePointerPos = bkfileReader.getFilePointer();
				refreshBookInfo(pageinfojson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Starts the first chapter-list load when none was found in the file.
		if (chap == null) {
			loadchap(0);
		}

	}

	public synchronized void saveBookCover(byte[] covbin) {
		if (coverPointerPos < 0) {
			try {
				movefPointerToEnd();
				// Records the block start before the tag is written, as the scan would.
				coverPointerPos = filePointerPos;
				bkfileReader.writeInt(BOOK_COVER_BLOCK);
				bkfileReader.writeInt(covbin.length);
				bkfileReader.write(covbin);// 保存到本地
				filePointerPos = bkfileReader.getFilePointer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogUtil.e("====saveBookCover====", "ok==" + filePointerPos + "=" + covbin);
	}

	/**
	 * Each call appends a new block. The scan later concatenates every chapter block in file
	 * order.
	 */
	public synchronized void saveBookChapter(String chapjson) {
		LogUtil.e("save====saveBookChapter====", "==" + chapjson);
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

	public synchronized String saveBookContent(JSONObject netPageJson, String chapid,
			BookIndexData chap) {
		LogUtil.e("save====saveBookContent====", "==" + netPageJson);
		String s = null;
		try {

			movefPointerToEnd();
			// Adds the chapter id to the caller's own JSON object, and that string is what gets
			// stored and returned.
			netPageJson.put(BOOK_CONTENT_CHAP_KEY, chapid);
			s = netPageJson.toString();
			byte[] con = DataConVersion.getBytes(s);
			bkfileReader.writeInt(BOOK_CONTENT_BLOCK);
			bkfileReader.writeInt(con.length);
			bkfileReader.write(con);
			// Must run before filePointerPos moves past the block, so the chapter's pageStartPos
			// is the block start. For example, a block written at a file length of 4000 gets
			// pageStartPos 4000, where readFromLocal later finds its tag.
			addContentInfo(s, filePointerPos, chap);
			filePointerPos = bkfileReader.getFilePointer();
		} catch (Exception e) {
			e.printStackTrace();
			s = null;
		}
		return s;
	}

	private void movefPointerToEnd() {
		try {
			long endPointerPos = bkfileReader.length();
			// Seeks only when the file length exceeds filePointerPos. Otherwise the write goes
			// wherever the file pointer already is, so callers keep filePointerPos in step with
			// it.
			if (endPointerPos > filePointerPos) {
				filePointerPos = endPointerPos;
				bkfileReader.seek(filePointerPos);
			}
			LogUtil.e("+===movefPointerToEnd===", endPointerPos + "***"
					+ filePointerPos + bkfileReader.getFilePointer());
		} catch (Exception e) {
		}

	}

	/**
	 * 根据当前起始位置获取百分比类型
	 * 
	 * @param chappos
	 *            ：bookindex.pagestartpos
	 * @param chap
	 *            ：需要检索的chap
	 */
	public static float getChapPercent(long chappos, BookIndexData chap[]) {
		if (chap != null && chappos >= 0) {
			for (int i = 0; i < chap.length; i++) {
				if (chap[i].pageStartPos == chappos) {
					// For example, a match at index 1 of 4 entries gives 0.25. No match or a
					// negative position gives 0.
					return 1.0f * i / chap.length;
				}
			}
		}
		return 0;

	}

	/**
	 * 根据当前起始位置获取章节
	 * 
	 * @param chappos
	 *            ：bookindex.pagestartpos
	 * @param chap
	 *            ：需要检索的chap
	 */
	public static BookIndexData getChapData(long chappos, BookIndexData chap[]) {
		if (chap != null && chappos >= 0) {
			for (int i = 0; i < chap.length; i++) {
				if (chap[i].pageStartPos == chappos) {
					return chap[i];
				}
			}
		}
		return null;

	}

	/**
	 * 根据当前起始位置获取章节序号
	 * 
	 * @param chappos
	 *            ：bookindex.pagestartpos
	 * @param chap
	 *            ：需要检索的chap
	 */
	public static int getChapIndex(long chappos, BookIndexData chap[]) {
		if (chap != null && chappos >= 0) {
			for (int i = 0; i < chap.length; i++) {
				if (chap[i].pageStartPos == chappos) {
					return i;
				}
			}
		}
		// A miss gives 0, the same as a match on the first entry.
		return 0;

	}

	public BookIndexData getChapData(String chapID) {
		if (chap != null) {
			for (int i = 0; i < chap.length; i++) {
				// Matches the chapter id held in bookName; chapID must not be null once a list
				// exists.
				if (chapID.equals(chap[i].bookName)) {
					return chap[i];
				}
			}
		}
		return null;
	}

	/**
	 * Can be greater than the number of entries in getBookChapter while a load is still running.
	 */
	public int getChapCounts() {
		return chapNums;
	}

	/**
	 * Returns the buy-chapter URL as adjusted by refreshBookInfo, or null before any info block is
	 * read.
	 */
	public String getChargeUrl() {
		return buychapUrl;
	}

}

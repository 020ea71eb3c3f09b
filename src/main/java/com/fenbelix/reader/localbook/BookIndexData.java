/*
 * Holds one position record in a book, used for chapter entries, search hits, comments and
 * bookmarks: a text snippet, byte and line positions, a percentage string, the book's path and an
 * ID. The constructors differ in which positions they fill. Every constructor draws its bookID
 * from one class-wide counter, so records created in a tight loop, such as during chapter
 * extraction, still get distinct IDs.
 */
package com.fenbelix.reader.localbook;

import java.io.Serializable;
import java.util.Calendar;

/*
 * 保存书的目录、批注、书签等数据的类
 */
public class BookIndexData  implements Serializable{
	
	private static final long serialVersionUID = 4011479500901677629L;
	public String title;	// 章节标题
	public String content;	// 本章开头的一段内容   或  自定义内容
	public long cStartPos;	// 章开始位置
	public long cEndPos;	// 章结束位置
	public long pageStartPos;//当前页面起始位置
	public int cStartLines;  // 章内页起始行数
	public String bookUrl;
	public String percentStr="0.00";	// 当前位置占全书百分比
	public int tagColor;	// 标签颜色
	public String onlineMarkUrl; //在线标签路径
	public String comment; // 批注
	public String bookName; //书名
	public String bookAuthor; //作者
	public String bookID; // 并非是数据库设置的,而是根据时间生成的唯一标识
	public String editDateStr;	// 最后编辑时间
	public int beginIndex;  // 用于在跳转时,返回开头字数的位置

	
	// 数据存取用的key值
	public static final String BI_NAME = "biData";
	public static final String ks_title = "t";
	public static final String ks_contents = "c";
	public static final String ks_bookUrl = "bu";
	public static final String kl_pageStartPos = "psp";
	public static final String ki_beginIndex = "bi";		// 开始字数(本页面显示字符开始字数)
	public static final String ki_cStartLines = "sl";	// 章内页起始行数

	public BookIndexData(){
		bookID = getBookID();
	}
	
	//目录用	百分比 原始数据 buf字节数
	public BookIndexData(int beginindex, String percentstr, String content, String bookurl) {
		// Only this catalog-style constructor stamps an edit time; the other two leave editDateStr
		// null.
		editDateStr = Calendar.getInstance().getTime().toLocaleString();
		beginIndex = beginindex;
		percentStr = percentstr;
		this.content = content;
		bookUrl = bookurl;
		bookID = getBookID();
	}

	//批注用	页面起始位置 开头字数 内容 百分比 书路径
		public BookIndexData(long pageStartPos, int beginindex, String content, String percentstr, String bookurl) {
			this.pageStartPos = pageStartPos;
			beginIndex = beginindex;
			this.content = content;
			percentStr = percentstr;
			bookUrl = bookurl;
			bookID = getBookID();
		}
	private static long lastID;
	/** 
	 * 方法:以当前毫秒时间生成一个ID值 
	 */
	private String getBookID() {
		// 同一毫秒内生成的记录顺延一毫秒，ID不重复（目录分析时一毫秒内会生成多条）
		synchronized (BookIndexData.class) {
			// Taking the larger of the previous ID plus one and the current millisecond keeps IDs
			// strictly increasing: if lastID is 1000 and the clock still reads 1000, the new ID is
			// 1001, and once the clock moves past it, the clock value wins again.
			lastID = Math.max(lastID + 1, System.currentTimeMillis());
			return String.valueOf(lastID);
		}
	}
}

/*
 * Holds the intent extra keys and their int values used to start the readers. ACTIVITY_TYPE
 * selects READ, BOOKCOMMENT or LIBRARY_READ; BookReader reads it and skips saving reading status
 * on destroy for LIBRARY_READ. The values repeat across keys, for example 0x00, so each value only
 * means something together with its key.
 */
package com.fenbelix.reader.reader;

public class ActivityType {

	// 阅读器类
	public static final String ACTIVITY_TYPE = "bacType";
	public final static int READ = 0x00;
	public final static int BOOKCOMMENT = 0x01;
	public final static int LIBRARY_READ = 0x03;

	// 启动类型
	public final static String OL_ACTIVITY_TYPE = "startType";

	public final static String OL_BOOKINFO = "olbookinfo";
	public static final int OL_BOOKINFO_LAUNCH = 0x00;

	public final static String OL_BOOKDATA = "olbookdata";
	public final static String OL_BOOKCOV = "olbookcov";

	public final static int OL_LIBRARY_LAUNCH = 0x02;

	public final static int OL_BOOKMARK_LAUNCH = 0x01;
	public final static String OL_CHAPID = "olchapid";

	public ActivityType() {
		super();
	}

}

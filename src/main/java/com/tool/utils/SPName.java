/*
 * Gathers five string name constants in one final class, so different callers share exactly the
 * same spelling.
 */
package com.tool.utils;

public final class SPName {
	public static final String USER_info = "user_info";
	public static final String Full_SCREAN = "fullscrean";
	public static final String Search_Hiskeys = "search_hiskeys";
	public static final String First_visit = "firstvisit";
	public static final String His_Emotion = "hisEmotion";
}

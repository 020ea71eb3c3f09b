package com.wellevio.config;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前用户：用户 id、登录状态、最后阅读的书，以及书架公告列表。
 * id 等保存在 SharedPreferences "clientUser" 中。
 */
public class ClientUser {
	private final SharedPreferences preferences;
	private List noticeList = new ArrayList();

	public ClientUser(Context context) {
		preferences = context.getSharedPreferences("clientUser", Context.MODE_PRIVATE);
	}

	public int getID() {
		return preferences.getInt("id", 0);
	}

	public void setID(int id) {
		preferences.edit().putInt("id", id).commit();
	}

	public void setLogin(boolean login) {
		preferences.edit().putBoolean("login", login).commit();
	}

	public void setLastBookID(int id) {
		preferences.edit().putInt("lastBookID", id).commit();
	}

	/** 推荐书籍已导入书架 */
	public void setRecommand() {
		preferences.edit().putBoolean("recommand", true).commit();
	}

	public List getmNoticeList() {
		return noticeList;
	}


	public void setmNoticeList(List list) {
		noticeList = list;
	}
}

package com.wellevio.config;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The current user: user id, login state, the book read last, and the shelf's notice list.
 * The id and such are kept in the SharedPreferences "clientUser".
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

	/** The recommended books have been imported onto the shelf */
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

package com.fenbelix.reader;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.dialog.ExitDialog;

/**
 * Base of every screen: a support-v4 FragmentActivity, so that the tab screens can host fragments,
 * with the exit prompt that the tab screens show on Back.
 */
public class RootActivity extends FragmentActivity {

	/**
	 * 退出提示框：OK 关闭整个程序，Cancel 留在当前页面。
	 */
	public void showExitDialog() {
		new ExitDialog(this, new ConfirmDialog.DiaButListener() {
			public void onclickBut(int bid) {
				if (bid == ExitDialog.SELECT_BUT_OK) {
					stopService(new Intent(RootActivity.this, BookUpDateServices.class));
					finishAffinity();
				}
			}
		}).show();
	}
}

/*
 * Shows a fixed "about" dialog: five text views get constant strings, with the first line followed
 * by the installed version name. Its only button changes its look while pressed and closes the
 * dialog when released.
 */
package com.fenbelix.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbelix.reader.R;

public class AboutDialog extends Dialog {

	private Activity myActivity;

	private final String String1 = "百阅Android版"; // 关于对话框标题
	/**
	 * String2 through String5 are shown verbatim in text2 through text5.
	 */
	private final String String2 = "本版本适用于Android1.6及以上操作系统系列手机，其他操作系统的手机无法使用本软件，如用户自行在其他设备上使用本软件，出现任何问题，本公司不承担任何责任。\n";
	private final String String3 = "本软件的下载、安装和使用完全免费，本公司不收取任何费用，下载本软件及使用过程中产生的GPRS数据流量费用，由各运营商收取，与本公司无关。\n";
	private final String String4 = "客服电话：000-00000000"+"\n"
		                          +"网址：http://m.reader.example"+"\n"
		                          +"手机：http://m.reader.example"+"\n"
		                          +"邮箱：service@reader.example"+"\n";
	
	private final String String5="Copyright 2012 Example Inc. All Rights Reserved示例科技有限公司版权所有"+"\n";

	
	/**
	 * The context must be an Activity, or this cast throws ClassCastException; it is used later to
	 * look up package info.
	 */
	public AboutDialog(Context context) {
		super(context, R.style.noback_dialog);
		myActivity = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_about);
		setTextContent();
		setButton();
	}
	
	/**
	 * Returns the versionName from the package manager, or an empty string if the package lookup
	 * fails, so the title line still shows.
	 */
	private String getCurrentVersion(){
		String versionName="";
		try {
			PackageInfo info = myActivity.getPackageManager().getPackageInfo(myActivity.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	

	private void setTextContent() {
		TextView text1 = (TextView) findViewById(R.id.text1);
		TextView text2 = (TextView) findViewById(R.id.text2);
		TextView text3 = (TextView) findViewById(R.id.text3);
		TextView text4 = (TextView) findViewById(R.id.text4);
		TextView text5 = (TextView) findViewById(R.id.text5);

		text1.setText(String1+getCurrentVersion());
		text2.setText(String2);
		text3.setText(String3);
		text4.setText(String4);
		text5.setText(String5);

	}

	private void setButton() {
		final Button closeButton = (Button) findViewById(R.id.closeButton);
		// A press swaps in the pressed background and text color; the release restores them and
		// dismisses the dialog. The position where the finger lifts is not checked.
		closeButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					closeButton.setBackgroundResource(R.drawable.del_bt_dn);
					closeButton.setTextColor(getContext().getResources().getColor(R.color.dialog_but_font_down));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					closeButton.setBackgroundResource(R.drawable.del_bt_normal);
					closeButton.setTextColor(getContext().getResources().getColor(R.color.dialog_but_font_up));
					dismiss();
				}

				// Returning false leaves the event to the button's own handling.
				return false;
			}
		});

	}
}

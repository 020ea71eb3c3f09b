/*
 * Checks the register dialog's input and sends the sign-up request. register is static so that
 * ValidCodePositiveListener can call it again with the code the user typed. A reply asking for a
 * code stores the picture address and key on the activity, then opens the code dialog. That
 * dialog's positive button leads back into register, so the loop repeats until the server stops
 * asking.
 */
package com.fenbelix.reader.download;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenbelix.reader.R;
import com.fenbelix.reader.bookshop.HttpHelper;
import com.fenbelix.reader.bookshop.SettingsHelper;
import com.fenbelix.reader.util.Utils;

import org.json.JSONObject;

/**
 * 注册对话框：检查输入后注册；服务器要验证码时弹出验证码对话框
 */
class RegisterPositiveListener implements DialogInterface.OnClickListener {
	private LoginBaseActivity activity;
	private EditText user, pass, confirm;

	RegisterPositiveListener(LoginBaseActivity activity, EditText user, EditText pass, EditText confirm) {
		this.activity = activity;
		this.user = user;
		this.pass = pass;
		this.confirm = confirm;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The name is trimmed but the password is taken as typed, so spaces count both in it and
		// in the confirm check.
		String name = user.getText().toString().trim();
		String password = pass.getText().toString();
		if (name.length() == 0 || password.length() == 0) {
			LoginBaseActivity.showMessageDialog(activity, "请输入昵称和密码");
		} else if (!password.equals(confirm.getText().toString())) {
			LoginBaseActivity.showMessageDialog(activity, "两次输入的密码不一致");
		} else {
			register(activity, name, password, null);
		}
	}

	/**
	 * GET register_url?name=HEX&pwd=md5[&ret=validCode]; reply {"body":{status,text,img,id,sid}}:
	 * status 0 registered (the new id is stored for the login dialog), -2 a valid code is needed.
	 */
	static void register(LoginBaseActivity activity, String name, String password, String validCode) {
		// The password leaves the phone only as the MD5 from LoginBaseActivity.md5.
		String url = activity.getText(R.string.register_url) + "?name=" + Utils.getUrlKeyStr(name) + "&pwd="
				+ LoginBaseActivity.md5(password);
		// A null code means a first attempt, sent with no ret parameter.
		if (validCode != null)
			url += "&ret=" + validCode;
		try {
			JSONObject body = new JSONObject(HttpHelper.getContent(activity.convertUrl(url))).getJSONObject("body");
			int status = body.getInt("status");
			if (status == 0) {
				// The new id is saved in the byreadSetting preferences, under the key held in the
				// byreadID string resource.
				SettingsHelper.putString(activity, "byreadSetting", activity.getText(R.string.byreadID).toString(),
						body.getString("id"));
				LoginBaseActivity.showMessageDialog(activity, body.getString("text"));
			} else if (status == -2) {
				activity.validCodeUrl = body.getString("img");
				activity.validCodeKey = body.getString("sid");
				activity.showValidCodeDialog(name, password);
			} else {
				LoginBaseActivity.showMessageDialog(activity, body.getString("text"));
			}
		} catch (Exception e) {
			// Network errors and replies missing body, status or a needed field all end here and
			// show the same failure message.
			e.printStackTrace();
			LoginBaseActivity.showMessageDialog(activity, "网络连接异常，注册失败");
		}
	}
}

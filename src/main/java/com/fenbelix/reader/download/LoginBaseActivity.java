/*
 * Base activity for a bookshop account. It reads the account name, password, auto-login flag and
 * session id from the byreadSetting preferences, decides the login state, logs in over HTTP and
 * saves the returned session id. It also builds the dialogs for login, registration, captcha
 * entry, auto-login prompts, errors and messages, each with button listeners that receive this
 * activity. onCreate inflates the login layout once, and onCreateDialog attaches that layout to
 * dialog 1, so onCreate must run first. DownloaderActivity overrides convertUrl and
 * showAutoLoginDialog.
 */
package com.fenbelix.reader.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.bookshop.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginBaseActivity extends Activity {
	public String accountId;
	String accountPassword;
	/**
	 * Reset to false in onCreate and set to true through setLoggedIn.
	 */
	boolean loggedIn = false;
	CheckBox autoLoginCheckBox;
	Activity self;
	public String validCodeUrl;
	String validCodeKey;
	String userAddress;
	/**
	 * Used as the body of the auto-login dialogs, so it must be set before they are shown.
	 */
	public String dialogMessage;
	// 错误代码
	int errorCode = 0;
	/** 账号 **/
	private String userId;
	/** 密码 **/
	private String userPassword;
	/** SessionID **/
	private String sessionId;
	/** 是否自动登录 **/
	private boolean autoLogin = false;
	private String prefsName = "byreadSetting";
	/**
	 * Indexed by errorCode - 1 in showLoginErrorDialog, so codes 1 to 11 map to login_info1
	 * through login_info11.
	 */
	private int[] loginErrorMessages = {R.string.login_info1,
			R.string.login_info2, R.string.login_info3, R.string.login_info4,
			R.string.login_info5, R.string.login_info6, R.string.login_info7,
			R.string.login_info8, R.string.login_info9, R.string.login_info10,
			R.string.login_info11 };

	/**
	 * 密码md5加密
	 * 
	 * @param text
	 * @return
	 */
	public static String md5(String text) {
		// Null, empty and blank input is returned unchanged rather than hashed.
		if (text == null || "".equals(text.trim())) {
			return text;
		}
		MessageDigest md5 = null;

		try {

			md5 = MessageDigest.getInstance("MD5");

			md5.reset();

			md5.update(text.getBytes("UTF-8"));

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

		byte[] result = md5.digest();

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < result.length; i++) {

			// Pads single-digit bytes with a zero so each byte gives two hex digits; for example
			// 0x0a becomes "0a" and 0xff stays "ff". The result is 32 lowercase hex characters.
			if (Integer.toHexString(0xFF & result[i]).length() == 1) {

				sb.append("0").append(Integer.toHexString(0xFF & result[i]));

			} else {

				sb.append(Integer.toHexString(0xFF & result[i]));

			}

		}
		return sb.toString();
	}

	static void setLoggedIn(LoginBaseActivity activity) {
		// Static helper that takes the activity, for callers outside the instance.
		activity.loggedIn = true;
	}

	/**
	 * 提示信息对话框
	 */
	static void showMessageDialog(LoginBaseActivity activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getText(R.string.search_info38).toString());
		builder.setMessage(message);
		// Only a negative button is added; MessageDialogListener handles it.
		builder.setNegativeButton(activity.getText(R.string.search_info26).toString(), new MessageDialogListener(activity));
		builder.show();
	}

	/**
	 * 检查登录状态
	 * 
	 * @return -1/0/1/2
	 */
	public final int checkLoginState() {
		// 获取默认账号
		userId = com.fenbelix.reader.bookshop.SettingsHelper.getString(self,
				"byreadSetting", getText(R.string.byreadID).toString(), "");
		// 获取密码
		userPassword = com.fenbelix.reader.bookshop.SettingsHelper.getString(self,
				"byreadSetting", getText(R.string.byreadPassWord).toString(),
				"");
		// 是否是自动登录
		autoLogin = com.fenbelix.reader.bookshop.SettingsHelper.getBoolean(self,
				"byreadSetting", getText(R.string.isAutoLogin).toString());
		// 查看session
		sessionId = com.fenbelix.reader.bookshop.SettingsHelper.getString(self,
				"byreadSetting", getText(R.string.sessionID).toString(), "");
		int state = 0;
		// The checks run in order. Missing credentials give -1 even when a session id is stored,
		// and a stored session gives 0 whatever the auto-login flag says.
		if ("".equals(userId) || "".equals(userPassword)) {
			// 首次登录或未登录状态 -1
			state = -1;
		} else if (!"".equals(sessionId)) {
			// 已登录
			state = 0;
		} else if (autoLogin) {
			// 登录已过期，自动登录
			state = 1;
		} else {
			// 登录已过期
			state = 2;
		}
		return state;
	}

	/**
	 * 输入验证码对话框
	 * 
	 * @param actionFlagA
	 * @param actionFlagB
	 */
	protected final void showValidCodeDialog(final String actionFlagA, final String actionFlagB) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getText(R.string.search_info27).toString());

		LayoutInflater layoutInflater;
		LinearLayout windowsView;
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		windowsView = (LinearLayout) layoutInflater.inflate(
				R.layout.search_valid_code, null);
		final ImageView validCodeImageView = (ImageView) windowsView
				.findViewById(R.id.search_valid_code_img01);
		// 下载图片
		try {
			// Any failure while loading the captcha image is ignored, so the dialog still appears
			// with an empty image.
			validCodeImageView.setImageBitmap(com.fenbelix.reader.bookshop.HttpHelper.loadBitmap(validCodeUrl, validCodeKey));
		} catch (Exception ex) {
		}
		// 重新获取验证码按钮
		Button refreshCodeButton = (Button) windowsView.findViewById(R.id.widget28);
		refreshCodeButton.setOnClickListener(new RefreshValidCodeListener(this, validCodeImageView));

		// 验证码输入框
		final EditText validCodeEditText = (EditText) windowsView.findViewById(R.id.search_valid_code_edittext01);

		builder.setView(windowsView);
		// Both action flags go unchanged to the positive listener, together with the code input
		// field.
		builder.setPositiveButton(getText(R.string.search_info25).toString(), new ValidCodePositiveListener(this, validCodeEditText, actionFlagA, actionFlagB));

		builder.setNegativeButton(getText(R.string.search_info23).toString(), new ValidCodeNegativeListener(this));

		builder.show();
	}

	public String convertUrl(String url) {
		String target = com.fenbelix.reader.util.UrlConverter.convert(url);
		return target;
	}

	/**
	 * 登陆
	 */
	public final boolean loginWithStoredAccount() {
		boolean loginResult = false;
		try {
			// Only the password is reread here; userId comes from the last checkLoginState call,
			// which must have run first.
			userPassword = com.fenbelix.reader.bookshop.SettingsHelper.getString(self,
					"byreadSetting",
					getText(R.string.byreadPassWord).toString(), "");
			// Builds login_url?id=…&pwd=… with both values URL-encoded as UTF-8, then passes it
			// through convertUrl, which a subclass may override.
			String responseStr = com.fenbelix.reader.bookshop.HttpHelper
					.getContent(convertUrl(getText(R.string.login_url).toString()
							+ "?id=" + URLEncoder.encode(userId, "UTF-8") + "&pwd=" + URLEncoder.encode(userPassword, "UTF-8")
					));
			JsonParser parser = new JsonParser();
			com.fenbelix.reader.bookshop.BookshopResult searchResult = parser
					.parseLoginResult(responseStr);

			// Response code "0" means success; saving the session id makes the next
			// checkLoginState return 0.
			if (searchResult.code.equals("0")) {
				loginResult = true;
				com.fenbelix.reader.bookshop.SettingsHelper.putString(
						self, "byreadSetting",
						getText(R.string.sessionID).toString(),
						searchResult.sessionId);
			}
		} catch (Exception ex) {
			// Network and parse errors report failure instead of propagating.
			loginResult = false;
		} catch (Throwable ex) {
		}
		return loginResult;
	}

	/**
	 * 登录错误对话框
	 */
	public final void showLoginErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getText(R.string.search_info38).toString());
		// errorCode must be between 1 and 11 when this runs; for example, 3 shows login_info3.
		builder.setMessage(getText(loginErrorMessages[errorCode - 1]).toString());
		builder.setPositiveButton(getText(R.string.search_info29).toString(),
				new LoginErrorDialogListener(this));
		builder.show();
	}

	/**
	 * 自动登录对话框
	 */
	public void showAutoLoginDialog() {
		// 自动登录标记，标记为为自动登录
		com.fenbelix.reader.bookshop.SettingsHelper.putBoolean(self, "byreadSetting", getText(R.string.isAutoLogin).toString(), true);
		// 弹出登录提示框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The isAutoLogin flag was saved as true above, before the prompt appears and whatever the
		// user then chooses.
		builder.setTitle(getText(R.string.search_info38).toString());
		builder.setMessage(dialogMessage);
		builder.setPositiveButton(getText(R.string.search_info44).toString(), new AutoLoginPositiveListener(this));
		builder.setNegativeButton(getText(R.string.search_info29).toString(), new AutoLoginNegativeListener(this));

		builder.show();
	}

	/** 用户名框 **/
	EditText userNameEdit, passwordEdit;
	/** 登陆框引用 **/
	private LayoutInflater layoutInflater;
	/** 登录界面布局 **/
	private LinearLayout loginLayout;

	/** *在线购书URL * */
	private String buyBookUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置当前
		self = this;
		// 用户验证状态
		loggedIn = false;
		// 加载布局文件
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once and kept, so the login dialog built in onCreateDialog reuses these views
		// and the stored EditText references stay valid.
		loginLayout = (LinearLayout) layoutInflater.inflate(R.layout.search_login, null);
		// 初始化参数
		userNameEdit = (EditText) loginLayout.findViewById(R.id.search_login_edittext01);
		passwordEdit = (EditText) loginLayout.findViewById(R.id.search_login_edittext02);
		buyBookUrl = getText(R.string.buy_book_url).toString();
		TextView ignoreText = (TextView) loginLayout.findViewById(R.id.search_login_TextView01);
		autoLoginCheckBox = (CheckBox) loginLayout.findViewById(R.id.search_login_checkbox01);
		ignoreText.setOnClickListener(new LoginTextClickListener(this));

		// 注册自动登录复选框的监听
		autoLoginCheckBox.setOnClickListener(new AutoLoginCheckListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1: // 登陆
			// This local userId shadows the field; it prefills the name box with the saved
			// account.
			String userId = com.fenbelix.reader.bookshop.SettingsHelper.getString(self, this.prefsName, this.getText(R.string.byreadID).toString(), "");
			// 登陆对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The checkbox mirrors the saved auto-login flag each time this dialog is built.
			autoLoginCheckBox.setChecked(com.fenbelix.reader.bookshop.SettingsHelper.getBoolean(self, this.prefsName,this.getText(R.string.isAutoLogin).toString()));
			builder.setTitle(getText(R.string.search_info22).toString());
			builder.setView(loginLayout);
			userNameEdit.setText(userId);
			builder.setPositiveButton(getText(R.string.search_info22).toString(), new LoginPositiveListener(this));
			builder.setNegativeButton(getText(R.string.search_info23).toString(), new LoginNegativeListener(this));
			dialog = builder.create();
			break;
		case 2: // 注册
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle(getText(R.string.search_info24).toString());

			LayoutInflater layoutInflater2;
			LinearLayout windowsView2;

			layoutInflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// The register layout is inflated fresh for this dialog; its three text fields go to
			// RegisterPositiveListener.
			windowsView2 = (LinearLayout) layoutInflater2.inflate(
					R.layout.search_register, null);

			final EditText user = (EditText) windowsView2
					.findViewById(R.id.search_register_edittext01);
			final EditText pass = (EditText) windowsView2
					.findViewById(R.id.search_register_edittext02);
			final EditText confirm = (EditText) windowsView2
					.findViewById(R.id.search_register_edittext03);

			builder2.setView(windowsView2);
			builder2.setPositiveButton(getText(R.string.search_info25).toString(),
							new RegisterPositiveListener(this, user, pass, confirm));

			builder2.setNegativeButton(getText(R.string.search_info26).toString(), new RegisterNegativeListener(this));

			dialog = builder2.create();
			break;
		default:
			// Any other id falls through to the default handling of Activity.
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

}

package com.fenbelix.reader.network;

import static com.fenbelix.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.TestServer;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.library.RecentActivity;
import com.fenbelix.reader.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
	private RecentActivity activity;

	@Before
	public void setUp() {
		TestServer.start();
		activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
	}

	/** Menu key, then the menu's login button: the login dialog. */
	private Dialog openLoginDialog() {
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		shadowOf(Looper.getMainLooper()).idle();
		Button login = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.menu_login);
		login.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		login.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** The title of the latest dialog when it is a ConfirmDialog, else null. */
	static String confirmTitle() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof ConfirmDialog && d.isShowing() ? ((TextView) d.findViewById(R.id.confirm_title)).getText().toString() : null;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The catalogue user logs in through the menu's login dialog; waits for the answer's dialog. */
	private void logIn(String password) throws Exception {
		Dialog login = openLoginDialog();
		((EditText) login.findViewById(R.id.auth_login_username)).setText("10000001");
		((EditText) login.findViewById(R.id.auth_login_password)).setText(password);
		login.findViewById(R.id.auth_login_ok).performClick();
		waitFor(() -> confirmTitle() != null);
	}

	@Test
	public void rightPasswordLogsInAndIsRemembered() throws Exception {
		logIn("reader123");
		assertEquals("登录成功", confirmTitle());
		assertEquals("亲爱的书虫小林(10000001)，欢迎回到百阅！", text(ShadowDialog.getLatestDialog(), R.id.confirm_content));
		assertTrue(NetworkManager.getInstance(activity).isLogin());

		// Remembered: the next login needs no dialog.
		final List<Integer> replies = new ArrayList<Integer>();
		Dialog before = ShadowDialog.getLatestDialog();
		new AuthManager(activity, new Handler() {
			public void handleMessage(Message msg) {
				replies.add(msg.what);
			}
		}).doLogin();
		waitFor(() -> !replies.isEmpty());
		assertEquals(AuthManager.MSG_LOGIN_SERVICE_SUCCESS, (int) replies.get(0));
		assertFalse(ShadowDialog.getLatestDialog() instanceof AuthManager.LoginDialog);
	}

	@Test
	public void wrongPasswordShowsTheServersError() throws Exception {
		logIn("wrong-password");
		assertEquals("提示信息", confirmTitle());
		assertEquals("密码错误，请重新输入", text(ShadowDialog.getLatestDialog(), R.id.confirm_content));
		assertNotEquals("网络连接异常，登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(NetworkManager.getInstance(activity).isLogin());
	}

	@Test
	public void registerAsksForTheCaptchaThenCreatesTheAccount() throws Exception {
		register("测试新书友");
	}

	/** After a login the menu's login path logs out first; the captcha still belongs to the signup's session. */
	@Test
	public void registerAfterALoginCreatesTheAccount() throws Exception {
		logIn("reader123");
		assertEquals("登录成功", confirmTitle());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		register("书友甲");
	}

	/** Login dialog, its sign-up, then the captcha the server drew: the account is made. */
	private void register(String nickname) throws Exception {
		Dialog login = openLoginDialog();
		login.findViewById(R.id.auth_login_reg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog signup = ShadowDialog.getLatestDialog();
		((EditText) signup.findViewById(R.id.auth_reg_nickname)).setText(nickname);
		((EditText) signup.findViewById(R.id.auth_reg_password1)).setText("secret99");
		((EditText) signup.findViewById(R.id.auth_reg_password2)).setText("secret99");
		signup.findViewById(R.id.auth_reg_ok).performClick();
		// The captcha dialog shows the image it fetched (the text is read off the server), and its window is
		// attached: a post from this thread while the sign-up thread attaches it can be lost.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.auth_code_input) != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.auth_code_input).isAttachedToWindow()
				&& StubServer.captcha(Utils.loadSessionID(activity)) != null);
		final Dialog code = ShadowDialog.getLatestDialog();
		final String captcha = StubServer.captcha(Utils.loadSessionID(activity));
		// The dialog lives on the sign-up thread: type on that thread, as the input would arrive.
		code.findViewById(R.id.auth_code_input).post(() -> {
			((EditText) code.findViewById(R.id.auth_code_input)).setText(captcha);
			code.findViewById(R.id.auth_code_ok).performClick();
		});
		waitFor(() -> "注册成功".equals(confirmTitle()));
		String id = Utils.loadUsername(activity);
		assertEquals("注册成功！您的百阅号为" + id + "，请牢记。", text(ShadowDialog.getLatestDialog(), R.id.confirm_content));
		assertTrue(NetworkManager.getInstance(activity).isLogin());
	}
}

/*
 * Exercises the older downloader screen against the test server: a failed then a successful login,
 * a full download of one book with its row reaching 100%, deleting the task and its file, and
 * registration through a captcha. setUp resets shared state, mounts external storage and starts
 * the server before building the activity with one book's URL, so each test begins with that task
 * at row 0. The helpers act on whichever dialog Robolectric saw last, so each step must leave the
 * dialog it expects on top.
 */
package com.fenbelix.reader.download;

import static com.fenbelix.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestServer;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.bookshop.DownloadStore;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The older download screen: log in, download a book file, delete the task; register with a valid code. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderActivityTest {
	private Context ctx;
	private DownloaderActivity a;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestServer.start();
		ctx = RuntimeEnvironment.getApplication();
		Intent i = new Intent(ctx, DownloaderActivity.class).putExtra("dlurl", "http://read.bookapp.example/files/104.txt")
				.putExtra("title", "江湖旧事").putExtra("type", "txt").putExtra("fileSize", 0);
		a = Robolectric.buildActivity(DownloaderActivity.class, i).setup().get();
		list = (ListView) a.findViewById(R.id.DownloadListView);
	}

	private static void idle() {
		// Runs queued main-thread work, so dialogs and list updates caused by a click are in place
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps task i and picks a menu entry (0 start, 1 pause, 2 delete); returns the row. */
	private View menu(int i, int entry) {
		// The row view is built fresh from the adapter and used as the click target, so the caller
		// can later read progress text from that same view.
		View row = list.getAdapter().getView(i, null, list);
		list.performItemClick(row, i, i);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
		idle();
		return row;
	}

	private static AlertDialog latest() {
		// The cast holds only while the latest dialog is an AlertDialog, as it is for the login,
		// register and code dialogs used here.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		idle();
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void logIn(String password) {
		// The login form must be the latest dialog. After a failed attempt, the failure message
		// has to be dismissed first so the form is on top again.
		AlertDialog login = latest();
		((EditText) login.findViewById(R.id.search_login_edittext01)).setText("10000001");
		((EditText) login.findViewById(R.id.search_login_edittext02)).setText(password);
		press(login, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void logsInDownloadsAndDeletesATask() throws Exception {
		menu(0, 0);
		logIn("wrong");
		assertEquals("登录失败，请检查百阅号和密码", message());
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		logIn("reader123");
		assertEquals("登录成功", message());

		View row = menu(0, 0);
		TextView percent = (TextView) row.findViewById(R.id.download_percent);
		// The toast names the file stem 104 taken from the URL, not the title extra.
		waitFor(() -> "《104》下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100%", percent.getText().toString());
		File book = new File(DownloaderActivity.downloadDir, "104.txt");
		assertTrue(new String(java.nio.file.Files.readAllBytes(book.toPath()), "UTF-8").length() > 0);

		menu(0, 2);
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(book.exists());
		// Deleting the task must also clear its saved entry in DownloadStore, not just the list
		// row.
		assertTrue(new DownloadStore(ctx).getDownloadMessages(null, "ck").isEmpty());
	}

	@Test
	public void registersWithAValidCode() throws Exception {
		menu(0, 0);
		latest().findViewById(R.id.search_login_TextView01).performClick();
		AlertDialog reg = latest();
		((EditText) reg.findViewById(R.id.search_register_edittext01)).setText("旧版读者");
		((EditText) reg.findViewById(R.id.search_register_edittext02)).setText("pass123");
		((EditText) reg.findViewById(R.id.search_register_edittext03)).setText("pass123");
		press(reg, AlertDialog.BUTTON_POSITIVE);
		AlertDialog code = latest();
		((EditText) code.findViewById(R.id.search_valid_code_edittext01)).setText(StubServer.captcha(a.validCodeKey));
		press(code, AlertDialog.BUTTON_POSITIVE);
		assertTrue(message(), message().startsWith("注册成功！您的百阅号为"));
		// The assigned ID is read back from the byreadSetting preferences and must appear in the
		// success message.
		String id = ctx.getSharedPreferences("byreadSetting", 0).getString("byreadID", "");
		assertTrue(message().contains(id));
	}
}

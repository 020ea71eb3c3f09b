/*
 * Tests publishing a saved excerpt to the local server started in setUp, both from the comments
 * list and from the comment editor. setUp stores one excerpt in the comment book list and opens
 * CommentsActivity on its book, so row 0 of the list is that excerpt. The first test walks the
 * whole path: the publish dialog, the login it asks for, and the reply dialog shown from the
 * sender's thread. It goes on to the server's listing, the address saved back to the database and
 * the web page opened afterwards. Another test checks that Back and cancel on PublishDialog send
 * the same message, and the last publishes from CommentAddActivity with an account already saved.
 */
package com.fenbelix.reader.panel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.blog.WebViewActivity;
import com.fenbelix.reader.dialog.PublishDialog;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.network.NetworkManager;
import com.fenbelix.reader.reader.CommentAddActivity;
import com.fenbelix.reader.reader.CommentSender;
import com.fenbelix.reader.util.Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Publishing an excerpt to the replacement server (from the list or the editor), signing in first. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/**
	 * The comments screen for the excerpt stored in setUp; every test opens its dialogs or
	 * activities from it.
	 */
	private CommentsActivity list;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		// The server has to be running before any publish, since the first test reads its listing
		// back over HTTP.
		stubserver.StubServer.start();
		BookIndexData b = new BookIndexData(0, 0, "山在雨里慢慢地亮起来。", "1.00%", "/sdcard/rain.txt");
		b.bookName = "雨中的山";
		b.bookAuthor = "林雨";
		b.comment = "写得真好";
		b.title = "感悟;";
		// The excerpt is stored before the activity is built, so the list loads this row when it
		// starts.
		new BookInfoList(org.robolectric.RuntimeEnvironment.getApplication(), BookInfoList.BOOKLIST_COMMENT).addData(b);
		list = Robolectric.buildActivity(CommentsActivity.class, new Intent().putExtra("bookurl", b.bookUrl)).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 400 times at 50 ms, about 20 seconds, idling the main looper between polls; the
	 * final assert fails the test if the condition never held.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.call());
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Row 0 is built fresh from the adapter on each call, so the icon follows the row's current
	 * state; after publishing, the same tap opens the web page instead of the dialog.
	 */
	private View publishIcon() {
		ListView lv = (ListView) list.findViewById(R.id.comments_list);
		return lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_comment_share);
	}

	@Test
	public void publishSignsInFirstThenTheServerKeepsTheExcerpt() throws Exception {
		publishIcon().performClick();
		Dialog publish = ShadowDialog.getLatestDialog();
		assertTrue(publish instanceof PublishDialog);
		assertEquals("确定将该书摘发布到悦读网站与大家分享？", text(publish, R.id.publish_content));
		publish.findViewById(R.id.publish_switch).performClick(); // also to weibo
		publish.findViewById(R.id.publish_ok).performClick();
		idle();

		// not signed in: the login dialog comes first
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.auth_login_username)).setText("10000001");
		((EditText) login.findViewById(R.id.auth_login_password)).setText("reader123");
		// Sign-in runs in the background, so the test waits for the success confirm before tapping
		// its OK.
		login.findViewById(R.id.auth_login_ok).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm_title) != null
				&& "登录成功".equals(text(ShadowDialog.getLatestDialog(), R.id.confirm_title)));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		idle();
		// After OK the manager reports signed in, and the publish goes on without another tap.
		assertTrue(NetworkManager.getInstance(list).isLogin());

		// the reply dialog is built and shown on the sender's own thread
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommentSender.SenderBackDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		final Dialog reply = ShadowDialog.getLatestDialog();
		assertEquals("发布成功", text(reply, R.id.comment_senderback_title));
		assertEquals("书摘发布成功，微博未绑定，未能同步。", text(reply, R.id.comment_senderback_content));
		// Here the reply shows its link row; the editor test below expects it gone.
		assertEquals(View.VISIBLE, reply.findViewById(R.id.comment_senderback_link).getVisibility());

		// the server lists it first among the online excerpts
		InputStream in = new URL("http://read.bookapp.example/api/olread/annotations.j").openStream();
		// The scanner returns the whole body as one token, since \A matches only at the start of
		// input.
		JSONObject page = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		JSONObject first = page.getJSONArray("annotate").getJSONObject(0);
		assertEquals("山在雨里慢慢地亮起来。---写得真好", first.getString("summary"));
		assertEquals("雨中的山", first.getString("bkname"));

		// Back on the reply (on the sender's thread) stores the excerpt's web address; a post before the
		// window is attached can be lost
		final View back = reply.findViewById(R.id.comment_senderback_cancel_but);
		waitFor(back::isAttachedToWindow);
		// post runs the click on the looper that owns the view, which is the sender's thread, not
		// the test thread.
		back.post(() -> back.performClick());
		final BookInfoList inDb = new BookInfoList(list, BookInfoList.BOOKLIST_COMMENT);
		// loadList rereads the database on each poll, because the address is written from the
		// other thread.
		waitFor(() -> {
			inDb.loadList(null, null, "/sdcard/rain.txt");
			return Utils.isNotEmpty(inDb.listDatas.get(0).onlineMarkUrl);
		});
		assertEquals(first.getString("url"), inDb.listDatas.get(0).onlineMarkUrl);

		// published: the row's icon now opens the excerpt's page
		publishIcon().performClick();
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent web = shadowOf(list).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The second tap on the published row starts WebViewActivity with a url that begins with
		// the excerpt's address.
		assertTrue(web.getStringExtra("url").startsWith(first.getString("url")));
	}

	@Test
	public void backOnThePublishDialogCancelsLikeItsCancelButton() throws Exception {
		final List<Integer> got = new ArrayList<Integer>();
		// Collects the what of each message the dialog sends, so that Back and cancel can be
		// compared.
		Handler h = new Handler() {
			public void handleMessage(Message m) {
				got.add(m.what);
			}
		};
		PublishDialog pd = new PublishDialog(list, h);
		pd.show();
		// Back must close the dialog and send the same message as cancel; both send what 1, which
		// gives [1, 1].
		pd.onBackPressed();
		idle();
		assertFalse(pd.isShowing());
		pd = new PublishDialog(list, h);
		pd.show();
		pd.findViewById(R.id.publish_cancel).performClick();
		idle();
		assertEquals("[1, 1]", got.toString());
	}

	@Test
	public void theEditorsPublishBoxSendsTheExcerptWithTheSavedAccount() throws Exception {
		// With a username and MD5 password saved beforehand, the editor publishes without showing
		// the login dialog.
		Utils.saveUsername(list, "10000001");
		Utils.saveMD5Password(list, Utils.md5("reader123"));
		BookIndexData b = new BookIndexData(0, 0, "风从北边来。", "2.00%", "/sdcard/wind.txt");
		b.bookName = "风之书";
		CommentAddActivity a = Robolectric.buildActivity(CommentAddActivity.class, new Intent().putExtra("biData", b)).setup().get();
		View box = a.findViewById(R.id.comment_commit_web);
		// The box is toggled by a raw down and up touch at (1, 1).
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		assertTrue(((CheckBox) box).isChecked());
		a.findViewById(R.id.view_comment_add_ok).performClick();
		idle();
		// The editor stays open until the server's reply arrives.
		assertFalse(a.isFinishing()); // it waits for the server's reply

		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommentSender.SenderBackDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		final Dialog reply = ShadowDialog.getLatestDialog();
		assertEquals("书摘发布成功。", text(reply, R.id.comment_senderback_content));
		// Here the reply has no weibo sentence and its link row is gone.
		assertEquals(View.GONE, reply.findViewById(R.id.comment_senderback_link).getVisibility());
		final View back = reply.findViewById(R.id.comment_senderback_cancel_but);
		waitFor(back::isAttachedToWindow);
		back.post(() -> back.performClick());
		// Back on the reply finishes the editor with RESULT_OK and puts the excerpt, now carrying
		// its online address, into the result intent.
		waitFor(() -> a.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
		BookIndexData sent = (BookIndexData) shadowOf(a).getResultIntent().getSerializableExtra("biData");
		assertTrue(sent.onlineMarkUrl, sent.onlineMarkUrl.startsWith("http://read.bookapp.example/api/olread/annotation.j?id="));
		// the box stays checked for the next excerpt
		CommentAddActivity next = Robolectric.buildActivity(CommentAddActivity.class, new Intent().putExtra("biData", b)).setup().get();
		assertTrue(((CheckBox) next.findViewById(R.id.comment_commit_web)).isChecked());
	}
}

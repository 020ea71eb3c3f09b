/*
 * Opens the tab screens' MENU-key menu on RecentActivity and presses each button, checking the
 * toast, started activity or dialog it leads to. press also asserts that every button closes the
 * menu. touch sends a down then an up event, for views that act on touch rather than click. The
 * help test shows that ticking the "don't show again" box stops HelpDialog.showHelp from showing
 * unless forced, and that clearing the box lets it show again.
 */
package com.fenbelix.reader.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.bookComment.LocalCommentActivity;
import com.fenbelix.reader.bookshop.BookShopActivity;
import com.fenbelix.reader.download.DownloadActivity;
import com.fenbelix.reader.library.RecentActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The MENU key menu of the tab screens, About and the reader help. */
@RunWith(RobolectricTestRunner.class)
public class MenuDialogTwoTest {
	private RecentActivity activity;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
	}

	/** Opens the menu with the MENU key and presses one of its buttons. */
	private Dialog press(int button) {
		// The key event is sent to the activity's onKeyUp directly, which shows the menu dialog.
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		Dialog menu = ShadowDialog.getLatestDialog();
		touch(menu.findViewById(button));
		shadowOf(Looper.getMainLooper()).idle();
		// Each button is expected to close the menu before its action takes effect.
		assertFalse(menu.isShowing());
		return menu;
	}

	private static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private String next() {
		// Takes the next launch off the activity's started queue and gives its class name.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eachMenuButtonDoesItsJob() throws Exception {
		press(R.id.menu_update);
		assertEquals("您已经是最新版本！", ShadowToast.getTextOfLatestToast());
		press(R.id.menu_recommend);
		assertEquals(LocalCommentActivity.class.getName(), next());
		press(R.id.menu_download);
		assertEquals(DownloadActivity.class.getName(), next());
		press(R.id.menu_put);
		assertEquals(BackupActivity.class.getName(), next());
		// Quit opens a separate exit confirmation, not one of the screens.
		Dialog menu = press(R.id.menu_quithome);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit != menu && exit.isShowing());
		assertEquals("退 出", ((TextView) exit.findViewById(R.id.confirm_ok)).getText().toString());
		press(R.id.menu_feedback);
		// Feedback starts no activity.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void homeButtonOfTheShopMenuOpensTheShop() throws Exception {
		// Built directly with DialogType_HOME, where the same button opens the shop instead of
		// asking to exit.
		MenuDialogTwo menu = new MenuDialogTwo(activity, new Handler(), MenuDialogTwo.DialogType_HOME);
		menu.show();
		touch(menu.findViewById(R.id.menu_quithome));
		assertEquals(BookShopActivity.class.getName(), next());
	}

	@Test
	public void aboutShowsItsTextsAndCloses() throws Exception {
		press(R.id.menu_about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) about.findViewById(R.id.text1)).getText().toString().endsWith("1.0"));
		assertTrue(((TextView) about.findViewById(R.id.text5)).getText().toString().startsWith("Copyright"));
		touch(about.findViewById(R.id.closeButton));
		assertFalse(about.isShowing());
	}

	@Test
	public void helpIsNotShownAgainOnceTheBoxIsTicked() throws Exception {
		HelpDialog.showHelp(activity, false);
		Dialog help = ShadowDialog.getLatestDialog();
		CheckBox box = (CheckBox) help.findViewById(R.id.help_dia_notify_checkbox);
		// Only a DOWN event goes to the box; that is enough to tick it.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		touch(help.findViewById(R.id.help_dia_closebutton));
		assertFalse(help.isShowing());
		HelpDialog.showHelp(activity, false);
		// The latest dialog is still the closed one, so no new help dialog was shown.
		assertTrue(help == ShadowDialog.getLatestDialog());
		HelpDialog.showHelp(activity, true);
		Dialog forced = ShadowDialog.getLatestDialog();
		assertTrue(forced.isShowing());
		// the forced help shows the box ticked: a tap on it clears the flag, so help shows again
		touch(forced.findViewById(R.id.help_dia_notify_checkbox));
		HelpDialog.showHelp(activity, false);
		// A different dialog is now the latest one: help was shown again once the box was cleared.
		assertTrue(forced != ShadowDialog.getLatestDialog());
	}
}

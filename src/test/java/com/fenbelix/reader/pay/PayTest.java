/*
 * Drives the recharge screens under Robolectric against the local test server. Each test walks
 * from the menu into one payment path and checks that the path ends in a failure toast, an
 * unsupported notice or no text message sent. setUp resets the shared test state and starts the
 * server before each test. The static helpers waitFor, tapAd, openPayMenu and tapRow are the steps
 * each path is built from. Control passes between screens only through intents: a helper taps a
 * row or link, takes the next started activity from the shadow and builds that activity from the
 * same intent.
 */
package com.fenbelix.reader.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.BookUpDateServices;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestServer;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.items.LinkTextItem;
import com.fenbelix.reader.items.LinkViewFlipperItem;
import com.fenbelix.reader.util.Utils;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The recharge screens: every way to pay ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Built fresh in setUp. It receives the intent the ad strip starts, and it is the context for
	 * the menu intent that openPayMenu() builds.
	 */
	private Activity host;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		TestServer.start();
		// External storage reports as mounted, so any code that checks Environment's storage state
		// before using files sees it as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Polls up to 600 times, each round sleeping 50 ms and then running the tasks queued on the
	 * main looper, so results posted back from background work are handled. That caps the wait at
	 * about 30 s (600 × 50 ms). The final assertTrue checks the condition again, so a timeout
	 * fails the test instead of returning quietly.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The ad strip of the start-up worker's ad group; a tap on the link with the given words. */
	static void tapAd(Activity host, String words) throws Exception {
		// Creating the service starts its start-up work. The wait below polls until the ad group
		// read through Utils contains the link text, which shows that the ad group has been
		// stored.
		Robolectric.buildService(BookUpDateServices.class).create();
		waitFor(() -> Utils.readADGroup(host).contains(words));
		LinkViewFlipperItem strip = BookUpDateServices.getADFlipperItem(host, "");
		for (int i = 0; i < strip.getChildCount(); i++) {
			View v = strip.getChildAt(i);
			// Only LinkTextItem children whose text equals words exactly are tapped. If none
			// matches, nothing starts and the caller's getNextStartedActivity returns null.
			if (v instanceof LinkTextItem && ((TextView) v).getText().toString().equals(words)) {
				// A DOWN then an UP at (0,0) goes through the view's own touch handling, as a
				// finger would, rather than calling a click listener.
				v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
				v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			}
		}
		// Runs what the tap posted to the main looper, so the started activity is recorded before
		// the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The recharge menu as the ad strip, the balance box and the chapter shop open it, loaded. */
	static PayMainActivity openPayMenu(Intent intent) throws Exception {
		// setup() runs create through resume, but the list adapter may only be set once the menu's
		// data has loaded. The wait below is needed before any row is read.
		PayMainActivity menu = Robolectric.buildActivity(PayMainActivity.class, intent).setup().get();
		ListView list = (ListView) menu.findViewById(R.id.pay_list_view);
		waitFor(() -> list.getAdapter() != null);
		return menu;
	}

	private PayMainActivity openPayMenu() throws Exception {
		// Opens the menu directly with its list url extra, skipping the ad strip.
		return openPayMenu(new Intent(host, PayMainActivity.class).putExtra("url", "http://wap.bookapp.example/rechargeServlet?cmd=list"));
	}

	/** A tap on the list row that shows the given text; the screen it starts. */
	static <T extends Activity> T tapRow(Activity from, int listId, String text, Class<T> next) {
		// Every row whose text view equals text is clicked. If no row matches, the intent read
		// below is null and the assertion line throws.
		ListView list = (ListView) from.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates a fresh row from the adapter, so rows that
			// are not laid out on screen can still be matched.
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.pay_list_item_text)).getText().toString().equals(text))
				list.performItemClick(row, i, i);
		}
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails when the tapped row started a screen other than next. Otherwise the new screen is
		// built from that same intent, so it gets the extras the row put on it.
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	@Test
	public void adStripRechargeLinkListsTheWaysToPay() throws Exception {
		// Goes in through the ad link, so the menu is built from the intent and extras that the
		// link itself produced.
		tapAd(host, "充值百阅宝，畅读全站");
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(PayMainActivity.class.getName(), intent.getComponent().getClassName());
		PayMainActivity menu = openPayMenu(intent);
		ListView list = (ListView) menu.findViewById(R.id.pay_list_view);
		// Both checks run after openPayMenu has waited for the adapter, so they see the loaded
		// list and tip line, not an empty screen.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("您当前的百阅宝余额为：0", ((TextView) menu.findViewById(R.id.paylist_tip_text)).getText().toString());
	}

	@Test
	public void cardRechargeIsAnsweredFailed() throws Exception {
		// Nested tapRow calls follow the menu to the card list, then on to the entry form for one
		// card value.
		PayListActivity cards = tapRow(openPayMenu(), R.id.pay_list_view, "充值卡充值", PayListActivity.class);
		assertEquals("充值卡充值", ((TextView) cards.findViewById(R.id.pay_card_title)).getText().toString());
		CardSendActivity send = tapRow(cards, R.id.pay_card_list, "10元充值卡", CardSendActivity.class);
		assertEquals("请输入面值10元的充值卡卡号和密码", ((TextView) send.findViewById(R.id.pay_card_description)).getText().toString());
		((EditText) send.findViewById(R.id.pay_card_num)).setText("12345678901234567");
		((EditText) send.findViewById(R.id.pay_card_pass)).setText("123456789012345678");
		// Sends the typed number and password. The toast wait covers the server round trip, and
		// the form is expected to stay open after the failure.
		send.findViewById(R.id.pay_card_ok).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("充值信息发送失败，未知错误", ShadowToast.getTextOfLatestToast());
		assertFalse(send.isFinishing());
	}

	@Test
	public void emptyCardNumberIsRefused() throws Exception {
		PayListActivity cards = tapRow(openPayMenu(), R.id.pay_list_view, "充值卡充值", PayListActivity.class);
		CardSendActivity send = tapRow(cards, R.id.pay_card_list, "10元充值卡", CardSendActivity.class);
		((EditText) send.findViewById(R.id.pay_card_pass)).setText("123456789012345678");
		// The latest dialog is recorded before the click. The equality check after it shows the
		// click opened no new dialog, so the empty card number was refused at once.
		Dialog before = ShadowDialog.getLatestDialog();
		send.findViewById(R.id.pay_card_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("卡号和密码都不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void smsRechargeSendsNothing() throws Exception {
		PayMainActivity menu = openPayMenu();
		ListView list = (ListView) menu.findViewById(R.id.pay_list_view);
		// Clicks position 0 directly instead of using tapRow, so this path does not depend on that
		// row's text.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, intent).setup().get();
		ListView rows = (ListView) sms.findViewById(R.id.pay_list_view);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("10元充值", ((TextView) row.findViewById(R.id.pay_sms_item_title)).getText().toString());
		// The click goes to the row's icon view, not to the row itself.
		row.findViewById(R.id.pay_sms_item_icon).performClick();
		assertEquals("短信未发送：本机不支持短信充值", ShadowToast.getTextOfLatestToast());
		// A null last-sent entry on the shadow SmsManager shows that no text message was handed to
		// it.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void otherWaysShowTheirText() throws Exception {
		PayListActivity others = tapRow(openPayMenu(), R.id.pay_list_view, "其他方式", PayListActivity.class);
		// The other-ways list reuses PayListActivity and its pay_card_list id, so tapRow finds the
		// row the same way as for cards.
		OtherActivity other = tapRow(others, R.id.pay_card_list, "银行汇款", OtherActivity.class);
		assertEquals("银行汇款", ((TextView) other.findViewById(R.id.pay_other_title)).getText().toString());
		assertEquals("暂不支持，请选择其他方式。", ((TextView) other.findViewById(R.id.pay_other_content)).getText().toString());
	}

	@Test
	public void alipayWapPageSaysUnavailableAndAlipaySmsSendsNothing() throws Exception {
		PayMainActivity menu = openPayMenu();
		PayListActivity wap = tapRow(menu, R.id.pay_list_view, "支付宝网页充值", PayListActivity.class);
		ListView list = (ListView) wap.findViewById(R.id.pay_card_list);
		// Clicks the first row of the web-page list. The wait below allows for the next activity
		// to start only after work off the main thread.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor(() -> shadowOf(wap).peekNextStartedActivity() != null);
		Intent web = shadowOf(wap).getNextStartedActivity();
		assertEquals("com.fenbelix.reader.blog.WebViewActivity", web.getComponent().getClassName());
		// Only the start of the url is fixed; whatever follows it is not checked.
		assertTrue(web.getStringExtra("url").startsWith("http://wap.bookapp.example/recharge.jsp"));

		// The second path starts from the same menu object; tapRow again takes the next activity
		// that menu started.
		PayListActivity sms = tapRow(menu, R.id.pay_list_view, "支付宝短信充值", PayListActivity.class);
		list = (ListView) sms.findViewById(R.id.pay_card_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// There is no wait here, because the refusal toast is expected to appear on the click
		// itself.
		assertEquals("短信未发送：本机不支持短信充值", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Tests the monthly subscription offers against the test server started in setUp, reusing helpers
 * from PayTest. Each route ends on a MonthlyActiyity form, reached either from the ad strip link
 * on a bare host activity or from an offer row in the recharge menu's monthly group. form waits
 * until an activity has started the form, then builds that intent itself, because Robolectric only
 * records started activities. The tests fill in the form, submit it, and read the prompt dialog or
 * toast that reports the failure.
 */
package com.fenbelix.reader.pay;

import static com.fenbelix.reader.pay.PayTest.openPayMenu;
import static com.fenbelix.reader.pay.PayTest.tapAd;
import static com.fenbelix.reader.pay.PayTest.tapRow;
import static com.fenbelix.reader.pay.PayTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.TestServer;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.jsonparser.PayEntryParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Monthly subscription: the offer opens its form, and every way to subscribe ends unsubscribed. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyTest {
	/**
	 * A plain Activity that serves only as the starting point for the ad strip and the pay menu.
	 */
	private Activity host;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		TestServer.start();
		// The pay screens run with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** MonthlyPayer has fetched the offer; the form it opened. */
	private static MonthlyActiyity form(Activity from) throws Exception {
		// MonthlyPayer fetches the offer before starting the form, so the test polls for the
		// started intent.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(MonthlyActiyity.class, intent).setup().get();
	}

	/** The offer of the recharge menu's monthly group with the given title. */
	private MonthlyActiyity offer(String title) throws Exception {
		// Opens the recharge menu through its list command, as PayTest does.
		PayMainActivity menu = openPayMenu(new Intent(host, PayMainActivity.class).putExtra("url",
				"http://wap.bookapp.example/rechargeServlet?cmd=list"));
		PayListActivity monthly = tapRow(menu, R.id.pay_list_view, "包月服务", PayListActivity.class);
		ListView list = (ListView) monthly.findViewById(R.id.pay_card_list);
		// Clicks every row whose title matches; the row views come from the adapter, so rows off
		// screen can be picked too.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (title.equals(((PayEntryParser) list.getAdapter().getItem(i)).title))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return form(monthly);
	}

	/** The text of the prompt that the form shows after its submit. */
	private static String prompt(Dialog before) throws Exception {
		// The prompt must be a new dialog, not the one showing before submit, and must hold a
		// confirm text view, so that a stale dialog is never read.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)).getText().toString();
	}

	@Test
	public void adStripMonthlyLinkOpensTheMmsFormAndTheSubmitFails() throws Exception {
		tapAd(host, "包月服务：彩信包月");
		MonthlyActiyity form = form(host);
		assertEquals("彩信包月", ((TextView) form.findViewById(R.id.pay_card_send_title)).getText().toString());
		assertEquals("输入手机号开通彩信包月", ((TextView) form.findViewById(R.id.pay_card_description)).getText().toString());
		((EditText) form.findViewById(R.id.pay_card_num)).setText("13800000000");
		// Recorded so that prompt waits for a dialog opened after this submit.
		Dialog before = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.pay_card_ok).performClick();
		assertEquals("彩信包月，提交失败。", prompt(before));
	}

	@Test
	public void cardMonthlyIsRefused() throws Exception {
		MonthlyActiyity form = offer("充值卡包月");
		assertEquals("充值卡包月", ((TextView) form.findViewById(R.id.pay_card_send_title)).getText().toString());
		((EditText) form.findViewById(R.id.pay_card_num)).setText("12345678901234567");
		((EditText) form.findViewById(R.id.pay_card_pass)).setText("123456789012345678");
		Dialog before = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.pay_card_ok).performClick();
		assertEquals("包月卡无效，开通失败。", prompt(before));
	}

	@Test
	public void alipayMonthlyFindsNoPayService() throws Exception {
		MonthlyActiyity form = offer("支付宝包月");
		assertEquals("支付宝包月方式", ((TextView) form.findViewById(R.id.pay_card_send_title)).getText().toString());
		Dialog before = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.pay_card_ok).performClick();
		// Submitting Alipay shows a toast saying no Alipay pay service is installed.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未安装支付宝安全支付服务，无法支付", ShadowToast.getTextOfLatestToast());
		// No prompt dialog opened, so the latest dialog is still the one from before the submit.
		assertEquals(before, ShadowDialog.getLatestDialog());
	}
}

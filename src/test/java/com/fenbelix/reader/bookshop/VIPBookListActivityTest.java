/*
 * Opens a book sold by chapter bundles and checks the bundle list with its prices. A tap on the
 * free bundle starts a download, which the test follows to completion and compares byte for byte
 * with the served file. A tap on the charged bundle leads to a balance prompt and then the
 * recharge page, while the server still refuses the bundle's file.
 */
package com.fenbelix.reader.bookshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.download.DownloadActivity;
import com.fenbelix.reader.download.DownloadData;
import com.fenbelix.reader.pay.PayMainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VIPBookListActivityTest extends ShopTestBase {

	/**
	 * Builds row i through the real adapter and reads its price label.
	 */
	private static String price(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.price)).getText().toString();
	}

	/** The bundles of a by-chapter book; a free one downloads, a charged one is not bought. */
	@Test
	public void chapterBundles() throws Exception {
		savedUser();
		BookInfoActivity info = info("青云志异");
		info.findViewById(R.id.search_book_info_down).performClick();
		VIPBookListActivity vip = opened(VIPBookListActivity.class);
		assertEquals("合 辑 列 表", ((TextView) vip.findViewById(R.id.vip_title_name)).getText().toString());
		ListView list = (ListView) vip.findViewById(R.id.vip_book_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("免费", price(list, 0));
		assertEquals("60宝", price(list, 1));

		click(list, 0);
		Intent download = started();
		// The download screen receives the bundle as a serialized DownloadData in the "new" extra.
		DownloadData free = (DownloadData) download.getSerializableExtra("new");
		assertTrue(free.bookUrl.endsWith("/files/101-1.txt"));
		assertEquals("txt", free.bookType);
		assertEquals("林远山", free.bookAuthor);
		// DownloadActivity is built from the captured intent, since nothing launches it otherwise;
		// it then runs the download.
		Robolectric.buildActivity(DownloadActivity.class, download).setup();
		final String name = free.bookName;
		waitFor(() -> DownLoadAddressActivityTest.download(name) != null && DownLoadAddressActivityTest.download(name).downloadState == 3);
		assertArrayEquals(fetch(free.bookUrl), Files.readAllBytes(new File(DownLoadAddressActivityTest.download(name).bookPath).toPath()));

		click(list, 1);
		// The dialog current before the tap is noted, so the wait below only ends on a newer one.
		final Dialog before = ShadowDialog.getLatestDialog();
		// Any dialog without confirm_ok, shown first after the tap, is passed over until the
		// confirm dialog appears.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok) != null);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您的百阅宝余额为0百阅宝，购买本合辑需要花费60百阅宝，余额不足是否充值？",
				((TextView) ask.findViewById(R.id.confirm_content)).getText().toString());
		ask.findViewById(R.id.confirm_ok).performClick();
		Intent pay = started();
		assertEquals(PayMainActivity.class.getName(), pay.getComponent().getClassName());
		// Confirming sends the user to PayMainActivity with the recharge list address.
		assertEquals("http://wap.bookapp.example/rechargeServlet?cmd=list", pay.getStringExtra("url"));
		// Nothing was bought: the charged bundle's file is still refused.
		assertNull(fetch("http://read.bookapp.example/files/101-2.txt"));
	}
}

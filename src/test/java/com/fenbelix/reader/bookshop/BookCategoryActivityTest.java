/*
 * Tests the shop's category screen with the ShopTestBase helpers. categoryAndItsList opens the
 * categories from the shop home, checks one row, and follows it to a one-page book list whose
 * page-down is refused. adStripLinks checks the ad flipper before and after BookUpDateServices
 * fetches the server's ads, then taps each ad to see which screen it starts.
 */
package com.fenbelix.reader.bookshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.BookUpDateServices;
import com.fenbelix.reader.R;
import com.fenbelix.reader.items.LinkViewFlipperItem;
import com.fenbelix.reader.pay.PayMainActivity;
import com.fenbelix.reader.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookCategoryActivityTest extends ShopTestBase {

	/**
	 * Taps the category button on the shop home and returns the activity that tap starts.
	 */
	private static BookCategoryActivity categories() throws Exception {
		home().findViewById(R.id.but_category).performClick();
		return opened(BookCategoryActivity.class);
	}

	/** The categories, then one category's books with the page bar. */
	@Test
	public void categoryAndItsList() throws Exception {
		BookCategoryActivity cat = categories();
		ListView rows = (ListView) cat.findViewById(R.id.bookshop_listview);
		// Five categories. The fourth, at index 3, is the one opened below.
		assertEquals(5, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(3, null, rows);
		assertEquals("武侠", ((TextView) row.findViewById(R.id.category_type)).getText().toString());
		assertEquals("快意恩仇，江湖风云", ((TextView) row.findViewById(R.id.category_desc)).getText().toString());
		click(rows, 3);
		BookListActivity list = opened(BookListActivity.class);
		assertEquals("武侠", adTitle(list.findViewById(R.id.searchlist_adflipper_layout)));
		assertEquals(2, ((ListView) list.findViewById(R.id.search_listview)).getAdapter().getCount());
		// There is only one page, so page-down answers with the out-of-range toast.
		assertEquals("页/1页", ((TextView) list.findViewById(R.id.page_total)).getText().toString());
		list.findViewById(R.id.page_down).performClick();
		assertEquals("页数超出范围", toast());
	}

	/** The ad strip flips the server's ads; each link goes where its type says. */
	@Test
	public void adStripLinks() throws Exception {
		// Until the start-up worker (the Reader tab starts it) has the server's ads, the built-in pair shows.
		BookCategoryActivity cat = categories();
		final LinkViewFlipperItem ads = (LinkViewFlipperItem) ((LinearLayout) cat.findViewById(R.id.category_adflipper_layout)).getChildAt(0);
		// Before the server's ads arrive, the strip already flips through three built-in children.
		assertTrue(ads.isFlipping());
		assertEquals(3, ads.getChildCount());
		// Creating the service starts the fetch. The strip grows to five children once the ads are
		// in.
		Robolectric.buildService(BookUpDateServices.class).create();
		// The heading, then the ads of types 3, 2, 7 and 1 (type 5 is not shown).
		waitFor(() -> ads.getChildCount() == 5);
		// The fetched ad group is also saved, and Utils.readADGroup reads it back.
		assertTrue(Utils.readADGroup(RuntimeEnvironment.getApplication()).contains("adgroup"));
		assertEquals("书籍分类", ((TextView) ads.getChildAt(0)).getText().toString());
		assertEquals("新书推荐：《青云志异》", ((TextView) ads.getChildAt(1)).getText().toString());
		tap(ads.getChildAt(1));
		opened(BookInfoActivity.class);
		tap(ads.getChildAt(2));
		opened(BookPosterActivity.class);
		tap(ads.getChildAt(3));
		final PayMainActivity pay = opened(PayMainActivity.class);
		// The pay screen asks for the balance, so the test waits until the reply text is shown.
		waitFor(() -> ((TextView) pay.findViewById(R.id.paylist_tip_text)).getText().toString().equals("您当前的百阅宝余额为：0"));
		tap(ads.getChildAt(4));
		// Only the class name is checked for the last ad, because that activity is not built here.
		assertEquals("com.fenbelix.reader.pay.MonthlyActiyity", started().getComponent().getClassName());
	}
}

/*
 * Tests the book details screen and its comments page with the ShopTestBase helpers, signing in a
 * saved user first. bookInfoAndFavourite checks the details, the star images for a score, and the
 * favourite toggle in both directions with its toasts. It also follows a see-also link that
 * replaces the current screen. commentsReadAndPosted checks that a comment needs both a score and
 * text, posts four comments, and then pages to the server's second page.
 */
package com.fenbelix.reader.bookshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest extends ShopTestBase {

	private static int image(View v) {
		// Returns the resource id a view's drawable was made from, so the star and favourite
		// images are compared by id.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Details, stars, see-also links, and a favourite added then removed (login first), each answer told. */
	@Test
	public void bookInfoAndFavourite() throws Exception {
		savedUser();
		BookInfoActivity info = info("江湖旧事");
		assertEquals("江湖旧事", text(info.findViewById(R.id.search_book_info_TextView01)));
		assertEquals("作者：白石", text(info.findViewById(R.id.search_book_info_TextView02)));
		assertEquals("江湖旧事", adTitle(info.findViewById(R.id.viewflipper_layout)));
		// Score 8.2: four full stars, the fifth left empty.
		assertEquals(R.drawable.bookinfo_star_3, image(info.findViewById(R.id.star4)));
		assertEquals(R.drawable.bookinfo_star_1, image(info.findViewById(R.id.star5)));

		final View fav = info.findViewById(R.id.search_book_info_favorites);
		assertEquals(R.drawable.bookshop_bookinfo_favorites, image(fav));
		fav.performClick();
		// The icon flips only after the server answers, so the test waits for it.
		waitFor(() -> image(fav) == R.drawable.bookshop_bookinfo_unfavorites);
		assertEquals("收藏成功", toast());
		fav.performClick();
		waitFor(() -> image(fav) == R.drawable.bookshop_bookinfo_favorites);
		assertEquals("取消收藏成功", toast());

		View seeAlso = info.findViewById(R.id.seealso01);
		assertEquals(View.VISIBLE, seeAlso.getVisibility());
		// This book shows only one see-also link.
		assertEquals(View.GONE, info.findViewById(R.id.seealso02).getVisibility());
		assertEquals("《剑影寒江》", text(seeAlso.findViewById(R.id.seealso_str)));
		seeAlso.performClick();
		BookInfoActivity other = opened(BookInfoActivity.class);
		assertEquals("剑影寒江", text(other.findViewById(R.id.search_book_info_TextView01)));
		// Opening the other book finishes the current details screen.
		assertTrue(info.isFinishing());
	}

	@SuppressWarnings("unchecked")
	private static String row(ListView list, int i, String key) {
		// Each adapter item is a map of strings, and fields such as content and byid are read from
		// it.
		return ((HashMap<String, String>) list.getAdapter().getItem(i)).get(key);
	}

	/** Comments are read page by page; a scored comment is stored and listed first. */
	@Test
	public void commentsReadAndPosted() throws Exception {
		savedUser();
		BookInfoActivity info = info("青云志异");
		info.findViewById(R.id.search_book_info_comment).performClick();
		BookCommentActivity page = opened(BookCommentActivity.class);
		final ListView list = (ListView) page.findViewById(R.id.comment_listview);
		EditText edit = (EditText) page.findViewById(R.id.comment_edit);
		View send = page.findViewById(R.id.comment_button);

		edit.setText("没有打分");
		// Text without a score is refused first. After that, a score with empty text is refused
		// too.
		send.performClick();
		assertEquals("请您对本书进行评分", toast());
		page.findViewById(R.id.comment_star_x4).performClick();
		edit.setText("");
		send.performClick();
		assertEquals("请您对本书做出评论", toast());

		// Four comments more: six in all, two pages of five.
		for (int i = 1; i <= 4; i++) {
			edit.setText("第" + i + "条测试书评");
			send.performClick();
			// The current dialog is remembered so the wait ends only when a new dialog with an OK
			// button appears.
			final Dialog before = ShadowDialog.getLatestDialog();
			waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok) != null);
			Dialog done = ShadowDialog.getLatestDialog();
			assertEquals("发表评论成功", text(done.findViewById(R.id.confirm_content)));
			done.findViewById(R.id.confirm_ok).performClick();
			final String posted = "第" + i + "条测试书评";
			// After OK the list reloads with the new comment on top.
			waitFor(() -> posted.equals(row(list, 0, "content")));
		}
		assertEquals(6, list.getAdapter().getCount());
		// The oldest comment, by 666, sits last, while the test account's latest comment is first.
		assertEquals("666", row(list, 5, "byid"));
		assertEquals("10000001", row(list, 0, "byid"));
		// Clicking the last row loads the next page. The wait ends when row 5 is no longer the 666
		// comment while the count stays six.
		click(list, 5);
		waitFor(() -> list.getAdapter().getCount() == 6 && !"666".equals(row(list, 5, "byid")));
		assertEquals("开篇就很吸引人，古书的设定有意思。", row(list, 5, "content"));
	}
}

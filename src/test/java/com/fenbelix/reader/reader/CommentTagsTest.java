package com.fenbelix.reader.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.localbook.BookIndexData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's rules: tags (at most five current ones), an empty comment, a book needs a name. */
@RunWith(RobolectricTestRunner.class)
public class CommentTagsTest {
	private CommentAddActivity a;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		BookIndexData bi = new BookIndexData(0, 3, "山在雨里慢慢地亮起来。", "1.20", "/sdcard/rain.txt");
		bi.bookName = "雨中的山";
		bi.bookAuthor = "暂无";
		Intent in = new Intent();
		in.putExtra("biData", bi);
		in.putExtra("bacType", 1);
		a = Robolectric.buildActivity(CommentAddActivity.class, in).setup().get();
	}

	private static void press(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void newTag(String tag) {
		press(a.findViewById(R.id.comment_tags_list_add_but));
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.comment_tags_add_dia_text)).setText(tag);
		press(d.findViewById(R.id.comment_tags_add_dia_but));
		assertFalse(d.isShowing());
	}

	/** Row pos of a tag list, from its real adapter; its buttons carry the tags "change" (Use) and "del". */
	private View row(int list, int pos) {
		ListView lv = (ListView) a.findViewById(list);
		return lv.getAdapter().getView(pos, null, lv);
	}

	private String tag(int list, int pos) {
		return ((TextView) row(list, pos).findViewById(R.id.view_comtagslist_texts)).getText().toString();
	}

	private int count(int list) {
		return ((ListView) a.findViewById(list)).getAdapter().getCount();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tagsAreAddedMovedAndDeletedWithAtMostFiveCurrent() throws Exception {
		assertEquals("", text(R.id.View_CommentTag)); // no current tags yet
		a.findViewById(R.id.view_comment_editbut).performClick();
		assertEquals("标签管理", text(R.id.comment_tags_pagetitle));
		assertEquals(0, count(R.id.com_tags_current_list));
		assertEquals(7, count(R.id.com_tags_totl_list));
		assertEquals("经典", tag(R.id.com_tags_totl_list, 0));

		newTag("山水");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		newTag("经典"); // already in the library: moved to its front, not added twice
		assertEquals("标签库中已存在,已放置到列表第一个", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(R.id.com_tags_current_list));
		// take four from the library: "Use" moves a tag to the front of the current list
		for (int i = 0; i < 4; i++)
			press(row(R.id.com_tags_totl_list, 0).findViewWithTag("change"));
		assertEquals(5, count(R.id.com_tags_current_list));
		assertEquals(3, count(R.id.com_tags_totl_list));

		// a sixth is refused both ways
		press(row(R.id.com_tags_totl_list, 0).findViewWithTag("change"));
		assertEquals("只能添加5个标签", ShadowToast.getTextOfLatestToast());
		press(a.findViewById(R.id.comment_tags_list_add_but));
		assertEquals("当前标签已满（最多5个），请移除部分标签到标签库后再添加新标签。",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)).getText().toString());
		assertEquals(5, count(R.id.com_tags_current_list));

		// "Remove" puts a current tag back into the library; "Delete" there removes it after asking
		String removed = tag(R.id.com_tags_current_list, 4);
		assertEquals("山水", removed);
		press(row(R.id.com_tags_current_list, 4).findViewWithTag("del"));
		assertEquals(removed, tag(R.id.com_tags_totl_list, 0));
		press(row(R.id.com_tags_totl_list, 0).findViewWithTag("del"));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("要从标签库中删除\"山水\"标签吗？", ((TextView) ask.findViewById(R.id.confirm_content)).getText().toString());
		ask.findViewById(R.id.confirm_ok).performClick();
		assertEquals(3, count(R.id.com_tags_totl_list));

		// back on the form the current tags become the excerpt's tags; they are kept in "comtags"
		press(a.findViewById(R.id.comment_tags_list_back_but));
		String tags = text(R.id.View_CommentTag);
		assertEquals(4, tags.split(";").length);
		String saved = a.getSharedPreferences("comtags", Context.MODE_PRIVATE).getString("currenttags", null);
		assertEquals(tags, saved.replace("[", "").replace("]", "").replace("\"", "").replace(",", ";") + ";");
		a.findViewById(R.id.view_comment_add_ok).performClick();
		assertEquals(tags, ((BookIndexData) shadowOf(a).getResultIntent().getSerializableExtra("biData")).title);

		// closing the reader puts the chosen tags back into the library
		CommentAddActivity.closeCurrentTags(a);
		CommentAddActivity again = Robolectric.buildActivity(CommentAddActivity.class, a.getIntent()).setup().get();
		assertEquals(0, again.curentTags.size());
		assertEquals(7, again.totleTags.size());
	}

	@Test
	public void anEmptyCommentKeepsTheExcerptButTheBookNeedsAName() throws Exception {
		a.findViewById(R.id.view_comment_add_ok).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		BookIndexData b = (BookIndexData) shadowOf(a).getResultIntent().getSerializableExtra("biData");
		assertEquals("", b.comment);
		assertEquals("山在雨里慢慢地亮起来。", b.content);
		assertEquals("", b.bookAuthor); // "暂无" stands for no author

		setUp();
		((EditText) a.findViewById(R.id.View_Name)).setText("");
		a.findViewById(R.id.view_comment_add_ok).performClick();
		assertEquals("书名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.view_comment_add_cancel).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}
}

package com.wellevio.ui.bookshelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.fenbelix.reader.R;
import com.fenbelix.reader.netshop.NetShopActivity;
import com.wellevio.AppData;
import com.wellevio.Wait;
import com.wellevio.entity.BookItem;
import com.wellevio.library.book.BookView;
import com.wellevio.util.GetBookDetailUtil;

/** Shared steps of the reader tests: a book on the BookShop tab's shelf, opening it, waiting, tapping. */
final class Reading {
	private Reading() {
	}

	/** The app's data, with the first-run import and the daily pick already done. */
	static Context prepare() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("recommend", Context.MODE_PRIVATE).edit().putBoolean("recommanded", true).commit();
		AppData.init(app);
		AppData.setShowRecommend(false);
		return app;
	}

	/** Puts a book of the store on the shelf (details from the server), at the given chapter. */
	static BookItem shelve(String bid, int chapter) {
		BookItem book = GetBookDetailUtil.getNetBookItem(prepare(), bid);
		book.lastChapterPos = chapter;
		AppData.getDataHelper().insertKBBook(book);
		return book;
	}

	static NetShopActivity shop;
	static ActivityController<OnlineReadingActivity> controller;

	/** Opens the BookShop tab and taps the book on its shelf; returns the reader it starts. */
	static OnlineReadingActivity openFromShelf(String name) throws Exception {
		shop = Robolectric.buildActivity(NetShopActivity.class).setup().get();
		final BookshelfMain shelf = (BookshelfMain) shop.getSupportFragmentManager().findFragmentById(
				R.id.vp_frame_container);
		GridView grid = shelf.bookGrid;
		int position = 0;
		while (!name.equals(((BookItem) grid.getAdapter().getItem(position)).name)) {
			position++;
		}
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Intent intent = shadowOf(shop).getNextStartedActivity();
		return open(intent);
	}

	/** Starts the reader from its intent. */
	static OnlineReadingActivity open(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(OnlineReadingActivity.class, intent).setup();
		return controller.get();
	}

	/** The intent as another activity gets it: its extras copied through a parcel. */
	static Intent parceled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** Waits for the next activity the reader starts. */
	static Intent started(final Activity activity) throws Exception {
		Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	static int page(OnlineReadingActivity reader) {
		return reader.bookView.getCache(BookView.PageIndex.current).getCurPage();
	}

	/** A click on a button of the reading menu. */
	static void click(OnlineReadingActivity reader, int id) {
		reader.menuWindow.getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a MyAlert dialog with this message. */
	static Dialog dialogSaying(final String text) throws Exception {
		Wait.until(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.by_dialog_text2);
			return message != null && dialog.isShowing() && text.equals(message.getText().toString());
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Waits until the reader shows the named chapter. */
	static void shows(final OnlineReadingActivity reader, final String chapter) throws Exception {
		Wait.until(() -> chapter.equals(reader.pageFactory.getChapterTitle()) && reader.curPageBitmap != null);
	}

	/** Taps the right side until the last page of the chapter shows. */
	static void toLastPage(OnlineReadingActivity reader) {
		while (page(reader) < reader.bookView.getCache(BookView.PageIndex.current).getPageCount() - 1) {
			tap(reader, 0.9f, 0.5f);
		}
	}

	/** A tap on the page at (x, y) given as fractions of its size. */
	static void tap(OnlineReadingActivity reader, float x, float y) {
		float px = reader.pageWidget.getWidth() * x;
		float py = reader.pageWidget.getHeight() * y;
		long now = SystemClock.uptimeMillis();
		reader.pageWidget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		reader.pageWidget.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}

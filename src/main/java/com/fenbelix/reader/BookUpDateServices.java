/*
 * Short-lived background service. On creation it runs one worker thread that does a fixed sequence
 * of steps and then stops the service. The steps are: import and refresh the local book files,
 * load the ad type, load the ad link group, and check for a new app version. Only when no update
 * is found does it then check followed online books for new chapters. Results go into static
 * fields (ADS_TYPE, lvFlipperItem), into preferences and the book store, and into the bound
 * UpdateBinder, whose new-chapter flag a bound client can read.
 */
package com.fenbelix.reader;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;

import com.fenbelix.reader.bookfile.RefreshBookFiles;
import com.fenbelix.reader.bookshop.GetHttpRespond;
import com.fenbelix.reader.bookshop.RespondJsonParser;
import com.fenbelix.reader.items.LinkViewFlipperItem;
import com.fenbelix.reader.library.DBOperator;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.network.UpdateManager;
import com.fenbelix.reader.util.DensityConst;
import com.fenbelix.reader.util.LogUtil;
import com.tool.utils.PreferencesUtil;
import com.fenbelix.reader.util.URLFormatUtil;
import com.fenbelix.reader.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * update Services for books
 */
public class BookUpDateServices extends Service {

	/**
	 * Binder handed to bound clients. Its only state is whether the chapter check found new
	 * chapters.
	 */
	public class UpdateBinder extends Binder {

		private boolean hasNewChapter = false;

		public boolean hasNewChapter() {
			return hasNewChapter;
		}

		/**
		 * The flag only ever goes from false to true; passing false is ignored, so once set it
		 * stays set for the life of this binder.
		 */
		public void setNewChapterTag(boolean isnews) {

			if (isnews) {
				this.hasNewChapter = isnews;
			}
		}
	}

	private UpdateBinder updateBinder = new UpdateBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return updateBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		LogUtil.e("====== service oncreat", "=============");
		// Set up URL settings here too, because the service can run without any BaseActivity
		// having been created.
		if (!URLFormatUtil.isInitUrlSeting()) {
			URLFormatUtil.initUrlSeting(this);
		}

		// Every network and file step runs off the main thread, one after another. Each step
		// depends on the one before it only through timing and shared static state.
		new Thread(new Runnable() {

			public void run() {
				try {

					/* check update books files */

					RefreshBookFiles rbf = new RefreshBookFiles(
							BookUpDateServices.this);
					rbf.importBooks();
					rbf.execRefresh();

					Thread.sleep(100);
					loadADType();

					Thread.sleep(100);
					loadADGroup();

					Thread.sleep(1000);
					checkNewVersion();

					// A pending app update skips the chapter check.
					if (!UpdateManager.hasUpdate) {
						Thread.sleep(1000);
						ol_checkChapter();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				LogUtil.e("====== stopSelf()", "=============");
				// Runs after the try block, so the service stops itself even when a step throws.
				BookUpDateServices.this.stopSelf();
			}
		}).start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.e("====== onDestroy", "=============");
	}

	/**
	 * 检查更新
	 */
	private void checkNewVersion() {
		new UpdateManager(BookUpDateServices.this).autoCheck();
	}

	/**
	 * 广告
	 */
	public static int ADS_TYPE = 2;
	
	/**
	 * ADS_TYPE starts from the saved preference (default 2). A 200 response with an "ads" key
	 * overrides it. Any non-empty 200 body saves the value back and reinitialises the ad height. A
	 * failed request leaves the saved value in place.
	 */
	private void loadADType() {
		try {
			ADS_TYPE = PreferencesUtil.loadValue(BookUpDateServices.this, "adstype", 2);
			
			LogUtil.e("=====ads===", "===" + ADS_TYPE);
			
			HTTPRequest request = new HTTPRequest(BookUpDateServices.this,
					"http://www.bookapp.example/mbAdsServlet", true);

			HTTPResponse response = request.fetch();

			if (response.statusCode == 200) {
				String json = response.content;

				if (Utils.isNotEmpty(json)) {
					JSONObject jObj = new JSONObject(json);
					if (jObj.has("ads")) {
						ADS_TYPE = jObj.getInt("ads");
					}

					DensityConst.initADHeight();
					{
						PreferencesUtil.saveValue(BookUpDateServices.this, "adstype", ADS_TYPE);
						LogUtil.e("=====ads===", "===" + ADS_TYPE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * A non-empty 200 body is saved as the ad group and pushed to the live flipper. Any failure
	 * leaves the previously saved group as it was.
	 */
	private void loadADGroup() {
		try {
			HTTPRequest request = new HTTPRequest(BookUpDateServices.this,
					"http://read.bookapp.example/api/olread/downlist.j", true);

			HTTPResponse response = request.fetch();

			if (response.statusCode == 200) {
				String json = response.content;

				if (Utils.isNotEmpty(json)) {
					Utils.saveADGroup(this, json);

					// Refreshes the flipper made by getADFlipperItem, if one exists, on its own thread.
					final LinkViewFlipperItem item = lvFlipperItem;
					if (item != null) {
						item.post(new Runnable() {
							public void run() {
								item.refreshFlipper(json);
							}
						});
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tracks the most recently created flipper while it is attached to a window, so loadADGroup
	 * can refresh it.
	 */
	public static LinkViewFlipperItem lvFlipperItem;

	public static LinkViewFlipperItem getADFlipperItem(Activity activity, String what_title) {

		String group = Utils.readADGroup(activity);

		// With no saved group, a built-in two-entry group is used so the flipper always has links
		// to show.
		if (Utils.isEmptyOrNull(group)) {
			group = "{'adgroup':[{'urltype':4,'adwords':'手机看书，就用书友','adurl':'http://wap.bookapp.example','color':'aa2222'},{'urltype':4,'adwords':'手机看书，就用书友','adurl':'http://wap.bookapp.example','color':'aa2222'}]}";
		}

		lvFlipperItem = new LinkViewFlipperItem(activity, group, what_title);
		// Attaching makes this view the current target again. Detaching clears the field only if
		// it still points to this view, so a newer flipper is not dropped when an older one
		// detaches.
		lvFlipperItem.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
				lvFlipperItem = (LinkViewFlipperItem) v;
			}

			public void onViewDetachedFromWindow(View v) {
				if (lvFlipperItem == v) {
					lvFlipperItem = null;
				}
			}
		});

		return lvFlipperItem;
	}

	/**
	 * 新章节提醒
	 */
	private void ol_checkChapter() {

		final DBOperator dbOperator = new DBOperator(
				BookUpDateServices.this);

		final ArrayList<SingleBookEntry> list = dbOperator.getList();

		boolean isnewChap = false;

		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size() && i < 10; i++) {
				SingleBookEntry sbe = list.get(i);
				if (sbe.bookType == 1) {
					int newchapters = updateOnlineBook(
							BookUpDateServices.this, sbe.onlineBookid);

					if (newchapters > sbe.newChapCpunts) {
						isnewChap = true;
						sbe.newChapCpunts = newchapters;
					}

				}
			}

			if (isnewChap) {
				updateBinder.setNewChapterTag(isnewChap);
				dbOperator.saveToStore(BookUpDateServices.this);
			}
		}
	}

	/**
	 * Returns -100 unless the request gets a 200 and the parsed result is "0". A resultnum that is
	 * not a number throws inside the try and also yields -100.
	 */
	public int updateOnlineBook(Context context, String ebookId) {

		int num = -100;

		try {

			HTTPRequest request = new HTTPRequest(context,
					getString(R.string.n_updateBook_url) + "?bookid="
							+ ebookId, true);

			HTTPResponse response = request.fetch();

			if (response.statusCode == 200) {
				RespondJsonParser myJson = new RespondJsonParser();
				GetHttpRespond.Data mydata = myJson
						.getUpdateBook(response.content);

				if (mydata.result.equals("0")) {
					num = Integer.parseInt(mydata.resultnum);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return num;

	}


}

/*
 * Shared base for the reader's activities. Each one gets a full-screen, untitled window with the
 * main layout. URL settings are set up once, before any screen builds links. An analytics session
 * runs from onStart to onStop, and an update check runs on every resume. The menu key opens a menu
 * dialog. It also offers navigation helpers. connectWebViews shows a loading dialog and, on a
 * worker thread, starts WebViewActivity, which the back key can cancel. openBookShopActivity and
 * openHttpConnection fetch a page, put its JSON into the bundle under "jsonResult" and then start
 * the target activity.
 */
package com.fenbelix.reader;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fenbelix.reader.blog.WebViewActivity;
import com.fenbelix.reader.bookComment.NetCommentActivity;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.dialog.MenuDialogTwo;
import com.fenbelix.reader.netshop.CartoonShopActivity;
import com.fenbelix.reader.netshop.NetShopActivity;
import com.fenbelix.reader.netshop.SearchActivity;
import com.fenbelix.reader.network.AuthManager;
import com.fenbelix.reader.network.PageLoadThread;
import com.fenbelix.reader.network.UpdateManager;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.URLFormatUtil;
import com.flurry.android.FlurryAgent;

public class BaseActivity extends RootActivity {

	boolean isWebStop = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView; Android rejects window features
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// The check keeps the settings from being rebuilt each time an activity is created; the
		// bookshop and web helpers rely on them.
		if (!URLFormatUtil.isInitUrlSeting()) {
			URLFormatUtil.initUrlSeting(this);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(
				R.string.FlurryID));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UpdateManager.autoUpdate(this);
	}

	/**
	 * Returns "cmwap" only when the active network is of type MOBILE and its extra info is
	 * "cmwap"; with no active network, or on any other network, it returns "cmnet".
	 */
	public String getCurrentApnInUse() {
		String apn = "cmnet";
		ConnectivityManager aCManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo aNetInfo = aCManager.getActiveNetworkInfo();
		if (aNetInfo != null
				&& "MOBILE".equalsIgnoreCase(aNetInfo.getTypeName())
				&& "cmwap".equalsIgnoreCase(aNetInfo.getExtraInfo())) {
			apn = "cmwap";
		}
		return apn;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag;
		// The menu key is consumed and opens the menu dialog; every other key falls back to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			MenuDialogTwo menuDialog = new MenuDialogTwo(this, new Handler(), 1);
			menuDialog.show();
			flag = true;
		} else
			flag = super.onKeyUp(keyCode, event);
		return flag;
	}

	/**
	 * Shared cancel flag for connectWebViews. The loading dialog's back key sets it, the worker
	 * thread reads it before launching, and the worker's finally block clears it.
	 */
	static boolean isWebsStop = false;

	public static void connectWebViews(final Context context, final String url,
			final Bundle backerBundle, final boolean isNewActivity) {

		final LoadingDialog myDialog = new LoadingDialog(context);
		myDialog.show();
		// The listener returns true for every key, so the back key cannot close the loading
		// dialog. Back only sets the cancel flag, which ends the wait through the worker.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isWebsStop = true;
				}

				return true;
			}
		});
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// The 600 ms pause gives the user time to press back before the launch
					// decision is made.
					Thread.sleep(600);
					String _url = url;
					boolean isAuth = AuthManager.isUserInfoAvailable(context);
					// When user info is available, the URL is rewritten with the user's details
					// for the wap site; otherwise it is passed on unchanged.
					if (isAuth) {
						_url = URLFormatUtil.getBmURLforWap(url, context);
					}

					// Checked after the pause and the URL rewrite, so a back press during that
					// time skips the launch; the finally block still closes the dialog.
					if (isWebsStop) {
						return;
					}

					// Tells WebViewActivity which activity class and bundle to go back to.
					WebViewActivity.setWebViewBacker(context.getClass(),
							backerBundle);

					Intent intent = new Intent();
					intent.putExtra("url", _url);
					intent.putExtra("isNewActivity", isNewActivity);
					// Without a new activity, REORDER_TO_FRONT brings an existing WebViewActivity
					// forward instead of stacking another one.
					if (!isNewActivity) {
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					}
					intent.setClass(context, WebViewActivity.class);

					context.startActivity(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Runs on every exit path (cancel, success or exception), so the flag is
					// cleared for the next call and the dialog never stays open.
					isWebsStop = false;
					myDialog.dismiss();
				}
			}
		}).start();

	}

	/**
	 * Picks one of three paths. The shop and search screens are reordered to the front with no
	 * download. The comment screen is reordered the same way only while
	 * NetCommentActivity.loadTag_net is true. Every other target is started only after its URL
	 * loads.
	 */
	public void openBookShopActivity(final String url,
			final Activity fromActivity, final Class<?> toClass,
			final Bundle bundle, final boolean isfinish) {

		if (toClass.equals(NetShopActivity.class)
				|| toClass.equals(CartoonShopActivity.class)
				|| toClass.equals(SearchActivity.class)) {
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(fromActivity, toClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (NetCommentActivity.loadTag_net
				&& toClass.equals(NetCommentActivity.class)) {
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(fromActivity, toClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else {
			// On a 200 response with a non-null body, the body is stored in the caller's bundle
			// under "jsonResult" before the target starts, so the bundle passed in is changed. Any
			// other result shows the error code in an info box and starts nothing.
			PageLoadThread pld = new PageLoadThread(fromActivity, url, 0,
					new PageLoadThread.PageLoadListener() {
						@Override
						public void networkcallback(int errorcode,
								String result, int type) {
							if (errorcode == 200 && result != null) {
								bundle.putString("jsonResult", result);
								Intent intent = new Intent();
								intent.putExtras(bundle);
								intent.setClass(fromActivity, toClass);
								BaseActivity.this.startActivity(intent);
							} else {
								BookReader.showInfoBox("联网失败，错误代码:"
										+ errorcode, fromActivity);
							}
						}
					}, true);
			pld.startLoad();
		}
	}

	/**
	 * Static form of the loading path. It starts the target from fromActivity and, when isfinish
	 * is true, finishes fromActivity first, so the new screen replaces it.
	 */
	public static void openHttpConnection(final String url,
			final Activity fromActivity, final Class<?> toClass,
			final Bundle bundle, final boolean isfinish) {
		PageLoadThread pld = new PageLoadThread(fromActivity, url, 0,
				new PageLoadThread.PageLoadListener() {
					@Override
					public void networkcallback(int errorcode, String result,
							int type) {
						if (errorcode == 200 && result != null) {
							bundle.putString("jsonResult", result);
							Intent intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(fromActivity, toClass);
							if (isfinish) {
								fromActivity.finish();
							}
							fromActivity.startActivity(intent);
						} else {
							BookReader.showInfoBox("联网失败，错误代码:" + errorcode,
									fromActivity);
						}
					}
				}, true);
		pld.startLoad();
	}
}

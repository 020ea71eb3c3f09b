/*
 * Starts an Alipay payment from a JSON order description and reports the outcome. The constructor
 * checks for the payment client with MobileSecurePayHelper and parses the JSON with
 * MonthADAliParser. When result is 0, it shows a progress dialog and calls MobileSecurePayer.pay
 * with aliPayBackHandler. The handler closes that dialog and checks the returned string with
 * ResultChecker; on status 2 it reloads the WebView after the user confirms.
 */
package com.fenbelix.reader.pay.ali;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.jsonparser.MonthADAliParser;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

/**
 * 该类仅用于支付宝充值的入口调用，提示自动支付的跳转
 */
public final class AliPayCaller {

	private Activity father;
	private String weburl;
	/**
	 * Reloaded after a confirmed payment; when it is null, nothing is reloaded.
	 */
	private WebView webView;
	private ProgressDialog aliprogressDialog;
	
	public AliPayCaller(Activity father, String alijson, final WebView webView, final String weburl) {
		this.father = father;
		this.weburl = weburl;
		this.webView = webView;
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(father);
		// 如果没有支付宝，提示用户，然后直接返回
		if (mspHelper.detectMobile_sp()) {
			MonthADAliParser madalip = new MonthADAliParser(alijson);
			LogUtil.e("=======ALIParser====", "==" + madalip.result + "===" + madalip.tip + "===" + madalip.seller
					+ "==" + madalip.notify_url);
			// Any nonzero result skips payment and shows the parser's tip text instead.
			if (0 == madalip.result) {
				aliprogressDialog = new ProgressDialog(father);
				aliprogressDialog.setTitle("正在支付");
				aliprogressDialog.setMessage("支付中");
				aliprogressDialog.show();
				MobileSecurePayer msp = new MobileSecurePayer();
				msp.pay(madalip.getTradeInfo(), aliPayBackHandler, 0, father);
			} else {
				BookReader.showInfoBox(madalip.tip, father);
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so this handler already exists when the
	 * constructor passes it to pay.
	 */
	private Handler aliPayBackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtil.e("++++===ali=returnback====", "==" + (String) msg.obj);
			if (aliprogressDialog != null && aliprogressDialog.isShowing()) {
				aliprogressDialog.dismiss();
				// Cleared so that later messages do not try to dismiss it again.
				aliprogressDialog = null;
			}
			switch (msg.what) {
			case 0: {
				ResultChecker resultChecker = new ResultChecker((String) msg.obj);
				int checkResultStatus = resultChecker.checkSign();
				switch (checkResultStatus) {
				case 2:
					new ConfirmDialog(AliPayCaller.this.father, new ConfirmDialog.DiaButListener() {
						@Override
						public void onclickBut(int bid) {
							if (webView != null) {
								// With no URL given, the page shown now is reloaded, and that
								// address is kept for later confirmations.
								if (weburl == null) {
									weburl = webView.getUrl();
								}
								webView.loadUrl(weburl);
							}
						}
					}, "提  示", resultChecker.memo, 1).show();
					break;
				default:
					if (Utils.isEmptyOrNull(resultChecker.memo)) {
						resultChecker.memo = "支付服务未知错误";
					}
					new ConfirmDialog(AliPayCaller.this.father, null, "提  示", resultChecker.memo, 1).show();
					break;
				}

			}
				break;
			case 1: {
				BookReader.showInfoBox("支付失败，支付服务异常！", AliPayCaller.this.father);
			}
				break;
			default:
				break;
			}
		}

	};

}

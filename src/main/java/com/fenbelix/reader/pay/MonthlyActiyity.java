/*
 * Shows one monthly-subscription method described by a MonthlyADParser, reusing the card-send
 * layout and hiding the inputs that method does not need. setcontent fits the screen to madp.type.
 * onClick either validates input and starts a PageLoadThread tagged with that same type, sends an
 * SMS, or opens a web view. networkcallback receives the page with the type it was started with
 * and picks the parser and dialog for it.
 */
package com.fenbelix.reader.pay;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.RootActivity;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.jsonparser.MonthlyADCardParser;
import com.fenbelix.reader.jsonparser.MonthlyADMMSParser;
import com.fenbelix.reader.jsonparser.MonthlyADParser;
import com.fenbelix.reader.network.PageLoadThread;
import com.fenbelix.reader.pay.ali.AliPayCaller;
import com.fenbelix.reader.pay.ali.MobileSecurePayHelper;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.SYSTools;
import com.fenbelix.reader.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MonthlyActiyity extends RootActivity implements View.OnClickListener,
		PageLoadThread.PageLoadListener {
	private EditText cardnoEditText;
	private EditText cardsnEditText;
	private TextView infoTextView;
	private Button ok;
	private Button cancel;

	private MonthlyADParser madp;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and the no-title feature are set before setContentView, because
		// requestWindowFeature only takes effect if it is called before content is added.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		// Reads the bundle under "date" and the parser under "madp", the keys MonthlyPayer writes;
		// if the bundle is missing, this line throws.
		madp = (MonthlyADParser) getIntent().getBundleExtra("date")
				.getSerializable("madp");
		setContentView(R.layout.pay_card_send);
		this.titleTextView = (TextView) this.findViewById(R.id.pay_card_send_title);
		this.infoTextView = (TextView) this.findViewById(R.id.pay_card_description);
		this.cardnoEditText = (EditText) this.findViewById(R.id.pay_card_num);
		this.cardsnEditText = (EditText) this.findViewById(R.id.pay_card_pass);
		this.ok = (Button) this.findViewById(R.id.pay_card_ok);
		this.cancel = (Button) this.findViewById(R.id.pay_card_cancel);
		this.ok.setOnClickListener(this);
		this.cancel.setOnClickListener(this);
		setcontent();
	}

	private void setcontent() {
		this.infoTextView.setText(madp.tip);
		// Type 1 asks for a phone number only, 2 for a card number and password, and 3 is text
		// only with both buttons hidden. Types 4 to 6 keep only the buttons, and any other value
		// leaves the layout as inflated.
		switch (madp.type) {
		case 1: {
			this.titleTextView.setText("彩信包月");
			this.cardnoEditText.setHint("请输入手机号");
			this.cardsnEditText.setVisibility(View.GONE);
			break;
		}
		case 2: {
			this.titleTextView.setText("充值卡包月");
			this.cardnoEditText.setHint("请输入充值卡号");
			this.cardsnEditText.setHint("请输入充值卡密码");
			break;
		}
		case 3: {
			this.titleTextView.setText("包月方式介绍");
			this.cardnoEditText.setVisibility(View.GONE);
			this.cardsnEditText.setVisibility(View.GONE);
			this.ok.setVisibility(View.GONE);
			this.cancel.setVisibility(View.GONE);
			break;
		}
		case 4: {
			this.titleTextView.setText("短信包月方式");
			this.cardnoEditText.setVisibility(View.GONE);
			this.cardsnEditText.setVisibility(View.GONE);
			break;
		}
		case 5: {
			this.titleTextView.setText("wap支付宝包月方式");
			this.cardnoEditText.setVisibility(View.GONE);
			this.cardsnEditText.setVisibility(View.GONE);
			break;
		}
		case 6: {
			this.titleTextView.setText("支付宝包月方式");
			this.cardnoEditText.setVisibility(View.GONE);
			this.cardsnEditText.setVisibility(View.GONE);
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(ok)) {
			// Type 3 has no case because its OK button is hidden, and any other unlisted type does
			// nothing on OK.
			switch (madp.type) {
			case 1: {
				String phno = this.cardnoEditText.getText().toString();
				if (Utils.isEmptyOrNull(phno)) {
					BookReader.showInfoBox("手机号不能为空。", this);
				} else {
					// The phone number is URL-encoded, so input such as "138 0000" becomes
					// "138+0000" instead of breaking the query.
					String url = madp.monthurl + "&mobile=" + encodeParam(phno);
					PageLoadThread plt = new PageLoadThread(this, url,
							madp.type, this, true);
					plt.startLoad();
				}
				break;
			}
			case 2: {
				String cardno = this.cardnoEditText.getText().toString();
				String cardsn = this.cardsnEditText.getText().toString();
				if (Utils.isEmptyOrNull(cardsn)
						|| Utils.isEmptyOrNull(cardno)) {
					BookReader.showInfoBox("充值卡号和密码不能为空。", this);
				} else {
					String url = madp.monthurl + "&number=" + encodeParam(cardno)
							+ "&password=" + encodeParam(cardsn);
					PageLoadThread plt = new PageLoadThread(this, url,
							madp.type, this, true);
					plt.startLoad();
				}
				break;
			}
			case 4: {
				// Sends the configured content to madp.spnum without any network round trip.
				SYSTools.sendSMS(this, madp.spnum, madp.content);
				break;
			}
			case 5: {
				BaseActivity.connectWebViews(this, madp.monthurl, null, true);
				break;
			}
			case 6: {
				/*
				 * 判断是否安装了支付宝安全支付服务
				 */
				MobileSecurePayHelper mspHelper=new MobileSecurePayHelper(this);
				// The load starts only if the helper's check returns true; otherwise the click
				// does nothing further here.
				boolean isValid =mspHelper.detectMobile_sp();  
				if(isValid){
					PageLoadThread plt = new PageLoadThread(this, madp.monthurl,
							madp.type, this, true);
					plt.startLoad();
				}
				break;
			}
			}


		} else if (v.equals(cancel)) {
			this.finish();
			
			return;
		}

	}

	/**
	 * Every Java platform must support UTF-8, so the checked exception is rethrown unchecked
	 * instead of being handled.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void networkcallback(int errorcode, String page, int type) {
		// Anything other than status 200 with a non-null page, including 200 with a null page,
		// shows the error code in an info box.
		if (errorcode == 200 && page != null) {
			LogUtil.e("=======ADPage====", "==" + page);
			switch (type) {
			case 1: {
				final MonthlyADMMSParser madmp = new MonthlyADMMSParser(page); 
				// Result 0 offers an SMS dialog. When the dialog reports button id 0, the SMS goes
				// to madmp.spnum, which is turned into a string by concatenation.
				if (madmp.result == 0) {
					ConfirmDialog cfd = new ConfirmDialog(this,
							new ConfirmDialog.DiaButListener() {
								public void onclickBut(int bid) {
									if (bid == 0) {
										SYSTools.sendSMS(
												MonthlyActiyity.this, ""
														+ madmp.spnum,
												madmp.content);
									}
								}
							}, "提  示", madmp.tip, 2);
					cfd.show();
					cfd.setOKButLable("发送短信");
				}else{
					new ConfirmDialog(this, null, "提  示", "彩信包月，提交失败。",
							1).show();
				}
				break;
			}
			case 2: {
				MonthlyADCardParser madcp = new MonthlyADCardParser(page);
				// Card replies show only their tip, whatever their result.
				new ConfirmDialog(this, null, "提  示", madcp.tip, 1).show();
				break;
			}
			case 6: {
				/*
				 *进行支付宝安全支付
				 */
				new AliPayCaller(this, page,null,null);
				break;
			}

			}
		} else {
			BookReader.showInfoBox("联网失败，错误代码：" + errorcode, this);
		}
	}
}

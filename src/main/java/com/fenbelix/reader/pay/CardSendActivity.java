/*
 * Collects a card number and password for the payment entry passed in the "data" extra and submits
 * them to that entry's URL in the background. Two text watchers keep cardNumber and cardPassword
 * in step with the fields. The OK button checks that both are non-empty and starts a SendTask,
 * which shows a loading dialog, fetches the request and maps the reply to an int code.
 * onPostExecute turns that code into a toast and closes the screen only on code 0.
 */
package com.fenbelix.reader.pay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.jsonparser.PayEntryParser;
import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardSendActivity extends PayBaseActivity implements
		View.OnClickListener {
	TextView info;
	EditText number, password;
	Button ok, cancel;
	PayEntryParser data;
	CardSendActivity me;
	String cardNumber;
	String cardPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// me keeps the activity reachable as a Context from the inner task and the listeners.
		me = this;
		Intent intent = getIntent();
		LogUtil.d(CardSendActivity.class, "Intent: " + intent);
		// The extra must hold a PayEntryParser; its title, tips, URL and recharge fields drive the
		// whole screen.
		data = (PayEntryParser) intent.getSerializableExtra("data");
		setContentView(R.layout.pay_card_send);
		title = (TextView) findViewById(R.id.pay_card_send_title);
		title.setText(data.title);
		ok = (Button) findViewById(R.id.pay_card_ok);
		ok.setOnClickListener(this);
		cancel = (Button) findViewById(R.id.pay_card_cancel);
		cancel.setOnClickListener(this);
		info = (TextView) findViewById(R.id.pay_card_description);
		info.setText(data.tips);
		number = (EditText) findViewById(R.id.pay_card_num);
		number.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The fields stay null until the user types, which is why doPay checks them with
				// isEmptyOrNull.
				cardNumber = s.toString();
			}});
		password = (EditText) findViewById(R.id.pay_card_pass);
		password.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				cardPassword = s.toString();
			}});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_card_ok: {
			doPay();
			break;
		}
		case R.id.pay_card_cancel: {
			finish();
			break;
		}

		}
	}

	private void doPay() {
		// Both values are checked here before the task reads them, so the background thread never
		// calls getBytes on null.
		if (Utils.isEmptyOrNull(cardNumber) || Utils.isEmptyOrNull(cardPassword)) {
			Toast.makeText(me, "卡号和密码都不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		SendTask st = new SendTask();
		st.execute();
	}

	/**
	 * Result codes: -2 is a send or parse failure, -1 is a status of -1 from the request, 0 is
	 * success, and 1 and 2 stand for the server's result values 1 and 3.
	 */
	class SendTask extends AsyncTask<Void, Void, Integer> {

		LoadingDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new LoadingDialog(me);
			pd.setMsg("发送中...");
			// The user can dismiss the dialog, and onCancelled also dismisses it if the task is
			// cancelled.
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int result = 0;
			try {
				StringBuilder sb = new StringBuilder();
				// Both secrets are Base64 encoded with NO_WRAP so that no line breaks end up in
				// the query string; recharge and rechargenum are appended as given.
				sb.append(data.spnum_url).append("&").append("number=")
						.append(Base64.encodeToString(cardNumber.getBytes(), Base64.NO_WRAP))
						.append("&password=")
						.append(Base64.encodeToString(cardPassword.getBytes(), Base64.NO_WRAP))
						.append("&recharge=").append(data.recharge).append("&rechargenum=")
						.append(data.rechargenum);
				// card number and password are kept out of the log
				LogUtil.d(CardSendActivity.class, "url= " + data.spnum_url);
				HTTPRequest request = new HTTPRequest(me, sb.toString(), true);
				HTTPResponse res = request.fetch();
				switch (res.statusCode) {
				case 200: {
					LogUtil.d(CardSendActivity.class,
							"res= " + res.errorMessage + " " + res.content);
					JSONObject json = new JSONObject(res.content);
					// Example: {"result":3} gives 2 and the system-error toast. Any result other
					// than 1 or 3 leaves 0, which counts as success.
					int num = json.getInt("result");
					if (num == 1) {
						result = 1;
					} else if (num == 3) {
						result = 2;
					}
					break;
				}
				case -1: {
					result = -1;
					break;
				}
				default: {
					result = -2;
					break;
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply body that is not valid JSON, or that lacks an integer "result", is
				// reported as a send failure.
				result = -2;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			pd.dismiss();
			switch (result) {
			case -2: {
				Toast.makeText(me, "充值信息发送失败，请稍后重试", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			case -1: {
				Toast.makeText(me, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
			case 0: {
				Toast.makeText(me, "充值信息发送成功", Toast.LENGTH_SHORT).show();
				// Only the success path closes the screen; every failure leaves the fields filled
				// so the user can retry.
				me.finish();
				break;
			}
			case 1: {
				Toast.makeText(me, "充值信息发送失败，未知错误", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			case 2: {
				Toast.makeText(me, "充值信息发送失败，系统错误", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			}
		}

		@Override
		protected void onCancelled() {
			pd.dismiss();
		}

	}

}

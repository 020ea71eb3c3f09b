/*
 * Lists the SMS recharge options passed in the "data" extra and sends the chosen one as a text
 * message. onCreate loads the list, the optional "tips" banner and the stored username before any
 * click can arrive. A row click and a tap on the row icon build the message the same way. The
 * entry's spnum_url is the destination, and every "****" in its content is replaced by the
 * username.
 */
package com.fenbelix.reader.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.jsonparser.PayEntryParser;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.SYSTools;
import com.fenbelix.reader.util.Utils;

import java.util.ArrayList;

public class SmsActivity extends PayBaseActivity implements AdapterView.OnItemClickListener {
	private static final String tag = PayMainActivity.class.getSimpleName();

	ListView list;
	SmsActivity me;
	BaseAdapter adapter;
	String username;
	ArrayList<PayEntryParser> info;
	private String tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		setContentView(R.layout.pay_list);
		Intent intent = getIntent();
		// The caller must supply "data" as a serialized ArrayList of PayEntryParser; MyAdapter and
		// onItemClick read it directly.
		info = (ArrayList<PayEntryParser>) intent.getSerializableExtra("data");
		inflater = LayoutInflater.from(this);
		if (intent.hasExtra("tips")) {
			tips = intent.getStringExtra("tips");
		}
		// A missing or empty tips extra leaves the banner as the layout defines it.
		if (Utils.isNotEmpty(tips)) {
			TextView tipsTV = (TextView) findViewById(R.id.paylist_tip_text);
			tipsTV.setText(tips);
			tipsTV.setVisibility(View.VISIBLE);
		}
		title = (TextView) findViewById(R.id.pay_list_title);
		title.setText("短信充值");
		list = (ListView) findViewById(R.id.pay_list_view);
		list.setOnItemClickListener(this);
		adapter = new MyAdapter();
		list.setAdapter(adapter);
		// Read after the adapter is set; it is used only when a click builds the message body.
		username = Utils.loadUsername(this);
	}

	/**
	 * 短信充值页面的adapter
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return info.size();
		}

		@Override
		public Object getItem(int position) {
			return info.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pay_sms_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.pay_sms_item_title);
				holder.icon = (ImageView) convertView.findViewById(R.id.pay_sms_item_icon);
				holder.description = (TextView) convertView.findViewById(R.id.pay_sms_item_description);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final PayEntryParser pe = info.get(position);
			holder.title.setText(pe.title);
			holder.description.setText(pe.tips);
			// A new listener is bound on every getView call, so a recycled row sends the SMS for
			// the entry it now shows, not the one it first showed.
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String smsNum = pe.spnum_url;
					String smsContent = pe.content.replace("****", username);
					SYSTools.sendSMS(me, smsNum, smsContent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView title;
			ImageView icon;
			TextView description;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		debug("item clicked");
		PayEntryParser pe = info.get(position);
		String smsNum = pe.spnum_url;
		// For example, content "PAY****" with username "reader1" becomes "PAYreader1";
		// String.replace needs a non-null username here.
		String smsContent = pe.content.replace("****", username);
		SYSTools.sendSMS(this, smsNum, smsContent);
	}

	private void debug(String message) {
		LogUtil.d(tag, message);
	}

}

/*
 * Lists payment entries passed as a serialized ArrayList in the "data" extra, with an optional
 * "tips" banner and a "title" extra. MyAdapter shows each entry's title. A tap dispatches on the
 * entry's type to the card form, the text screen, a web view, an SMS or a MonthlyPayer lookup.
 */
package com.fenbelix.reader.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.jsonparser.PayEntryParser;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.SYSTools;
import com.fenbelix.reader.util.Utils;

import java.util.ArrayList;

public class PayListActivity extends PayBaseActivity implements AdapterView.OnItemClickListener {

	ArrayList<PayEntryParser> data;
	BaseAdapter adapter;
	ListView list;
	TextView title;
	public String tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The cast is unchecked, and the list must exist, because getCount and onItemClick call
		// data.size() without a null check.
		data = (ArrayList<PayEntryParser>) intent.getSerializableExtra("data");
		if (intent.hasExtra("tips")) {
			tips = intent.getStringExtra("tips");
		}
		setContentView(R.layout.pay_card);
		// The banner keeps its layout visibility unless tips is non-empty.
		if (Utils.isNotEmpty(tips)) {
			TextView tipsTV = (TextView) findViewById(R.id.paycard_tip_text);
			tipsTV.setText(tips);
			tipsTV.setVisibility(View.VISIBLE);
		}
		title = (TextView) findViewById(R.id.pay_card_title);
		title.setText(intent.getStringExtra("title"));
		adapter = new MyAdapter();
		list = (ListView) findViewById(R.id.pay_card_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its holder stored as the tag only when
			// convertView is null; otherwise the holder is read back. The icon field is never set
			// here.
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pay_list_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.pay_list_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(data.get(position).title);
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView text;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.d("==================", "item clicked=" + position);
		// Positions past the end of data are ignored.
		if (position < data.size()) {
			PayEntryParser pe = data.get(position);
			// Types 1 and 2 forward the entry itself through the "data" extra. Type 3 opens
			// spnum_url in a web view, 4 uses spnum_url as the SMS number, and 5 treats it as the
			// monthly-subscription URL. Any other type does nothing.
			switch (pe.type) {
			case 1: {
				Intent intent = new Intent(this, CardSendActivity.class);
				LogUtil.d("==================", pe.toString());
				intent.putExtra("data", pe);
				startActivity(intent);
				break;
			}
			case 2: {
				Intent intent = new Intent(this, OtherActivity.class);
				intent.putExtra("data", pe);
				startActivity(intent);
				break;
			}
			case 3: {
				BaseActivity.connectWebViews(this, pe.spnum_url, null, true);
				break;
			}
			case 4: {
				SYSTools.sendSMS(this, pe.spnum_url, pe.content);
				break;
			}
			case 5: {
				MonthlyPayer mp = new MonthlyPayer(this, pe.spnum_url);
				mp.start();
				break;
			}
			}
		}
	}
}

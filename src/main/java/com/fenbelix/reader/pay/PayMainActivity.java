/*
 * Entry screen of the recharge flow: onCreate takes the server address from the "url" extra, or
 * from a built-in address when that extra is absent, and initPayInfo fetches the page on a
 * PageLoadThread. A successful reply is parsed into paytotle. Its totlelist feeds MyAdapter, and
 * its per-method lists are handed to the next screen. onItemClick maps an entry's type to
 * SmsActivity or PayListActivity and passes the chosen list, tips and title as extras. The click
 * listener is attached only after paytotle exists, so the list and click code read it without a
 * null check.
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

import com.fenbelix.reader.R;
import com.fenbelix.reader.jsonparser.PayEntryParser;
import com.fenbelix.reader.jsonparser.PayTotleParser;
import com.fenbelix.reader.network.PageLoadThread;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

import java.util.ArrayList;

/**
 * 这个页面是充值的总入口页面
 * 
 */
public class PayMainActivity extends PayBaseActivity implements AdapterView.OnItemClickListener {
	private static final String tag = PayMainActivity.class.getSimpleName();
	String serverUrl;
	ListView list;
	PayMainActivity me;
	BaseAdapter adapter;
	TextView loading;
	/**
	 * Null until a reply with code 200 is parsed in networkcallback.
	 */
	public PayTotleParser paytotle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		setContentView(R.layout.pay_list);
		loading = (TextView) findViewById(R.id.pay_list_loading);
		// The loading text stays visible until a successful reply hides it; a failed load never
		// hides it.
		loading.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.pay_list_title);
		title.setText("百阅宝充值");
		list = (ListView) findViewById(R.id.pay_list_view);
		Intent intent = getIntent();
		if (intent.hasExtra("url")) {
			serverUrl = intent.getStringExtra("url");
			debug("url from intent: " + serverUrl);
		} else {
			serverUrl = "http://wap.bookapp.example/rechargeServlet?cmd=test";

		}
		initPayInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(PayMainActivity.class, "onresume");
		// Refreshes the rows on return from a child screen; adapter is still null while the first
		// load is pending.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * initPayInfo 请求充值页面的入口信息
	 */
	private void initPayInfo() {
		// 开启新线程获取数据
		PageLoadThread plt = new PageLoadThread(this, serverUrl, 0, new PageLoadThread.PageLoadListener() {

			@Override
			public void networkcallback(int errorcode, String page, int type) {
				// Only status 200 with a non-null body counts as success; any other code leaves
				// the list empty and reports the code in an info box.
				if (errorcode == 200 && page != null) {
					// 隐藏loading
					loading.setVisibility(View.GONE);
					paytotle = new PayTotleParser(page);
					//获得页面上方提示并显示出来
					if (Utils.isNotEmpty(paytotle.tips)) {
						TextView tipsTV = (TextView) findViewById(R.id.paylist_tip_text);
						tipsTV.setText(paytotle.tips);
						tipsTV.setVisibility(View.VISIBLE);
					}
					adapter = new MyAdapter();
					list.setAdapter(adapter);
					list.setOnItemClickListener(me);
				} else {
					BookReader.showInfoBox("联网失败,错误代码:" + errorcode, PayMainActivity.this);
				}
			}
		}, true);
		plt.startLoad();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 根据用户的点击进行跳转
		debug("item clicked index= " + position);
		// Stays null for type 0 and for unknown types, so the PayListActivity branch below is
		// skipped for them.
		ArrayList<PayEntryParser> al = null;
		switch (paytotle.totlelist.get(position).type) {
		case 0:
			// 这里是短信的式样
			Intent intent = new Intent(this, SmsActivity.class);
			intent.putExtra("data", paytotle.smslist);
			intent.putExtra("tips", paytotle.totlelist.get(position).tips);
			startActivity(intent);
			break;
		case 1:
			al = paytotle.szxlist;
			break;
		case 2:
			al = paytotle.otherlist;
			break;
		case 3:
			al = paytotle.aliwaplist;
			break;
		case 4:
			al = paytotle.alismslist;
			break;
		case 5:
			//支付宝月包
			al = paytotle.monthlylist;
			break;
		// An unrecognised type leaves al null, so the click does nothing.
		default:
			break;
		}
		// al：根据是否为短信的状态分别设定
		if (al != null) {
			Intent intent = new Intent(this, PayListActivity.class);
			intent.putExtra("data", al);
			intent.putExtra("tips", paytotle.totlelist.get(position).tips);
			intent.putExtra("title", paytotle.totlelist.get(position).title);
			startActivity(intent);
		}

	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return paytotle.totlelist.size();
		}

		@Override
		public Object getItem(int position) {
			return paytotle.totlelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycles rows: a new view gets a ViewHolder stored in its tag, and a reused view
			// gets its holder back, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pay_list_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.pay_list_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(paytotle.totlelist.get(position).title);
			return convertView;
		}

		class ViewHolder {
			TextView text;
			ImageView icon;
		}

	}

	private void debug(String message) {
		LogUtil.d(tag, message);
	}
}

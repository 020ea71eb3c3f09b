/*
 * Fetches the monthly-subscription description from adurl and routes the user according to its
 * result. start launches a PageLoadThread with type 0. networkcallback parses the page and shows
 * the tip in an info box when result is 0; otherwise it opens MonthlyActiyity with the parser in a
 * bundle.
 */
package com.fenbelix.reader.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenbelix.reader.jsonparser.MonthlyADParser;
import com.fenbelix.reader.network.PageLoadThread;
import com.fenbelix.reader.reader.BookReader;

public class MonthlyPayer implements PageLoadThread.PageLoadListener {
	private Activity father;
	private String adurl;
	
	public MonthlyPayer(Activity father,String adurl){
		this.father = father;
		this.adurl = adurl;
	}
	
	public void start(){
		PageLoadThread plt = new PageLoadThread(father, adurl,0, this, true);
		plt.startLoad();
	}

	@Override
	public void networkcallback(int errorcode, String page, int type) {
		if (errorcode == 200 && page != null) {
			MonthlyADParser madp = new MonthlyADParser(page);
			if(madp.result==0){
				BookReader.showInfoBox(madp.tip, father);
			}else{
				Intent intent = new Intent(father,MonthlyActiyity.class);
				Bundle b = new Bundle();
				// The "date" extra and the "madp" key must match what MonthlyActiyity reads in
				// onCreate.
				b.putSerializable("madp", madp);
				intent.putExtra("date", b);
				father.startActivity(intent);
			}
		}else{
			BookReader.showInfoBox("联网失败，错误代码：" + errorcode, father);
		}
	}
}

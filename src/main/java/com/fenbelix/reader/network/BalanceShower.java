/*
 * Fetches the user's balance page in the background and reports the parsed result in a dialog.
 * Either constructor starts a PageLoadThread with this object as listener, and networkcallback
 * then parses the page, builds a message from the result code, optionally updates the given
 * TextView, and offers a button that opens PayMainActivity with the recharge URL from the parse.
 */
package com.fenbelix.reader.network;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.jsonparser.BanlanceParaser;
import com.fenbelix.reader.pay.PayMainActivity;
import com.fenbelix.reader.reader.BookReader;

public final class BalanceShower implements PageLoadThread.PageLoadListener
{
	private Activity father;
	private BanlanceParaser balance;
	private TextView balanceTV;

    /**
     * No TextView is given here, so balanceTV stays null and the callback only shows the dialog.
     */
    public BalanceShower(final Activity father, String url)
    {
    	this.father = father;
    	
    	PageLoadThread pld = new PageLoadThread(father, url, 0, this, false);
    	pld.startLoad();
	}
    
    public BalanceShower(final Activity father, String url, TextView balancetv)
    {
    	this.balanceTV = balancetv;
    	this.father = father;
    	
    	PageLoadThread pld = new PageLoadThread(father, url, 0, this, false);
    	pld.startLoad();
	}
    
	@Override
	public void networkcallback(int errorcode, String page, int type) {
		// A non-OK code or a null page skips parsing and shows only an info box with the error
		// code.
		if (errorcode == HTTPResponse.HTTP_RESPONSE_OK && page != null) 
		{
			balance = new BanlanceParaser(page);

			String content;
			
			// Result 0 is success, 1 means the user was not found, and any other value gives a
			// generic try-again-later message.
			switch (balance.result) {
				case 0:
				{
					content = "您当前的百阅宝余额为：" + balance.balance;
					if (balanceTV != null) 
					{						
						balanceTV.setText("百阅宝余额：" + balance.balance); 
					}
				}
					break;
	
				case 1:					
					content = "您要查询的用户不存在";
					break;
					
				default:					
					content = "查询失败，请稍后再试";
					break;
			}
			ConfirmDialog cfd = new ConfirmDialog(this.father, new ConfirmDialog.DiaButListener() {
				@Override
				public void onclickBut(int which) 
				{
					// Only choice 0 navigates; the "url" extra is read from the parse kept in the
					// balance field.
					if (which == 0) 
					{
						Intent intent = new Intent();
						intent.putExtra("url", balance.recharge);
						intent.setClass(BalanceShower.this.father, PayMainActivity.class);
						BalanceShower.this.father.startActivity(intent);
					}
					
				}
			}, "查询结果", content, 2);
			cfd.show();
			cfd.setOKButLable("充值");
		}
		else 
		{
			BookReader.showInfoBox("网络链接失败，错误代码：" + errorcode, this.father);
		}
		
	}

}

/*
 * Runs a recharge as a chain of asynchronous page loads. The constructor parses the order JSON and
 * asks the user to confirm. wapSMSHandler then checks the network type and either pays at once, if
 * a user id and key are already cached, or walks a login sequence. Each handler step starts a
 * PageLoadThread whose result comes back through networkcallback, which parses the page and posts
 * the next step. The login order is LOGIN, URL1, URL3, URL2, then PAY; wapUrl1 to wapUrl3 and
 * lastBaseUrl carry data between steps, and any failure ends in an info dialog.
 */
package com.fenbelix.reader.netshop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.KeyEvent;

import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.network.AuthManager;
import com.fenbelix.reader.network.NetworkManager;
import com.fenbelix.reader.network.NetworkState;
import com.fenbelix.reader.network.PageLoadThread;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.URLFormatUtil;
import com.fenbelix.reader.util.Utils;

import java.io.StringReader;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 移动充值：先进行充值登录，登录成功后发起充值
 */
public class JSWapSMSCall implements PageLoadThread.PageLoadListener{

	private Activity father;
	private String wapCon;
	private String wapOrderID;
	private String wapChannelID;//渠道ID
	/**
	 * Static, so the login result outlives this object; once both values are non-empty, a later
	 * START goes straight to PAY.
	 */
	private static String wapUserid;//充值登录接口返回的值
	private static String wapKey;//充值登录接口返回的值
	private String hRet;//充值登录接口返回的hret
	private String status;
	private String jsonResult;
	private String wapUrl1;//充值登录1
	private String wapUrl2;//充值登录2

	private LoadingDialog myDialog;
	protected boolean isStopDownload = false;
	/**
	 * These codes are both handler message codes and the pageType given to PageLoadThread, so
	 * networkcallback can tell which step a page answers.
	 */
	protected static final int WAP_SMS_START=0;
	protected static final int WAP_SMS_LOGIN=1;//登录(异步请求}
	protected static final int WAP_SMS_URL1=2;//登录(异步请求}
	protected static final int WAP_SMS_URL2=3;//登录(异步请求}
	protected static final int WAP_SMS_URL3=4;//登录(异步请求}
	protected static final int WAP_SMS_PAY=5;//充值(异步请求}
	private String wapUrl3;//充值登录3
	
	public JSWapSMSCall(Activity father,String content){
		this.father=father;
		try {
			// getString throws if a key is absent, so any missing field shows the error dialog and
			// leaves the remaining fields null.
			JSONObject jsb = new JSONObject(content);
			wapCon =jsb.getString("con");//充值信息
			wapOrderID = jsb.getString("orderid");//充值订单号
			wapChannelID = jsb.getString("channelid");//渠道号
		} catch (Exception e1) {
			showInfoDia("充值信息错误，不能进行充值，请稍候再试！");
		}
		ConfirmDialog.DiaButListener dbl = new ConfirmDialog.DiaButListener()
        {
                public void onclickBut(int bid){
                        // Button 0 is taken as confirm; it posts WAP_SMS_START, code 0, which
                        // starts the flow on the handler.
                        if(bid == 0){
                        	wapSMSHandler.sendEmptyMessage(0);
                        }
                }
        };
        ConfirmDialog dia = new ConfirmDialog(father,dbl,"提示","您选择了移动充值："+"“" + wapCon +"”。选择“确定”进行充值，“取消”不充值！",2);  
        dia.show();
	}
	
	/**
	 * One LoadingDialog is reused per instance. The key listener returns true, so every key is
	 * consumed while it shows, and back only dismisses it.
	 */
	private void showLoadingDia(){
		if(myDialog==null){
    		myDialog = new LoadingDialog(father);
    	}
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {					
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.dismiss();
				}		
				return true;
			}
		});
		myDialog.show();
	}
    
private	Handler wapSMSHandler = new Handler()
    {
		public void handleMessage(final Message msg)
        {
			try {
				switch(msg.what){
				case WAP_SMS_START:
					final NetworkState.Type t=NetworkManager.refreshNetWorkState(father);
					// The flow continues only on CMWAP. Otherwise confirming opens general
					// settings when on Wi-Fi and APN settings for any other type.
					if (t != NetworkState.Type.CMWAP){//非移动上网
						ConfirmDialog.DiaButListener dbl = new ConfirmDialog.DiaButListener()
							        {
										@Override
										public void onclickBut(int bid) {
											if(bid==0){
												 if(t==NetworkState.Type.WIFI){
													 father.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
												 }
												 else{
													 father.startActivity(new Intent(android.provider.Settings.ACTION_APN_SETTINGS));
												 }
											}
										}
							        };
							        ConfirmDialog dia = new ConfirmDialog(father,dbl,"提示","移动充值需要移动cmwap上网接入方式，点击确定进入网络设置,请切换后再试！",2);
				    if(myDialog!=null && myDialog.isShowing()){
				    	myDialog.dismiss();
				    }
					dia.show();
					}
					else{//当前为移动网
						// Cached credentials from an earlier successful login skip all four login
						// steps.
						if(!Utils.isEmptyOrNull(wapUserid) && !Utils.isEmptyOrNull(wapKey)){//充值账户已经登录成功
							sendEmptyMessage(WAP_SMS_PAY);
						}
						else{
							// The loading dialog must exist before the LOGIN case runs, because
							// that case calls myDialog.setMsg.
							showLoadingDia();
							sendEmptyMessage(WAP_SMS_LOGIN);	
						}			
					}
					break;
				case WAP_SMS_LOGIN:
					startbgLoad("http://pay.example:8090/c/"+ wapChannelID + "/login", WAP_SMS_LOGIN);
					myDialog.setMsg("充值登录中。。。");
					break;
				case WAP_SMS_URL1:
					 startbgLoad(wapUrl1, WAP_SMS_URL1);
					 myDialog.setMsg("充值登录1。。。");
					break;
				case WAP_SMS_URL2:
					  startbgLoad(wapUrl2, WAP_SMS_URL2);
					  myDialog.setMsg("充值登录2。。。");
					 break;
				case WAP_SMS_URL3:
					  startbgLoad(wapUrl3, WAP_SMS_URL3);
					  myDialog.setMsg("充值登录3。。。");
					break;
				case WAP_SMS_PAY:
					// The app account is a separate login; when it is missing, AuthManager logs in
					// and its handler re-posts PAY on code -9999.
					boolean islogin= NetworkManager.getInstance(father).isLogin();
					 if(!islogin){
						 Handler handler = new Handler()
						    {
						            public void handleMessage(Message msg)
						            {
						                    switch(msg.what)
						                    {

						                    case -9999:
						                            //登录成功后重新发起充值
						                    	  wapSMSHandler.sendEmptyMessage(WAP_SMS_PAY);
						                            break;
						                    }
						            }
						    };
							AuthManager am = new AuthManager(father, handler);
							am.doLogin();						 
					 }	
					else{
						showLoadingDia();
					//充值
					String payUrl = "http://pay.example:8090/c/"+
							wapChannelID + "/pay/" + wapUserid + "/" + wapKey + "/";
					// The path ends with underscore-joined fields: byid, order id, channel id,
					// bbid, ptid, and then the digest added below.
					String p =  URLFormatUtil.getByid() +"_" +
							wapOrderID  +"_"+
							wapChannelID + "_"+
							URLFormatUtil.getBbid()+"_"+
							URLFormatUtil.getPtid();
					String md5key = wapUserid + wapKey + URLFormatUtil.getByid()+
							wapOrderID; 
					String md5value=URLFormatUtil.getUrlBM(md5key);				        					
					// getUrlBM is expected to return the key followed by "&bm=" and the value;
					// removing that prefix keeps only the value. For key "abc" and result
					// "abc&bm=xyz", p gains "_xyz".
					md5value = md5value.replace(md5key+"&bm=", "");			
					p += "_" + md5value;		
					payUrl += p;
					LogUtil.e("=====payurl====", p);
					startbgLoad(payUrl, WAP_SMS_PAY);
					myDialog.setMsg("正在充值。。。");
					}
				    break;
			default:
					break;
				}
			} catch (Exception e) {
				// Any exception in a step ends the flow with a dialog that names msg.what.
				e.printStackTrace();
				showInfoDia("充值未成功，请重试！error:"+msg.what);
			}
        }
    };

    /**
     * One-button dialog with a no-op listener; it closes the loading dialog first so the message
     * is not hidden behind it.
     */
    private void showInfoDia(String info){
    	 ConfirmDialog.DiaButListener dbl = new ConfirmDialog.DiaButListener()
	        {
	                public void onclickBut(int bid){
	                }
	        };
	        ConfirmDialog dia = new ConfirmDialog(father,dbl,"提示",info,1);
	        if(myDialog!=null && myDialog.isShowing()){
		    	myDialog.dismiss();
		    }
		dia.show();
    }
	@Override
	public void networkcallback(int errorcode, String page,int pageType) {
		// On 302 the page string is loaded again as a URL under the same pageType, so a redirect
		// continues the same step.
		if(errorcode==302){
			startbgLoad(page,pageType);
		}
		else{
		switch(pageType){
		case WAP_SMS_LOGIN:
			if(errorcode == 200 && page!=null){
				// The login reply holds two URLs split at the first newline: "A\nB" gives wapUrl1
				// "A" and wapUrl2 "B".
				int index =  page.indexOf("\n");
				wapUrl1 = page.substring(0, index);
				wapUrl2 = page.substring(index+1);
				LogUtil.e("=====wapurl1====", wapUrl1);
				LogUtil.e("=====wapurl2====", wapUrl2);
				 wapSMSHandler.sendEmptyMessage(WAP_SMS_URL1);
			}else{
				//登录不成功
				showInfoDia("充值登录失败，请稍候再试(error0)！");
			}			
			break;
		case WAP_SMS_URL1:
			if(errorcode==200 && page!=null){
				// The URL1 page is read as XML for the href of the link with that text. The href
				// is relative, so it is prefixed with the scheme and host of the last request.
				wapUrl3 = refreshXmlhref(page,"进入游戏");
				if(Utils.isEmptyOrNull(wapUrl3)){
					//登录不成功
					showInfoDia("充值登录失败，请稍候再试(error10)！");
				}else{
					wapUrl3 = lastBaseUrl + wapUrl3;
					wapSMSHandler.sendEmptyMessage(WAP_SMS_URL3);
				}
				LogUtil.e("=====wapurl3====", wapUrl3);
			}else{
				//登录不成功
				showInfoDia("充值登录失败，请稍候再试(error11)！");
			}	
			break;
		case WAP_SMS_URL3:
			// The URL3 reply is not checked; any result moves on to URL2.
			wapSMSHandler.sendEmptyMessage(WAP_SMS_URL2);
	 		break;
		case WAP_SMS_URL2:
	 		if(errorcode==200 && page!=null){	
	 			try {
					// One character after "hRet=" is read, and "0" means success. Then userId and
					// key are each read up to the next CRLF: "hRet=0\r\nuserId=42\r\nkey=k9\r\n"
					// gives "42" and "k9".
					int index = page.indexOf("hRet=") + 5;
					hRet = page.substring(index,index+1);
					//登录成功
					if(hRet.equals("0")){
						index = page.indexOf("userId=") + 7;
						wapUserid = page.substring(index, page.indexOf("\r\n", index));
						index = page.indexOf("key=") + 4;
						wapKey = page.substring(index, page.indexOf("\r\n", index));					
						 wapSMSHandler.sendEmptyMessage(WAP_SMS_PAY);
					}
					else{
						showInfoDia("充值登录失败，请稍候再试(error22)！");
					}
				} catch (Exception e) {
					showInfoDia("充值登录失败，请稍候再试(error23)！");
				}
 			}
			else{
				showInfoDia("充值登录失败，请稍候再试(error21)！");
			}
	 		break;
		case WAP_SMS_PAY:
	 		if(errorcode==200 && page!=null){
	 			LogUtil.e("=====WAP_SMS_PAY====", page);
	 			// A reply starting with "0" means the request was accepted. Otherwise an "error"
	 			// prefix and any other text get different dialogs, each showing the raw reply.
	 			if(page.startsWith("0"))
	 					showInfoDia("充值请求发送成功，充值操作一般10-20分钟完成，请留意您的站内消息！");
	 			else{	
					if(page.startsWith("error")){
						//错误信息
						showInfoDia("充值失败，平台限制错误！" + page);
					}else{
						showInfoDia("充值失败，业务支撑错误！" + page);
					}
	 			}
	 		}
			else{
				showInfoDia("充值失败，详细信息：网络访问失败！");
			}
			break;
		}
		}
	}
	private String lastBaseUrl="";
	private void startbgLoad(String url, int type) {
		lastBaseUrl=url.substring(0, url.indexOf('/', 8));
		PageLoadThread pt = new PageLoadThread(father,url,type,this,false);
		pt.startBackgroundLoad();
	}	
	
	 
	/**
	 * Remembers the href of the latest a start tag and returns it when a text event exactly equals
	 * hrefname, whitespace included. Returns "" when nothing matches or parsing throws.
	 */
	public String refreshXmlhref(final String page,String hrefname){	
		 XmlPullParser parser;
		 try{
			 String attrvalue="";
			 parser=Xml.newPullParser();
			 parser.setInput(new StringReader(page)); 
			 int eventType = parser.getEventType();
		     while (eventType != XmlPullParser.END_DOCUMENT) {
		        	switch (eventType) {           
		        	case XmlPullParser.START_DOCUMENT:               
		        		break;
		        	case XmlPullParser.START_TAG:     
		        		if(parser.getName().equals("a")){
			            	int count = parser.getAttributeCount();
			            	for(int i=0;i<count;i++){
			            		if(parser.getAttributeName(i).equals("href")){
			            			attrvalue = parser.getAttributeValue(i);
			            		}
			            	}                			 
			            }
		                break;               
		        	case XmlPullParser.END_TAG:              
		        		break;              
		        	case XmlPullParser.TEXT:  
		        		 	String text= parser.getText();
		        		if(text.equals(hrefname)){//找到链接文字，返回其href
		        			return attrvalue;
		        		}  
		                break;              	 
		        	} 
		        	eventType = parser.next();    	
		     }
		         }
		         catch(Exception e){   
				}
		return "";
	}
	
}

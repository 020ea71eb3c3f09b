/*
 * Checks for an app update through the Umeng update agent, turning off the agent's own popup and
 * handling the result in a listener that shows a custom dialog. When isauto is true, a version the
 * user has already declined is skipped, and the no-update, no-wifi and timeout results stay
 * silent. A manual check reports each of those results in an info box. Declining during an
 * automatic check stores the offered version under the "UMAutoUpdate" preference, which later
 * automatic checks compare against.
 */
package com.fenbelix.reader.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tool.utils.PreferencesUtil;
import com.fenbelix.reader.util.SYSTools;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.text.DecimalFormat;

public class UMUpdate {
	
	static public void UMAutoUpdate(final Context context,final boolean isauto)
	{
		UmengUpdateAgent.update(context);
		UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, final UpdateResponse updateResponse) {
                switch (updateStatus) {
                case 0: // has update
                	// In automatic mode, an offered version equal to the stored declined one shows
                	// no dialog; when nothing has been stored yet, the comparison uses "1.0.0".
                	if(isauto&&updateResponse.version.equals(PreferencesUtil.loadValue(context, "UMAutoUpdate", "1.0.0")))
                	{
                		break;
                	}
                	AlertDialog.Builder aDia=new AlertDialog.Builder(context);
	                aDia.setTitle("发现新版本");
	                String size=updateResponse.target_size+"byte";
	                try{
	                	DecimalFormat df1=new DecimalFormat("##0.00 M");  
		                // Converts the byte count to megabytes with two decimals, e.g. "3145728"
		                // gives "3.00 M"; if the size does not parse as a long, the raw text plus
		                // "byte" is shown instead.
		                size=df1.format(Long.parseLong(updateResponse.target_size)/(1024*1024+0f));
	                }catch(Exception e){}
	                aDia.setMessage("最新版本:"+updateResponse.version+"\n"+"最新版本大小："+size+"\n\n更新内容\n"+updateResponse.updateLog);
	                aDia.setPositiveButton("立即更新", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UmengUpdateAgent.startDownload(context, updateResponse);
						}
	                	
	                });
	                aDia.setNegativeButton("以后再说", new DialogInterface.OnClickListener(){
	                	@Override
	                	public void onClick(DialogInterface dialog, int which) {
	                		if(isauto){
	                		// Only automatic checks remember a declined version, so a manual check
	                		// can still offer that same version again.
	                		PreferencesUtil.saveValue(context, "UMAutoUpdate", updateResponse.version);
	                		}
	                	}
	                });
	                aDia.show();
                    break;
                case 1: // has no update
                	if(!isauto)
                	{
                		SYSTools.showInfoBox("您已经是最新版本！", context);
                	}
                    break;
                case 2: // none wifi
                	if(!isauto)
                	{
                		SYSTools.showInfoBox("没有wifi连接，只在wifi下更新!", context);
                	}
                    break;
                case 3: // time out
                	if(!isauto){
                		SYSTools.showInfoBox("网络超时，请稍候再试!", context);
                	}
                    break;
                }
            }
        });
	}
}

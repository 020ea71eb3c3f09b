/*
 * Confirmation for deleting a download entry. OK posts a what == 13 message to the given Handler,
 * carrying the DownloadData as obj and the checkbox state under "isChecked", then dismisses; the
 * other button only dismisses.
 */
package com.fenbelix.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.download.DownloadData;

public class DeleteDialog extends Dialog implements View.OnClickListener{	
	
	private TextView textView;
	private Button okButton, noButton;
	private CheckBox checkBox;
	private Handler handler;
	/**
	 * The same DownloadData object the caller passed; it is sent back as msg.obj.
	 */
	private DownloadData delData;
	
	public DeleteDialog(Context context, Handler handler, DownloadData data) { 
        super(context, R.style.noback_dialog);  
        this.handler = handler;
        this.delData = data;
	}
	
	 @Override  
    public void onCreate(Bundle savedInstanceState) {  
         super.onCreate(savedInstanceState);  
         setContentView(R.layout.detail_del_list);
         textView = (TextView) findViewById(R.id.TextView01);
         textView.setText("是否删除这本书籍？");         
         checkBox = (CheckBox) findViewById(R.id.lib_det_delfile);
         // 未下载完成的书籍总是删除文件
         if(this.delData.downloadState!=3){
 			checkBox.setChecked(true);
 			checkBox.setVisibility(View.INVISIBLE);
         }else{
         	checkBox.setChecked(false);
         	checkBox.setVisibility(View.VISIBLE);
         }
         okButton = (Button) findViewById(R.id.lib_det_delFile_yesButton);
         okButton.setOnClickListener(this);
         noButton = (Button) findViewById(R.id.NoButton);
         noButton.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		if(v==okButton){
			Message msg = new Message();
			msg.what=13;
			msg.obj = this.delData;
			// The hidden box stays checked for the other states, so the receiver sees true for
			// them without a special case.
			msg.getData().putBoolean("isChecked", checkBox.isChecked());
			handler.sendMessage(msg);
			this.dismiss();
		}else if(v==noButton){
			this.dismiss();
		}
	}
}

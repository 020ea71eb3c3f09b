/*
 * Screen that backs up the app's database and the library.json reading records through
 * DatabaseManager, and restores both the same way. onCreate loads the layout, gets the shared
 * DatabaseManager, fills the texts and wires two buttons. Each button shows a LoadingDialog and
 * runs both DatabaseManager calls on a new thread. It then posts one what == 3 message whose "ts"
 * text the handler shows in a one-button ConfirmDialog. Closing that dialog re-runs setTextString,
 * so the last-backup time reflects the file just written.
 */
package com.fenbelix.reader.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.util.DatabaseManager;

import java.io.File;
import java.util.Calendar;

//数据备份、恢复
public class BackupActivity extends Activity{
	
	/**
	 * Static, so it is shared by every instance of this screen; it is reassigned in each onCreate
	 * and read from the worker threads.
	 */
	private static DatabaseManager dbm;
	
	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.backup_database);
        dbm = DatabaseManager.getDatabaseManager(BackupActivity.this);
		dbm.searchElements_DownloadData("DownloadList", 0);	
		setTextString();
		setButton();
	}
	
	
	
	/**
	 * Recomputes the labels on each call. The last-backup time comes from the modification time of
	 * byRead.db under the byread/.sys folder on external storage, and the no-backup text is shown
	 * when that file is absent.
	 */
	protected void setTextString(){
		TextView backup_text = (TextView) findViewById(R.id.bg_backup_text);
		backup_text.setText(R.string.backup_text);	
		
		TextView recover_text = (TextView) findViewById(R.id.bg_recover_text);
		recover_text.setText(R.string.recover_text);
		
		TextView backup_time = (TextView) findViewById(R.id.bg_backup_time);
		File saveFile = new File(Environment.getExternalStorageDirectory() + "/byread/.sys", "byRead.db");
		if (saveFile != null && saveFile.exists()) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(saveFile.lastModified());
			backup_time.setText("上次备份时间："+cal.getTime().toLocaleString());
		} else {
			backup_time.setText("上次备份时间：无");
		}
		
		
	}
	
	
	private void setButton(){
		Button b_button = (Button)findViewById(R.id.bg_backup_button);
		b_button.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				final LoadingDialog myDialog = new LoadingDialog(BackupActivity.this);
				myDialog.show();
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							// Both calls always run, even when the first fails, so the message can
							// report each part separately: for example, db true and re false
							// yields the database-succeeded, records-failed text.
							boolean db = dbm.backupDatabase(BackupActivity.this, "byRead.db", true);				
							boolean re = dbm.backupDatabase(BackupActivity.this, "library.json", false);
							if(db&&re){
								Message msg = new Message();
								msg.what = 3;		
								msg.getData().putString("ts", "数据备份成功");																		
								handler.sendMessage(msg);
							}else{
								String t ="数据备份失败";
								if(db)
									t="数据库备份成功，阅读记录备份失败";
								else if(re)
									t="数据库备份失败，阅读记录备份成功";
								Message msg = new Message();
								msg.what = 3;		
								msg.getData().putString("ts", t);																		
								handler.sendMessage(msg);
							}						

						} catch(Exception e) {
							// An exception from either call or from the sleep replaces the result
							// texts with the backup-exception text; the finally block still closes
							// the loading dialog.
							e.printStackTrace();
							Message msg = new Message();
							msg.what = 3;		
							msg.getData().putString("ts", "数据备份异常");																		
							handler.sendMessage(msg);
						}finally {
							myDialog.dismiss();
						}
					}
				}.start();	
				
			}
		});
		
		Button r_button = (Button)findViewById(R.id.bg_recover_button);
		r_button.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				final LoadingDialog myDialog = new LoadingDialog(BackupActivity.this);
				myDialog.show();
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							// Mirrors the backup flow with recoverDatabase and the restore texts;
							// the same what == 3 message carries the outcome.
							boolean db = dbm.recoverDatabase(BackupActivity.this, "byRead.db", true);						
							boolean re = dbm.recoverDatabase(BackupActivity.this, "library.json", false);
							if(db&&re){
								Message msg = new Message();
								msg.what = 3;		
								msg.getData().putString("ts", "数据恢复成功");																		
								handler.sendMessage(msg);
							}else{
								String t ="数据恢复失败";
								if(db)
									t="数据库恢复成功，阅读记录恢复失败";
								else if(re)
									t="数据库恢复失败，阅读记录恢复成功";
								Message msg = new Message();
								msg.what = 3;		
								msg.getData().putString("ts", t);																		
								handler.sendMessage(msg);
							}

						} catch(Exception e) {
							e.printStackTrace();											
							Message msg = new Message();
							msg.what = 3;		
							msg.getData().putString("ts", "数据恢复异常");																		
							handler.sendMessage(msg);
						}finally {
							myDialog.dismiss();
						}
					}
				}.start();							
			}
		});
		
	}
	/**
	 * Created together with the activity, so it handles messages on the thread that built the
	 * activity, which lets the worker threads hand their result to UI code.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()){
				switch (msg.what){	
				case 3:
					final String ts = msg.getData().getString("ts");
					// One button (buttonNum 1), and ConfirmDialog also calls the listener on
					// cancel, so either way of closing refreshes the backup time.
					ConfirmDialog cfd = new ConfirmDialog(BackupActivity.this,
							new ConfirmDialog.DiaButListener(){
						@Override
						public void onclickBut(int bid) {
							setTextString();
						}
					}, "提  示", ts, 1);		
					cfd.show();
					break;
				}	
			}
			super.handleMessage(msg);
		}

	};

}

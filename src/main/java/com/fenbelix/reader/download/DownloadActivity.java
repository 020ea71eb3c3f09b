/*
 * Shows a full-screen list of download entries stored by DownloadManager. On creation it builds a
 * Handler and gives it to the DownloadManager singleton. It then loads the stored rows, starts a
 * download if the launching Intent carries a serialized DownloadData under "new", and binds the
 * list. The manager sends message 1000 whenever a row is added, updated or deleted, and the
 * adapter then re-reads every row from the database and redraws. Tapping a row re-reads the rows
 * and opens the manager's menu dialog for the entry at that position.
 */
package com.fenbelix.reader.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.RootActivity;

import java.util.Vector;

public class DownloadActivity extends RootActivity {
    private Handler handler;
    private DownloadManager dm;
    private ListView downloadList;
    private DownloadListAdapter downloadAdapter = null;
    private Vector<DownloadData> listDatas = new Vector<DownloadData>();
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        // Title removal has to be requested before setContentView, or the window feature cannot be
        // applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.download_list);
        // The Handler must exist before getDownloadManager, which keeps it as the target for
        // change notices.
        setHandler();
        dm=DownloadManager.getDownloadManager(this, handler);
        listDatas=dm.loadListDatas();
        Intent intent=getIntent();
        // The new row is added after listDatas was read, so it is missing at first. The 1000
        // notice from addData is only queued, and it is handled after onCreate returns, by which
        // time setDownloadList has created the adapter that re-reads the rows.
        setDownloadData(intent);
        setDownloadList();
    }
    
	@Override
	protected void onDestroy () {
		handler=null;
        super.onDestroy();
	}

    private void setHandler()
    {
        handler = new Handler()
        { 
            public void handleMessage(Message msg)
            { 
            	try{
	                switch ( msg.what ) { 
		                case 1000: // 下载列表已变化
		                	if(!Thread.currentThread().isInterrupted())
		                	{
		                		downloadAdapter.updateVector();
		                	}
		                	break;
	                }
            	}catch(Exception e){e.printStackTrace();}
                super.handleMessage(msg);
            } 
	   };
    }
    
    private void setDownloadData(Intent intent)
    {
    	DownloadData newData=(DownloadData)intent.getSerializableExtra("new");
		if(newData!=null)
		{
			dm.addDownloadThread(this, newData);
		}
    }
    
    private void setDownloadList()
    {
		downloadList = (ListView)findViewById(R.id.DownloadListView);
		downloadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
            	// Re-reading before indexing keeps the position in step with the adapter, which
            	// refreshes on each notice, rather than with the list loaded in onCreate.
            	listDatas=dm.loadListDatas();
            	dm.openDownloadMenu(DownloadActivity.this, listDatas.elementAt(position));
            }
		});
		downloadAdapter = new DownloadListAdapter(this,listDatas);
		downloadList.setAdapter( downloadAdapter );
    }
    
    private class DownloadListAdapter extends BaseAdapter {
    	private LayoutInflater mInflater;
    	private Vector<DownloadData> vector;
    	public DownloadListAdapter(Context context,Vector<DownloadData> vec) {
    		mInflater = LayoutInflater.from( context );
    		this.vector=vec;
    	}

    	public void updateVector()
    	{
			// Replaces the list with a fresh database read instead of editing it, then asks the
			// ListView to rebind its rows.
			vector=dm.loadListDatas();
			this.notifyDataSetChanged();
    	}

    	public int getCount() {
    		return vector.size();
    	}

    	public Object getItem(int position) {
    		return vector.elementAt(position);
    	}

    	public long getItemId(int position) {
    		return position;
    	}

    	public View getView(int position, View convertView, ViewGroup parent) {
    		 Obj obj;
    		 // Views are reused: a newly inflated row stores its child views in an Obj tag, so
    		 // later calls skip the findViewById lookups.
    		 if(convertView==null)
    		 {
    			convertView = mInflater.inflate( R.layout.download_list_item, null );
    			obj = new Obj();
    			obj.down_img = (ImageView)convertView.findViewById(R.id.download_icon);
    			obj.down_name= (TextView)convertView.findViewById(R.id.download_name);
    			obj.down_percent= (TextView)convertView.findViewById(R.id.download_percent);
    			obj.down_bar = (ProgressBar)convertView.findViewById(R.id.download_bar);
    			convertView.setTag( obj );
    		 }
    		 else
    		 {
    			 obj=(Obj) convertView.getTag();
    		 }
    		 DownloadData data=vector.elementAt(position);
    		 int state=data.downloadState;
    		 // State 1 shows the running icon, 2 the paused icon and 3 the completed icon; any
    		 // other value shows the error icon.
    		 if(state==1) // 下载中
    		 {
    			 obj.down_img.setBackgroundResource(R.drawable.download_run);
    		 }
    		 else if(state==2) // 暂停
    		 {
    			 obj.down_img.setBackgroundResource(R.drawable.download_pause);
    		 }
    		 else if(state==3) // 完成
    		 {
    			 obj.down_img.setBackgroundResource(R.drawable.download_complete);
    		 }
    		 else
    		 {
    			 obj.down_img.setBackgroundResource(R.drawable.download_error);
    		 }
    		 String name;
    		 // Names longer than 11 characters become their first 10 characters plus "...". A
    		 // 12-character name shows 10 characters, and an 11-character name shows in full.
    		 if(data.bookName.length()>11)
    		 {
    			 name=data.bookName.substring(0, 10);
        		 name+="...";
    		 }
    		 else
    		 {
    			 name=data.bookName;
    		 }
    		 obj.down_name.setText(name);
    		 // The percentage is rounded to two decimals, e.g. bookPos 1000 of bookSize 3000 gives
    		 // 33.333334, then round(3333.3334)=3333, which is shown as "33.33%".
    		 float temp=(float)data.bookPos*100/(float)data.bookSize;
    		 obj.down_percent.setText(( Math.round(temp*100)/100.0F)+"%");
    		 // The bar works on raw byte counts, so its maximum is the total size and its progress
    		 // is the current file position.
    		 obj.down_bar.setMax(data.bookSize);
    		 obj.down_bar.setProgress(data.bookPos);
    		 return convertView;
    	 }

    	private class Obj {
    			ImageView down_img;
    			TextView down_name;
    			TextView down_percent;
    			ProgressBar down_bar;
    	}
    }
}

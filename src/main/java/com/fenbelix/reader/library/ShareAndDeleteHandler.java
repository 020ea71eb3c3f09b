/*
 * Routes share and delete taps from list rows. A share builds an ACTION_SEND chooser for the book
 * file and hands it to the callback to start, while a delete is passed back to the callback by row
 * position.
 */
package com.fenbelix.reader.library;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * 逻辑类,作用是监听所有选择布局中的点击动作,进行分享和删除命令的最初分发
 */
public class ShareAndDeleteHandler {
	private CustomOnItemClickListener callback = null;
	/**
	 * Set by onItemDelShareBtClickListener and read by doShare, so a direct call to doShare uses
	 * the last path given.
	 */
	private String path = "";
	public ShareAndDeleteHandler(CustomOnItemClickListener cb){
		callback = cb;
	}
	
	/*信息入口,接收参数分别是,是不是执行分享动作,书在硬盘中的地址,书在列表中的位置,书名*/
	public void onItemDelShareBtClickListener(boolean share,String filePath,int pos,String name){
		path = filePath;
		if(share){
			doShare(name);
		}else{
			callback.onDeleteClicked(pos);
		}
	}
	
	/*执行分享动作*/
	public void doShare(String name){
		File aFile = new File(path);
		Intent theIntent = new Intent(Intent.ACTION_SEND);
		theIntent.setType("application/octet-stream");
		theIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(aFile));
		theIntent.putExtra(Intent.EXTRA_SUBJECT, "推荐你读一下《" + name + "》");
		theIntent.putExtra(Intent.EXTRA_TEXT, "Hi,最近在用悦书看书，这本《"+name+"》很不错，推荐你有时间也看看，到m.bookapp.example下载悦书就可以在手机上看书了:)");
		// Any exception from launching the chooser is logged.
		try {
			callback.startShareActivity(Intent.createChooser(theIntent, "share"));
		}catch(Exception e){
			Log.e("ShareAndDeleteHandler", "Launching share chooser failed", e);
		}
	}
}

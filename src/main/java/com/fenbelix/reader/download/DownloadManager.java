/*
 * Coordinates downloads for the whole process: it saves download rows through DatabaseManager,
 * starts DownloadThread workers and reacts to their messages on a Handler bound to the calling
 * thread. All state is static, so each getDownloadManager call makes the latest caller's activity
 * and change Handler the targets. downloadHandler is handed to every worker and to DownloadDialog.
 * On it, 11 starts a worker, 1 and 12 save the row, 3 adds the finished book to the library, 13
 * deletes, and -99 and -100 save the row and show an error. Every save, add or delete sends 1000
 * to the activity handler so its list reloads.
 */
package com.fenbelix.reader.download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenbelix.reader.bookfile.BookFile;
import com.fenbelix.reader.dialog.DownloadDialog;
import com.fenbelix.reader.library.DBOperator;
import com.fenbelix.reader.library.LibraryUI;
import com.fenbelix.reader.library.RecentActivity;
import com.fenbelix.reader.localbook.BookIntroData;
import com.fenbelix.reader.util.BookDatabaseManager;
import com.fenbelix.reader.util.DatabaseManager;
import com.fenbelix.reader.util.Utils;

import java.io.File;
import java.util.Vector;

public class DownloadManager {
	
	private static DownloadManager mySelf=null;
	private static DatabaseManager dbm;
	private static Handler downloadHandler;
	private static Handler activityHandler;
    private static Activity myActivity;


	private DownloadManager(Context context)
	{
		super();
		mySelf=this;
	}
	
	public static DownloadManager getDownloadManager(Context context, Handler handler)
	{
		if(mySelf==null)
		{
			mySelf=new DownloadManager(context);
		}
		// These are reassigned on every call, even when the singleton already exists, so Toasts,
		// DBOperator and change notices use the most recent caller.
		dbm=DatabaseManager.getDatabaseManager(context);
    	myActivity=(Activity)context;
		activityHandler=handler;
		// A new downloadHandler is built on every call; workers started earlier were handed the
		// previous instance.
		setDownloadHandler();
		return mySelf;
	}

	private static void setDownloadHandler()
	{
		downloadHandler = new Handler()
	    { 
	        public void handleMessage(Message msg)
	        { 
	        	try{
	        		if(!Thread.currentThread().isInterrupted()){
		            switch(msg.what)
		            { 
		                case 13: // 删除下载项
		                	DownloadData dData4 = (DownloadData)msg.obj;
		                	
		                	// Only this item's DownloadThread is asked to stop.
		                	if(dData4.downloadState==1)
		                	{
		                		// The stop request is keyed by this entry's id and is only made
		                		// while the entry is in state 1.
		                		DownloadThread.stoppedIds.add(dData4.id);
		                	}
		                	// The "isChecked" flag decides whether the book file and cover image
		                	// are also removed; without it only the row is deleted and the files
		                	// stay on disk.
		                	if (msg.getData().getBoolean("isChecked")) {
		                		if(dData4.bookPath!=null&&!dData4.bookPath.equals(""))
		                		{
		                			File file=new File(dData4.bookPath);
		                			if(file.exists()){
		                				// The book file is removed through
		                				// RecentActivity.deletImportBook, while the cover image is
		                				// deleted directly.
		                				RecentActivity.deletImportBook(new DBOperator(myActivity), myActivity, true, dData4.bookPath);
		                			}
		                		}
		                		if(dData4.bookImgPath!=null&&!dData4.bookImgPath.equals(""))
		                		{
		                			File file=new File(dData4.bookImgPath);
		                			if(file.exists()){
		                				file.delete();
		                			}
		                		}
					        }
		                	// The row is deleted whether or not the files were removed.
		                	deleteData(dData4);
		                	break;
		                case 12:
		                	DownloadData dData3 = (DownloadData)msg.obj;
		                	updateData(dData3);
		                	break;
		                case 11: // 开始下载
		                	DownloadData dData1 = (DownloadData)msg.obj;
		                	// Starts a worker for an entry that already has a row; unlike
		                	// addDownloadThread, no row is inserted first.
		                	DownloadThread downThread=new DownloadThread(myActivity,dData1);
		                	downThread.setHandler(downloadHandler);
		                	downThread.start();
		                	break;
		                case 3: // 下载完成
		                	DownloadData dData = (DownloadData)msg.obj;
		                	// The library entry is built from the download record: an empty intro,
		                	// and the local file path as its url.
		                	BookIntroData bookData=new BookIntroData();
		                	bookData.author=dData.bookAuthor;
		                	bookData.intro = "";
		                	bookData.url = dData.bookPath;
		                	bookData.bookName=dData.bookName;
		                	if(dData.bookImgPath!=null&&!dData.bookImgPath.equals(""))
		                	{
			                	bookData.coverPic = Utils.getImageFormPath(dData.bookImgPath);
		                	}
				            DBOperator dbo=new DBOperator(myActivity);
				            if(dbo.putSBEToList(bookData,myActivity))
				            {
				            	updateData(dData);
				            	
				            	//add this book to booklist
				            	BookDatabaseManager bdm = BookDatabaseManager.getDatabaseManager(myActivity);
				            	String bttype="";
				            	String fileFullPath=bookData.url;
				        		// The type comes from the extension, e.g. "a.umd" gives "umd"; any
				        		// extension other than .brm, .umd or .txt leaves the type empty.
				        		if(fileFullPath.endsWith(".brm"))
				        		{
				        			bttype="brm";
				        		}
				        		else if(fileFullPath.endsWith(".umd"))
				        		{
				        			bttype="umd";
				        		}
				        		else if(fileFullPath.endsWith(".txt"))
					        	{
					        		bttype="txt";
					        	}
				        		BookFile bfe=new BookFile();
				        		
				        		bfe.url=bookData.url;
						    	
				        		// The parent folder is everything before the last "/", e.g.
				        		// "/sdcard/books/a.txt" gives "/sdcard/books". A path with no "/"
				        		// makes substring throw, and the outer catch prints the error.
				        		bfe.father=bfe.url.substring(0,bfe.url.lastIndexOf("/"));
						    	bfe.name=bookData.bookName;
						    	bfe.type=bttype;
						    	bfe.bookCounts=0;
						    	bfe.folderCounts=0;
						    	File file=new File(bfe.url);
						    	
						    	// File.length returns 0 when the file does not exist.
						    	bfe.size=file.length();
						    	bfe.isnew=0;
						    	bfe.isopen=1;
				        		bdm.addElements_BookFile(bfe,"BookFile");						
						    	
						    	LibraryUI.needUpdateSQL = true;
						    	Toast.makeText(myActivity,"下载完成，成功添加到书库",Toast.LENGTH_LONG).show();
				            }
				            else
				            {
				            	updateData(dData);
				            	// The failure toast is skipped when the path is already in the
				            	// library database, so a book that is already listed finishes
				            	// without a message.
				            	if(!dbo.isInDB(bookData.url))
				            	{
				            		Toast.makeText(myActivity,"添加到书库失败",Toast.LENGTH_LONG).show();
				            	}
				            }
		            		break;
		                case 1:
		                	DownloadData dData5 = (DownloadData)msg.obj;
		                	updateData(dData5);
		                	break;
		                case -99: // 连接错误
		                	DownloadData dData7 = (DownloadData)msg.obj;
		                	updateData(dData7);
		                	// Bundle.getInt returns 0 when the sender put no "code" value.
		                	int errCode=msg.getData().getInt("code");
		                	Toast.makeText(myActivity, "连接异常，错误代码："+errCode,Toast.LENGTH_LONG).show();
		                	break;
		                case -100: // 下载数据异常
		                	DownloadData dData8 = (DownloadData)msg.obj;
		                	updateData(dData8);
		                	Toast.makeText(myActivity, "下载数据异常",Toast.LENGTH_LONG).show();
		                	break;
		            }//switch
	        		}
	        	}catch(Exception e){e.printStackTrace();}
	            super.handleMessage(msg);
	        } 
	    };
	}
	
	public void addDownloadThread(Context context, DownloadData data)
	{
		// The row is saved and the list notified before the worker starts, so the entry is listed
		// from the beginning.
		addData(data);
		DownloadThread downThread=new DownloadThread(context,data);
		downThread.setHandler(downloadHandler);
		downThread.start();
	}

	public void openDownloadMenu(Context context, DownloadData data)
	{
    	// The dialog receives downloadHandler, so the user's choices come back as the message
    	// codes handled above.
    	DownloadDialog downloadDlg=new DownloadDialog(context,downloadHandler,data);
    	downloadDlg.show();
	}
	
	public void addData(DownloadData data)
    {
		dbm.addElements_DownloadData(data, "DownloadList");
    	if(activityHandler!=null)
    	{
    		activityHandler.sendEmptyMessage(1000);
    	}
    }
    
    public static void deleteData(DownloadData data)
    {
    	dbm.deleteElements_DownloadData(data, "DownloadList");
    	if(activityHandler!=null)
    	{
    		activityHandler.sendEmptyMessage(1000);
    	}
    }
    
    private static void updateData(DownloadData data)
    {
    	dbm.updateElements_DownloadData(data, "DownloadList");
    	if(activityHandler!=null)
    	{
    		activityHandler.sendEmptyMessage(1000);
    	}
    }
    
    public Vector<DownloadData> loadListDatas()
    {
    	// Callers replace their own lists with this result instead of editing it.
    	Vector<DownloadData> listDatas=dbm.searchElements_DownloadData("DownloadList", 0);
    	return listDatas;
    }
}

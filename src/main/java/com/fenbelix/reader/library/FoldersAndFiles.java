/*
 * Application-wide state shared by the library screens: the item and folder lists, flags for the
 * first scan and folder view, the exit ad parser, and one ImageLoader created on first use. The
 * lists are returned by reference, so every caller edits the same objects. Setting an exit ad
 * parser whose adon flag is true posts a task to the handler that downloads every ad image in
 * advance without a listener.
 */
package com.fenbelix.reader.library;

import android.app.Application;
import android.os.Handler;
import android.widget.ImageView;

import com.fenbelix.reader.jsonparser.ExitADGroupParaser;
import com.selnerel.loader.ImageLoader;
import com.selnerel.loader.ImageWorker;

import java.util.ArrayList;

public class FoldersAndFiles extends Application {

	private ArrayList<LibraryActivity.LibraryListItem> list = new ArrayList<LibraryActivity.LibraryListItem>();
	private ArrayList<LibraryActivity.LibraryListItem> folders= new ArrayList<LibraryActivity.LibraryListItem>();
	private boolean virgin=true;
	private boolean folderView=true;

	/**
	 * Created when the application object is built, so posted tasks run on that thread's looper.
	 */
	private Handler h=new Handler();
	private ExitADGroupParaser eADG;	


	@Override
	public void onCreate() {
		super.onCreate();
	}

	public void setVirgin(boolean virginScan){
		// Starting or ending a first scan also switches back to folder view.
		folderView = true;
		virgin = virginScan;
	}

	public boolean isVirgin(){
		return virgin;
	}
		
	public ArrayList<LibraryActivity.LibraryListItem> getFolders(){
		return folders;
	}

	public ArrayList<LibraryActivity.LibraryListItem> getList(){
		return list;
	}
	public void setFolderView(boolean folderView){
		this.folderView=folderView;
	}
	public boolean isFolderView(){
		return folderView;
	}

	private ImageLoader mImageLoader;
	
	public void setExitADP(ExitADGroupParaser eadg){
		eADG = eadg;
		if(eADG!=null && eADG.adon){
			// Prefetch the exit ad images
			h.post( new Runnable(){
				@Override
				public void run() {
					for(ExitADGroupParaser.ExitADUnit ea:eADG.ads){
						downloadBitmap(ea.img, null);
					}
				}
			});
		}
	}
	public ExitADGroupParaser getEADP(){return eADG;}
	

	public void loadBitmap(String picUrl, ImageView imageView, ImageWorker.ImgLoadListener listener, int cacheType){
		// Both loadBitmap and downloadBitmap share this loader, so whichever is called first
		// creates it for both.
		if(mImageLoader==null){
			mImageLoader = new ImageLoader(this);
			mImageLoader.setExitTasksEarly(false);
		}
		mImageLoader.loadImage(picUrl, imageView, listener, cacheType);
	}
	
	public void downloadBitmap(String picUrl, ImageWorker.ImgLoadListener listener){
		if(mImageLoader==null){
			mImageLoader = new ImageLoader(this);
			mImageLoader.setExitTasksEarly(false);
		}
		mImageLoader.downLoadImage(picUrl, listener);
	}
}

/*
 * Keeps the library catalogue as an in-memory map from book file path to SingleBookEntry, loaded
 * from the private JSON file library.json. saveToStore rewrites that file whole after changes
 * whenever a Context is given. On first run, when the file is missing, initDB creates the storage
 * folders, copies a bundled guide book onto external storage and saves it as the first entry.
 * Entries whose intro data could not be read get status 3; the listing methods hide them and
 * ifBookCantParse reports them, but saving keeps them.
 */
package com.fenbelix.reader.library;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.fenbelix.reader.R;
import com.fenbelix.reader.localbook.BookIntroData;
import com.fenbelix.reader.localbook.BookIntroManager;
import com.fenbelix.reader.util.FileSYS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBOperator {
	public static final String FILENAME="library.json";
	/**
	 * Keyed by each entry's url, so a path appears at most once; map order is unspecified, so
	 * every list built from values() is unordered.
	 */
	HashMap<String,   SingleBookEntry> list=new HashMap<String, SingleBookEntry>();
	
	public DBOperator(Context ctx){
		FileInputStream fis=null;
		try {
			fis = ctx.openFileInput(FILENAME);
			byte[] data=new byte[fis.available()];
			fis.read(data);
			String jsonstr=new String(data,"utf-8");
			JSONArray ja=new JSONArray(jsonstr);
			for(int i=0;i<ja.length();i++){
				// A later array element with the same url replaces an earlier one.
				SingleBookEntry sbe=new SingleBookEntry(ja.getJSONObject(i).toString());
				list.put(sbe.url, sbe);
			}
		} catch (FileNotFoundException e) {
			// Only a missing file seeds the library; an unreadable or malformed file leaves the
			// map empty, and nothing is written until the next save.
			initDB(ctx.getResources(),ctx);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
	}
	
	private void copy(Resources res,int serverid,File dst) throws   IOException  {
		InputStream  in = res.openRawResource(serverid);
		OutputStream out = new FileOutputStream(dst);
		byte[] buf = new byte[1024*16];
		int len;
		while ((len = in.read(buf)) > 0) {
	    	out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	private void initDB(Resources res,Context ctx) {
		// Without external storage the user is warned and nothing is created or saved.
		if(!FileSYS.checkSDCard()){
			Toast.makeText(ctx, "没有存储卡，阅读和下载功能不能正常运行，请插入存储卡再运行百阅。",Toast.LENGTH_LONG).show();
			return;
		}
		File tmp = new File(FileSYS.getByreadOnlineHome());
		if (!tmp.exists()) {
			if (!tmp.mkdirs()) {
				return;
			}
		}

		tmp = new File(FileSYS.getCoverFileURL());
		if (!tmp.exists()) {
			if (!tmp.mkdirs()) {
				return;
			}
		}

				try{
				addNewInitBook(res,R.raw.third, 0, FileSYS.getByreadHome()+"/使用指南.txt","百阅","使用指南");
				}catch(Exception e){
					e.printStackTrace();
				}
				// Saves even if copying the guide failed, in which case the empty catalogue is
				// written.
				saveToStore(ctx);
	}
	
	private void addNewInitBook(Resources res,int serverid,int bitmapid, String path, String author, String bookname) {
		try {
			// The cover file name is the book path with slashes turned into underscores; for
			// example, a book at /x/a.txt gets the cover file _x_a.txt in the cover folder.
			String cp = FileSYS.getCoverFileURL()+"/"+path.replace("/", "_");
			
			copy(res, serverid, new File(path));
			// A bitmapid of 0 means there is no cover resource, so no cover file is written and
			// decoding it below gives null.
			if(bitmapid!=0) copy(res, bitmapid, new File(cp));
			
			
			SingleBookEntry sbe=new SingleBookEntry();
			sbe.url=path;
			sbe.author=author;
			sbe.coverPath=cp;
			sbe.bookName=bookname;
			sbe.pageStartPos=0;
			sbe.beginIndex=0;
			sbe.firstLineOffset=0;
			sbe.lastReadTime=System.currentTimeMillis();
			sbe.percent=0;
			sbe.status=1;
			sbe.coverPic=android.graphics.BitmapFactory.decodeFile(cp);
			// The null Context defers saving to initDB.
			putSBEToList(sbe,null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveToStore(Context ctx){
		if(ctx==null)return ;
			
		try {
			// Mode 0 opens the file private and truncated, so each save replaces the whole
			// previous content with the current map.
			FileOutputStream fos = ctx.openFileOutput(FILENAME, 0);
			JSONArray ja=new JSONArray();
			ArrayList<JSONObject> val=getListInJsonArray();
			for(int i=0;i<val.size();i++){
				ja.put(val.get(i));
			}
			fos.write(ja.toString().getBytes("utf-8"));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public Bitmap getCover(String fullpath){
		Bitmap bitmap=null;
		// Returns null when the path is unknown, the entry has no cover path or the cover file no
		// longer exists.
		if(isInDB(fullpath)){
			SingleBookEntry sbe=list.get(fullpath);
			if(sbe.coverPath!=null){
				File f=new File(sbe.coverPath);
				if(f.exists()){
					bitmap= android.graphics.BitmapFactory.decodeFile(sbe.coverPath);
				}
			}
		}
		return bitmap;
	}
	
	public void importAPKBook(final Context ctx){
		try{
			File apkbookFile=new File(FileSYS.getExternalUrl()+"/apkbook/");
			if(apkbookFile.exists()){
				String[] apkbookFiles=apkbookFile.list();
				// Entries are saved one at a time, since putSBEToListForAPK is called with the
				// Context for each matching book.
				for(int i=0;i<apkbookFiles.length;i++){
					// case-insensitive extension check
					String fileName = apkbookFiles[i].toLowerCase();
					if( fileName.endsWith(".umd")||
							fileName.endsWith(".txt")||
							fileName.endsWith(".brm")){
						putSBEToListForAPK( FileSYS.getExternalUrl()+"/apkbook/"+apkbookFiles[i], ctx);
					}
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void putSBEToListForAPK(String fullpath,Context ctx) {
		// Same as putSBEToList(String, Context) but without the result: known paths are skipped,
		// and unreadable books are kept with status 3 so later scans skip them too.
		if(isInDB(fullpath))return;
		
		
		BookIntroManager bim=new BookIntroManager();
		BookIntroData bid=bim.getBookIntroData(fullpath);
		SingleBookEntry sbe;
		if(bid!=null){
			sbe=new SingleBookEntry(bid);
			sbe.status=1;
			sbe.lastReadTime=System.currentTimeMillis();
		}else{
			sbe=new SingleBookEntry();
			sbe.url=fullpath;
			sbe.status=3;
		}
		list.put(sbe.url, sbe);
		
		if(ctx!=null){
			saveToStore(ctx);
		}
	}

	public boolean putSBEToList(BookIntroData bid, Context ctx){
		// Rejects a url already present rather than replacing it; updateSBE is the path that
		// replaces entries.
		if(isInDB(bid.url))return false;
		SingleBookEntry sbe=new SingleBookEntry(bid);
		list.put(sbe.url, sbe);
		if(ctx!=null){
			saveToStore(ctx);
		}
		return true;
	}
	public boolean putSBEToList(String fullpath, Context ctx) {
		if(isInDB(fullpath))return false;
		
		
		BookIntroManager bim=new BookIntroManager();
		BookIntroData bid=bim.getBookIntroData(fullpath);
		SingleBookEntry sbe;
		boolean suc=true;
		// When intro data is read, the entry is marked status 1 and stamped as read now. Otherwise
		// only the path is stored, with status 3, and false is returned even though the entry was
		// still added.
		if(bid!=null){
			sbe=new SingleBookEntry(bid);
			sbe.status=1;
			sbe.lastReadTime=System.currentTimeMillis();
		}else{
			sbe=new SingleBookEntry();
			sbe.url=fullpath;
			sbe.status=3;
			suc=false;
		}
		list.put(sbe.url, sbe);
		
		if(ctx!=null){
			saveToStore(ctx);
		}
		return suc;
	}

	public boolean updateSBE(SingleBookEntry tmp,Context ctx) {
		if(!isInDB(tmp.url))return false;
		// The stored cover path wins over the one in tmp, so a cover cannot be cleared through
		// this method; an unknown url returns false and stores nothing.
		if(list.get(tmp.url).coverPath!=null){
			tmp.coverPath=list.get(tmp.url).coverPath;
		}
		list.put(tmp.url, tmp);
		saveToStore(ctx);
		return true;
	}

	public boolean isInDB(String fullpath) {
		return list.containsKey(fullpath);
	}

	public void clear(Context me) {
		list.clear();
		saveToStore(me);
	}

	/**
	 * Counts how many of the given files are already catalogued, matching by absolute path.
	 */
	public int getImportedCount(File[] f) {
		int ret=0;
		for(int i=0;i<f.length;i++){
			if(isInDB(f[i].getAbsolutePath())){
				ret++;
			}
		}
		return ret;
	}

	public ArrayList<SingleBookEntry> getList() {
		ArrayList<SingleBookEntry> ret=new ArrayList<SingleBookEntry>();
		Object[]  csbe=list.values().toArray();
		for(Object e :csbe){
			if(((SingleBookEntry)e).status!=3){
				ret.add((SingleBookEntry) e);
			}
		}
		return ret;
	}
	public ArrayList<JSONObject> getListInJsonArray() {
		ArrayList<JSONObject> ret=new ArrayList<JSONObject>();
		Object[]  csbe=list.values().toArray();
		for(Object e :csbe){
			ret.add(((SingleBookEntry)e).toJson());
		}
		return ret;
	}

	public void removeSBE(String fullpath, Context ctx) {
		if(!isInDB(fullpath))return ;
		list.remove(fullpath);
		if(ctx!=null&&ctx instanceof Context){
			saveToStore(ctx);
		}
		
	}
	/**
	 * Unlike getList, this returns status 3 entries when asked for that status.
	 */
	public ArrayList<SingleBookEntry> getFilteredList(int status) {
		ArrayList<SingleBookEntry> ret=new ArrayList<SingleBookEntry>();
		Object[]  csbe=list.values().toArray();
		for(Object e :csbe){
			System.out.println(e.hashCode()+" status "+((SingleBookEntry)e).status);
			if(((SingleBookEntry)e).status==status){
				ret.add((SingleBookEntry) e);
			}
		}
		return ret;
	}

	public ArrayList<SingleBookEntry> getNewRecentList() {
		ArrayList<SingleBookEntry> ret=new ArrayList<SingleBookEntry>();
		Object[]  csbe=list.values().toArray();
		for(Object e :csbe){
			if(((SingleBookEntry)e).status!=3){
				ret.add((SingleBookEntry) e);
			}
		}
		return ret;
	}

	public boolean ifBookCantParse(String fullpath) {
		try{
			// Null counts as unparsable, an uncatalogued path as parsable, and a catalogued one as
			// unparsable only when its status is 3.
			if(fullpath==null)return true;
			if(!isInDB(fullpath))return false;
			SingleBookEntry sbe= list.get(fullpath);
			if(sbe!=null&&sbe.status!=3)return false;
			return true;
		}catch(Exception e){
			
		}
		return true;
	}
	
	public SingleBookEntry getSbeFromList(String fullpath){
		SingleBookEntry sbe=list.get(fullpath);
		return sbe;
	}
}

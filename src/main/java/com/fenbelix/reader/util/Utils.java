/*
 * Provides static helpers for an Android reader app. String and boolean settings live in one
 * private SharedPreferences file keyed by the text of string resources, and an ad group value
 * lives in a second file. Every credential and session load/save pair goes through readStringValue
 * and saveStringValue, so they all share that first file. Other helpers handle URL text, MD5 hex
 * digests, hex keyword encoding, pinyin initials, size and percent formatting, image download and
 * decoding, and saving cover files. MatchToKey depends on getChapter and on the GBK range
 * constants staying in ascending order.
 */
package com.fenbelix.reader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenbelix.reader.R;
import com.fenbelix.reader.network.NetworkManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public final class Utils {
	
	/**
	 * Lower bounds, in ascending order, of the GBK code ranges that getChapter tests one after
	 * another; each range runs up to the next bound it tests. I, U and V equal a neighbour's
	 * value, so getChapter never tests them.
	 */
	public final static int GBK_START_INDEX_A = 0xB0A1;  
    public final static int GBK_START_INDEX_B = 0xB0C5;  
    public final static int GBK_START_INDEX_C = 0xB2C1;  
    public final static int GBK_START_INDEX_D = 0xB4EE;  
    public final static int GBK_START_INDEX_E = 0xB6EA; 
    public final static int GBK_START_INDEX_F = 0xB7A2;  
    public final static int GBK_START_INDEX_G = 0xB8C1;  
    public final static int GBK_START_INDEX_H = 0xB9FE;  
    public final static int GBK_START_INDEX_I = 0xB9FE;  
    public final static int GBK_START_INDEX_J = 0xBBF7;  
    public final static int GBK_START_INDEX_K = 0xBFA6;  
    public final static int GBK_START_INDEX_L = 0xC0AC;  
    public final static int GBK_START_INDEX_M = 0xC2E8;  
    public final static int GBK_START_INDEX_N = 0xC4C3;  
    public final static int GBK_START_INDEX_O = 0xC5B6;  
    public final static int GBK_START_INDEX_P = 0xC5BE;  
    public final static int GBK_START_INDEX_Q = 0xC6DA;  
    public final static int GBK_START_INDEX_R = 0xC8BB;  
    public final static int GBK_START_INDEX_S = 0xC8F6;  
    public final static int GBK_START_INDEX_T = 0xCBFA;  
    public final static int GBK_START_INDEX_U = 0xCBFA;  
    public final static int GBK_START_INDEX_V = 0xCBFA;  
    public final static int GBK_START_INDEX_W = 0xCDDA;  
    public final static int GBK_START_INDEX_X = 0xCEF4;  
    public final static int GBK_START_INDEX_Y = 0xD1B9;  
    public final static int GBK_START_INDEX_Z = 0xD4D1;  
    public final static int GBK_START_INDEX_Z_END = 0xD7F9;  
  

/**
 * Cover directory under external storage; it is computed once, when the class loads.
 */
private static String path=Environment.getExternalStorageDirectory()+"/byread/dCov";	
	
	/**
	 * Returns "" when the key is absent. The key is the text of the resource, not its id, so two
	 * resources with the same text share one entry.
	 */
	public static String readStringValue(Context mContext,int id){
		SharedPreferences sper =  mContext.getSharedPreferences("byreadSetting", Context.MODE_PRIVATE);
		String res=sper.getString(mContext.getString(id),"");
		return res;
	}
    
	/**
	 * Returns false when the key is absent.
	 */
	public static boolean readBooleanValue(Context mContext,int id){
		SharedPreferences sper =  mContext.getSharedPreferences("byreadSetting", Context.MODE_PRIVATE);
		boolean res=sper.getBoolean(mContext.getString(id),false);
		return res;
	}
	
    /**
     * The EditText's window token selects which window's soft keyboard is hidden; flag 0 adds no
     * conditions.
     */
    public static void hideKeyboard(Context mContext,EditText ed){
    	InputMethodManager  imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }

       
    public static String loadSessionID(Context mContext) {
    		return readStringValue(mContext,R.string.sessionID);   	
    }
    
    public static String loadUsername(Context mContext) {
    	return readStringValue(mContext,R.string.byreadID);
    }
    
    public static String loadMD5Password(Context mContext) {
    	return readStringValue(mContext,R.string.byreadPassWord);   	
    }
    
    public static String loadPassword(Context mContext) {
    	return readStringValue(mContext,R.string.password);    	 	
    }
    
    public static String loadTGT(Context mContext) {
    	return readStringValue(mContext,R.string.serviceTicket);
    }
    
     
    /**
     * commit writes synchronously and blocks the calling thread, so the value is stored when the
     * call returns.
     */
    public static void saveStringValue(Context mContext,int id, String value){
		SharedPreferences.Editor sper =  mContext.getSharedPreferences("byreadSetting", Context.MODE_PRIVATE).edit();
		sper.putString(mContext.getString(id), value);
		sper.commit();
	}
	
	public static void saveBooleanValue(Context mContext,int id, boolean value){
		SharedPreferences.Editor sper =  mContext.getSharedPreferences("byreadSetting", Context.MODE_PRIVATE).edit();
		sper.putBoolean(mContext.getString(id), value);
		sper.commit();
	}

	public static void saveSessionID(Context context,String value) {
		saveStringValue(context, R.string.sessionID, value);
	}
	
	public static void saveUsername(Context context,String value) {
		saveStringValue(context, R.string.byreadID, value);
	}
	
	public static void saveMD5Password(Context context,String value) {
		saveStringValue(context, R.string.byreadPassWord, value);
	}
	
	public static void savePassword(Context context,String value) {
		saveStringValue(context, R.string.password, value);		
	}
	
	/**
	 * The ticket is stored before URLFormatUtil.initUrlSeting runs, so anything that call reads
	 * from settings already sees the new value.
	 */
	public static void saveTGT(Context context,String tgt) {
		saveStringValue(context, R.string.serviceTicket, tgt);
		URLFormatUtil.initUrlSeting(context);
	}
	
	/**
	 * Uses a separate preference file and a fixed key rather than a resource key, so it never
	 * collides with the settings written above.
	 */
	public static void saveADGroup(Context context, String adgroup) {
		SharedPreferences.Editor sper =  context.getSharedPreferences("byreadAD", Context.MODE_PRIVATE).edit();
		sper.putString("adgroup", adgroup);
		sper.commit();
	}
	
	public static String readADGroup(Context mContext) {
		SharedPreferences sper =  mContext.getSharedPreferences("byreadAD", Context.MODE_PRIVATE);
		String res=sper.getString("adgroup","");
		return res;
	}
	
	public static boolean isEmptyOrNull(CharSequence str) {
		return TextUtils.isEmpty(str);
	}
	
	public static boolean isNotEmpty(CharSequence str) {
		return !TextUtils.isEmpty(str);
	}
	
	/**
	 * True only for ASCII A–Z and a–z. The outer test admits 'A'..'z', and the inner test removes
	 * the six symbols between 'Z' and 'a'; for example, '[' (0x5B) fails both sides of the inner
	 * test.
	 */
	public static boolean isLetter(char c){
		if(c<='z'&&c>='A'&&(c<='Z'||c>='a')) return true;
		return false;
	}
	
	 public static String getDomain(String s){
		 if (s!=null&&!"".equals(s)){
			 s=s.replaceAll("http://", "");
			 int slash=s.indexOf('/');
			 if (slash>=0){
				 s=s.substring(0, slash);
			 }
		 }else {
			 s="";
		 }
		 return s;
	 }
	 
	 public static String getUrlNoDomain(String s){
		 if (s!=null&&!"".equals(s)){
			 s=s.replaceAll("http://", "");
			 s=s.substring(s.indexOf('/')+1);
		 }else {
			 s="";
		 }
		 return s;
	 }
	
	/**
	 * null and whitespace-only input are returned unchanged rather than hashed.
	 */
	public static String md5(String s) {
		if (s==null) return s;
		if ("".equals(s.trim())) return s;
		MessageDigest digest = null;
		try {
			digest = java.security.MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = digest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Pads each byte below 0x10 with a leading zero, so the 16 digest bytes always give 32
			// lower-case hex characters; for example, byte 0x0A becomes "0a".
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return  md5StrBuff.toString();
	}
	 
	// Encodes the UTF-8 bytes of the keyword as upper-case hex digits
	public static String getUrlKeyStr(String keyword) {
	  try {
		    byte[] sb = keyword.getBytes("utf-8");			
			int cc;
			 String keys="";
			 for (int i = 0; i < sb.length; i++) {
				 String ss="";
				 cc=sb[i];
				 // Java bytes are signed, so a negative byte is shifted into 0–255 first; -1
				 // becomes 255 and encodes as "FF".
				 if (cc<0){
					 cc=256+cc;
				 }
				 // Each nibble maps to '0'–'9' (value + 48) or 'A'–'F' (value − 10 + 65). For "a",
				 // byte 97 gives 97/16 = 6 and 97%16 = 1, which is "61".
				 if(cc / 16 >= 10){
					 ss +=(char)(cc/16+65-10);
				 }else{
					 ss +=(char)(cc/16+48);
				 }
				 if(cc % 16 >= 10){
					 ss +=(char)(cc%16+65-10);
				 }else{
					 ss +=(char)(cc%16+48);
				 }
				 keys+=ss;
			 }
			 keyword=keys;
	  } catch (Exception e) {
	  }
	  // If any exception is thrown, the original keyword is returned unchanged.
	  return keyword;
	}
	
	/**
	 * Returns null when the file is missing; decodeFile also returns null when the data is not an
	 * image.
	 */
	public static Bitmap getImageFormPath(String str){
		File vf = new File(str);
		return vf.exists()? BitmapFactory.decodeFile(vf.getPath()):null;
	}
	
	/**
	 * size is a decimal string, read as bytes when where is 0 and as kilobytes otherwise. Bytes:
	 * "1234567" gives "1.2M", "12345" gives "12K", and three or fewer digits give "1K". Kilobytes:
	 * "2048" gives "2.0M" and "512" gives "512K". Dropped digits are truncated and each step
	 * divides by 1000.
	 */
	public static String getSizeFormat(String size,int where){
		if (size==null||"".equals(size)) return "0K";
		String newsize="";
		if (where==0){
			if (size.length()>3){
				if (size.length()>6){
					newsize =size.substring(0,size.length()-6)+
					"."+size.substring(size.length()-6, size.length()-5)+"M";
				}else{
					newsize =size.substring(0,size.length()-3)+"K";
				}				
			}else{
				newsize="1K";
			}
		}else{
			if (size.length()>3){
				newsize =size.substring(0,size.length()-3)+
				"."+size.substring(size.length()-3, size.length()-2)+"M";
			}else{
				newsize = size+"K";
			}
		}
		return newsize;
	}
	
	 /**
	  * Returns the written file's path, or null when any step throws.
	  */
	 public static String saveCover(String picname,byte[] buffer) {
		  String Result = null;
		  try {
		   File   nestCovSavePath = new File(path);
		   if(!nestCovSavePath.exists()) {
		   nestCovSavePath.mkdirs();                        
		   }
		   File file = new File(nestCovSavePath,picname);
		   // A name whose canonical path falls outside the cover directory, such as "../x",
		   // returns null before anything is written.
		   if (!file.getCanonicalPath().startsWith(nestCovSavePath.getCanonicalPath() + File.separator)) {
			   return Result;
		   }
		   RandomAccessFile nestCovOut = new RandomAccessFile(file, "rw");		  
		   try {
			   // Truncates an existing file, so a shorter buffer leaves none of the old bytes at
			   // the end.
			   nestCovOut.setLength(0);
			   nestCovOut.write(buffer);
		   } finally {
			   nestCovOut.close();
		   }
		   Result = file.getPath();
		  } catch (Exception e) {
		   e.printStackTrace();
		  }
		  return Result;
	 }

	/**
	 * Reads the whole response body into memory one byte at a time. The finally block closes the
	 * stream and disconnects whether reading succeeds or throws, and any exception propagates to
	 * the caller.
	 */
	public static byte[] GetRespondImageBitmap(Context context,String imgurl)
			throws Exception {
		NetworkManager network = NetworkManager.getInstance(context);
		HttpURLConnection http = network.getConnection(context, imgurl);
		InputStream is = null;
		try {
		http.connect();
		is = http.getInputStream();

		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
		} finally {
			if (is != null) is.close();
			http.disconnect();
		}
	}

	/**
	 * Downloads the same way as GetRespondImageBitmap, then decodes the bytes; decodeByteArray
	 * returns null when they are not an image.
	 */
	public static Bitmap GetRespondImageBitmap2(Context context,String imgurl)
			throws Exception {
		NetworkManager network = NetworkManager.getInstance(context);
		HttpURLConnection http = network.getConnection(context, imgurl);
		InputStream is = null;
		try {
		http.connect();
		is = http.getInputStream();

		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		Bitmap bmp=BitmapFactory
				.decodeByteArray(imgdata, 0, imgdata.length);
		return bmp;
		} finally {
			if (is != null) is.close();
			http.disconnect();
		}
	}
	
	/**
	 * Divides as doubles and formats with two decimals, so span 200 and curpos 50 give 0.25, shown
	 * as "25.00%". A span of 0 yields Infinity or NaN rather than an exception.
	 */
	public static String getPercentStr(int span,int curpos){	
		double fen = (double)curpos/span;
		DecimalFormat df1 = new DecimalFormat("##0.00%");
		return df1.format(fen);
	}
 
	
	/**
	 * Builds an upper-case search key: characters up to 127 pass through, and each character above
	 * 127 becomes its pinyin initial from getChapter. A null keyword throws inside the try, so the
	 * result is "".
	 */
	public static String  MatchToKey(String keywrod) {
		StringBuffer cmdindex=new StringBuffer();
		char[] cons;
		try {
			cons = keywrod.toCharArray();
			char chapter;
			for (int i = 0; i < cons.length; i++) {
				chapter =cons[i];
				if (chapter>127) {
					chapter=getChapter(chapter);
				}
				cmdindex.append(chapter);
			}	
			
		} catch (Exception e) {
		}
		return cmdindex.toString().toUpperCase();
	}
	
	/**
	 * True when every char is at most 127, so an empty string gives true; a null keyword throws.
	 */
	public static boolean IsAlpha(String keywrod){
		
		char[] cons = keywrod.toCharArray();
		
		for (int i = 0; i < cons.length; i++) {
			if (cons[i]>127) return false;
		}	
		
		return true;
	}
	
	 // Maps a Chinese character to the initial letter of its pinyin via its GBK code; 'V' when unknown
	 private static  char getChapter(char c){  
		 int chapter=86;
		 String s= ""+c;
		 try {
		 int ch;
		 // Only two-byte GBK encodings are looked up; shorter results keep the default.
		 byte[] cons = s.getBytes("GBK");
		 if (cons.length>1){
			 // Joins the two signed bytes into an unsigned 16-bit code; for example, bytes 0xB0
			 // and 0xA1 give 0xB0A1, the first code that maps to 65.
			 ch=((cons[0] & 0xFF) << 8) + (cons[1] & 0xFF);
			   // Each branch tests one range's upper bound, so the tests must stay in ascending
			   // order. Results 65–90 are ASCII 'A'–'Z'; 73, 85 and 86 are never produced by a
			   // range. Codes below A or above Z_END keep 86.
			   if (ch < GBK_START_INDEX_A) {  
			    chapter=86;  } 
			   else if (ch < GBK_START_INDEX_B) {  
			    chapter=65;  } 
			   else if (ch < GBK_START_INDEX_C) {  
			    chapter=66;  
			   }  
			   else if (ch < GBK_START_INDEX_D) {  
			    chapter=67;  
			   }  
			   else if (ch < GBK_START_INDEX_E) {  
			    chapter=68;  
			   }  
			   else if (ch < GBK_START_INDEX_F) {  
			    chapter=69;  
			   }  
			   else if (ch < GBK_START_INDEX_G) {  
			    chapter=70;  
			   }  
			   else if (ch < GBK_START_INDEX_H) {  
			    chapter=71;  
			   }  
			   else if (ch < GBK_START_INDEX_J) {  
			    chapter=72;  
			   }  
			   else if (ch < GBK_START_INDEX_K) {  
			    chapter=74;  
			   }  
			   else if (ch < GBK_START_INDEX_L) {  
			    chapter=75;  
			   }  
			   else if (ch < GBK_START_INDEX_M) {  
			    chapter=76;  
			   }  
			   else if (ch < GBK_START_INDEX_N) {  
			    chapter=77;  
			   }  
			   else if (ch < GBK_START_INDEX_O) {  
			    chapter=78;  
			   }  
			   else if (ch < GBK_START_INDEX_P) {  
			    chapter=79;  
			   }  
			   else if (ch < GBK_START_INDEX_Q) {  
			    chapter=80;  
			   }  
			   else if (ch < GBK_START_INDEX_R) {  
			    chapter=81;  
			   }  
			   else if (ch < GBK_START_INDEX_S) {  
			    chapter=82;  
			   }  
			   else if (ch < GBK_START_INDEX_T) {  
			    chapter=83;  
			   }  
			   else if (ch < GBK_START_INDEX_W) {  
			    chapter=84;  
			   }  
			   else if (ch < GBK_START_INDEX_X) {  
			    chapter=87;  
			   }  
			   else if (ch < GBK_START_INDEX_Y) {  
			    chapter=88;  
			   }  
			   else if (ch < GBK_START_INDEX_Z) {  
			    chapter=89;  
			   }  
			   else if (ch <= GBK_START_INDEX_Z_END) {  
			    chapter=90;  
			   } 		   
		 } 
		   
		 } catch (Exception e) {
		}		  
		  return (char) chapter;  
	 } 
}

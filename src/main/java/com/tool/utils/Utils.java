/*
 * Static helpers for a private SharedPreferences file, string checks and hashing, bitmap decoding,
 * scaling, cropping and saving, number and size formatting, stream reading, hint text with an
 * icon, and URL encoding. The session ID methods go through readStringValue and saveStringValue,
 * which both open the one preferences file named by SETTING_PRE_NAME. When a bitmap method
 * replaces its input with a new bitmap, it recycles the input, so callers must keep only the
 * returned bitmap. The three synchronized bitmap methods share the class lock, so only one of them
 * runs at a time.
 */
package com.tool.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.fenbelix.reader.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utils {
	/**
	 * Preference key under which the session ID is stored.
	 */
	private static final String SESSION_ID_PRE = "sessionid_pre";
	/**
	 * Name of the preferences file opened in private mode by every read and save here.
	 */
	private static final String SETTING_PRE_NAME = "utils_set";
	
	public static String loadSessionID(Context appContext) {
		return readStringValue(appContext, SESSION_ID_PRE);
	}
	
	public static void saveSessionID(Context appContext, String sessionId) {
		saveStringValue(appContext, SESSION_ID_PRE, sessionId);
	}
	
	private static SharedPreferences getUtilsSP(Context context){
		SharedPreferences sp = context.getSharedPreferences(SETTING_PRE_NAME, Context.MODE_PRIVATE);
		return sp;
	}
	
	/**
	 * A key that was never saved gives the empty string, not null, so loadSessionID returns ""
	 * before any save.
	 */
	public static String readStringValue(Context context, String key){
		SharedPreferences sp = getUtilsSP(context);
		String res = sp.getString(key, "");
		return res;
	}
	
	public static void saveStringValue(Context context, String key, String value){
		SharedPreferences sp = getUtilsSP(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes to disk before returning, which blocks the caller; its boolean result is
		// ignored.
		editor.commit();
	}

	/**
	 * Returns true if either the string object is null or its length is zero
	 * @param str the object to check
	 * @return boolean whether string is empty or not.
	 */
	public static boolean isEmptyOrNull(CharSequence str){
		return TextUtils.isEmpty(str);
	}

	/**
	 * Returns true if and only if  str is not null and its length is greater
	 * than zero.
	 * @param str the object to check
	 * @return boolean whether string is empty or not.
	 */
	public static boolean isNotEmpty(CharSequence str){
		return !TextUtils.isEmpty(str);
	}

	/**
	 * Returns true if c is an ASCII letter (A-Z or a-z).
	 * @param c the char to check
	 * @return true if c is an ASCII letter else false
	 */
	public static boolean isLetter(char c) {
		// Checks the range 'A'..'z' first, then rejects the six characters that lie between 'Z'
		// and 'a'. For example '_' (95) is inside 65..122 but between 90 and 97, so it gives
		// false.
		if(c<='z'&&c>='A'){
			if(c>'Z'&&c<'a'){
				return false;
			}else {
				return true;
			}
		}else {
			return false;
		}
	}

	/**
	 * Returns md5 string of text
	 * @param text text to get MD5
	 * @return MD5 string
	 */
    public static String md5(String text) {
		// Null, empty or whitespace-only input is returned as it is, not hashed, so "  " comes
		// back as "  ".
		if (text == null || "".equals(text.trim()))
			return text;
		
		MessageDigest messageDigest = null;
    	
		try {
    		messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(text.getBytes("UTF-8"));
    		} catch (NoSuchAlgorithmException e) {
    			e.printStackTrace();
          	} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

          // The MD5 digest is 16 bytes. The loop writes each byte as two lowercase hex digits, so
          // the result has 32 characters. Byte 0x0a gives "a", which is padded to "0a"; byte -1 is
          // masked to 255 and gives "ff".
          byte[] byteArray = messageDigest.digest();
          StringBuffer md5StrBuff = new StringBuffer();

          for (int i = 0; i < byteArray.length; i++) {
              	if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
              		md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
	            else
	                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
          }

          text = md5StrBuff.toString();
          return text;
    }
    
    /**
     * Encodes the UTF-8 bytes of key as uppercase hex, two characters per byte. For example "a"
     * (97) becomes "61".
     */
    public static String getUrlKeyStr(String key) {
    	// on failure before encoding starts, the input is returned unchanged
    	String keyStr = key;
        try {
            byte[] b;
			b = key.getBytes("utf-8");
			keyStr = "";
             
             for (int i = 0; i < b.length; i++)
             {
                 int kc = b[i];
                 if (kc < 0)
                 {
                     // Java bytes are signed, so adding 256 maps -128..-1 to 128..255. For example
                     // -61 becomes 195, which is written "C3".
                     kc += 256;
                 }
                 String hex = "";
                 // Digit values 10 to 15 become 'A'..'F' by adding 65-10, and values 0 to 9 become
                 // '0'..'9' by adding 48.
                 if((kc / 16) >= 10) {
                	 hex += (char)(kc / 16 + 65 - 10);
                 }else {
                	 hex += (char)(kc / 16 + 48);
                 }
                 if((kc % 16) >= 10) {
                 	 hex += (char)(kc % 16 + 65 - 10);
                 }else {
                 	 hex += (char)(kc % 16 + 48);
                 }
                 keyStr += hex;
             }
		} catch (Exception e) {
		}
       
        return keyStr;
    }
    
    /** 
     * 加载本地图片 
     * @param url 图片文件路径
     * @return 图片, 文件不存在时为null
     */  
    public static Bitmap getImageFormPath(String url) {
    	File file = new File(url);
    	Bitmap bitmap = null;
		if(file.exists()){
			// decodeFile can still return null if the file exists but cannot be decoded as an
			// image.
			bitmap = BitmapFactory.decodeFile(file.getPath());
		}else {
			bitmap = null;
		}
        return bitmap;  
    }
    
    /**
     * size is a string of decimal digits. Type 0 drops the last three digits for K, or the last
     * six for M with one truncated decimal. Any other type drops three digits for M. For type 0,
     * "1536000" gives "1.5M", "2048" gives "2K" and "512" gives "1K". For another type, "2048"
     * gives "2.0M" and "512" gives "512K". Digits are truncated, never rounded.
     */
    public static String getSizeFormat(String size, int type) {
    	String sizeShow = "";
		if(size != null && !"".equals(size)){
			if(type == 0){
				if(size.length()>3){
					if(size.length()>6){
						sizeShow = size.substring(0, size.length()-6) + "." + size.substring(size.length()-6, size.length()-5) + "M";
					}else {						
						sizeShow = size.substring(0, size.length()-3)+"K";
					}
				}else {
					sizeShow = "1K";
				}
			}else {
				if(size.length()>3){
					sizeShow = size.substring(0, size.length()-3) + "." + size.substring(size.length()-3, size.length()-2) + "M";
				}else {
					
					sizeShow = size+"K";
				}
			}
		}else{
			sizeShow = "0K";
		}
		return sizeShow;
	}
    
    /**
     * 保持宽高比，将图片缩放至reqWidth宽度，再将高度居中剪裁至不超过reqHeight
     * @param b 原始图片
     * @param reqWidth 目标宽度
     * @param reqHeight 高度上限
     * @return 处理后图片
     */

	public static synchronized Bitmap scaleAndDirectcutBitmap(Bitmap b, int reqWidth, int reqHeight) {
		if (b == null) return b;

		LogUtil.e("原始大小==", b.getWidth() + "==" + b.getHeight());
		int srcwidth = b.getWidth();
		int srcheight = b.getHeight();
		if (srcwidth != reqWidth) { // 宽度保持一致，则高度也是一致的.如果不一致需要缩放一致
			// For example, 1080x1920 with reqWidth 540 gives mult 0.5 and a 540x960 bitmap. With
			// reqHeight 800, realheight is 800 and topY is 80, so rows 80 to 879 are kept.
			float mult = (float) reqWidth / srcwidth;
			Matrix m = new Matrix();
			m.setScale(mult, mult);
			Bitmap b2 = Bitmap.createBitmap(b, 0, 0, srcwidth, srcheight, m, true);
			// The caller's original bitmap is recycled here and must not be used after this call.
			b.recycle();
			b = b2; // 得到一个统一好宽度与高度宽度一致根据比例的缩放图
			srcheight = b.getHeight();
			LogUtil.e("等比缩放==", b.getWidth() + "==" + b.getHeight());
		}
		int realheight = Math.min(srcheight, reqHeight); // 最少剪切高度
        int topY = (srcheight - realheight) / 2;
		// topY is positive only when the height exceeds reqHeight by at least 2. If it exceeds it
		// by exactly 1, (1)/2 is 0, so the bitmap is returned one row taller than reqHeight.
		if (topY > 0) {
			int left = 0;
			Bitmap b2 = Bitmap.createBitmap(b, left, topY, reqWidth, realheight);
			b.recycle();
			b = b2;
		} else {
			// 不需要剪切
			LogUtil.e("scaleAndDirectcutBitmap 无需剪裁==", b.getWidth() + "==" + b.getHeight());
		}
		LogUtil.e("scaleAndDirectcutBitmap 直接缩放剪裁==", b.getWidth() + "==" + b.getHeight());
		return b;
	}
    
    
    /**
     * Centre-crops without scaling, so the short side is at most min(reqWidth, reqHeight) and the
     * long side at most the max, whatever the orientation.
     */
    public synchronized static Bitmap cutBitmap(Bitmap b, int reqWidth, int reqHeight) {
    	if(b == null) return b;
    	LogUtil.e("原始大小 ==", b.getWidth()+"=="+b.getHeight());
    	boolean isVetical = false;
    	// isVetical is true for landscape bitmaps. The long side is then the width, so the crop
    	// below swaps the x/y offsets and the sizes.
    	if(b.getWidth() > b.getHeight()){
    		isVetical = true;
    	}else{
    		isVetical = false;
    	}
    	int reWidth = reqWidth, reHeight= reqHeight;
    	int reqMin = Math.min(reWidth, reHeight);
    	int reqMax = Math.max(reWidth, reHeight);
    	int bw = Math.min(b.getWidth(), b.getHeight());
		int bh = Math.max(b.getWidth(), b.getHeight());
    	if(bw > reqMin || bh > reqMax){
    		int  w = Math.min(bw, reqMin) , h = Math.min(bh, reqMax);
        	int left = (bw - w)/2, top = (bh - h) / 2;
        	// For example, 1920x1080 with a request of 800x600 gives w 600, h 800, left 240 and
        	// top 560. Being landscape, it crops x 560, y 240, 800 wide and 600 high from the
        	// centre.
        	Bitmap b2 = isVetical ? Bitmap.createBitmap(b, top, left, h, w) : Bitmap.createBitmap(b, left, top, w, h);
        	b.recycle();
        	b = b2;
    		LogUtil.e("cutBitmap 智能剪裁==", b.getWidth()+"=="+b.getHeight());
    	}else{
    		LogUtil.e("cutBitmap 无需剪裁==", b.getWidth()+"=="+b.getHeight());
    	}
    	
    	return b;
    }
    
    /**
     * 从Uri或文件路径读取图片并缩放
     * @param cr
     * @param uri
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return
     * @throws Exception
     */
    
    public synchronized static Bitmap decodeAndScaleBitmapFromFile(ContentResolver cr, Uri uri, String path, int reqWidth, int reqHeight)throws Exception {

    	final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
    	InputStream input = null;
    	// The file path is used whenever either cr or uri is null, and the content URI only when
    	// both are set.
    	if(cr == null || uri == null){
    		BitmapFactory.decodeFile(path, options);
    	}else{
    		try {
    			input = cr.openInputStream(uri);
        		BitmapFactory.decodeStream(input, null, options);
			} catch (Exception e) {
			} finally{
				if(input != null)
					input.close();
			}
    		
    	}
    	 
    	LogUtil.e("原始图片==", options.outWidth+"=="+options.outHeight);
    	// Calculate inSampleSize
		int precision = Math.min(options.outHeight, options.outWidth);
        options.inSampleSize = 1;
        if (precision > reqHeight) {
        	if (reqHeight < reqWidth) {
                // For example, a 3000x4000 source with a 1080x1920 request gives 3000 > 1920, so
                // the sample size is floor(3000/1080) = 2. The decoder rounds the sample size down
                // to a power of two.
                options.inSampleSize = (int) Math.floor((float)precision / (float)reqWidth);
            } else {
                options.inSampleSize = (int) Math.floor((float)precision / (float)reqWidth);
            }
        }
        options.inJustDecodeBounds = false;
        
    	Bitmap b = null;
    	
    	//分两步来压缩图片,此为第一步并不是直接压缩到指定高度
    	if(cr == null || uri == null){
    		b = BitmapFactory.decodeFile(path, options);
    	}else{
    		// The stream from the first pass has been consumed and closed, so a fresh one is
    		// opened for the real decode.
    		input = null;
    		try {
    			 input = cr.openInputStream(uri);
    			 b = BitmapFactory.decodeStream(input, null, options);
			} catch (Exception e) {
			} finally{
				if(input != null)
					input.close();
			}
    	}
    	
    	if (b == null) {
    		// Every decode failure ends here, including open errors that the catch blocks above
    		// swallow.
    		throw new IOException("Unable to decode bitmap");
    	}
    	// After a full decode, outWidth and outHeight hold the sampled size, for example
    	// 1500x2000.
    	LogUtil.e("成倍缩放==", options.outWidth+"=="+options.outHeight);
    	//采样后短边仍大于reqWidth时，需要进行补充的缩放操作。
    	precision = Math.min(options.outHeight, options.outWidth);
    	//注意order 顺序
        if (precision > reqWidth) {
        	int longpresiion = Math.max(options.outHeight, options.outWidth);
        	// Scales so the short side equals reqWidth. In the example, 2000*1080/1500 = 1440,
        	// giving 1080x1440. The options fields are reused to hold the target size.
        	int longNew = longpresiion*reqWidth/ precision;
        	if(options.outHeight > options.outWidth)
        	{        		
        		options.outHeight = longNew;
        		options.outWidth = reqWidth;      		
        	}else{        		
        		options.outHeight = reqWidth;
        		options.outWidth = longNew;
        	}
            Bitmap b2 = Bitmap.createScaledBitmap(b, options.outWidth, options.outHeight, true);
            b.recycle();
            b = b2;
        }
        LogUtil.e("decodeAndScaleBitmapFromFile==", b.getWidth()+"=="+b.getHeight());
        return b;
    
    }
    
   
    
    /**
     * Any existing file is deleted and recreated before compressing, so the file holds only the
     * new image.
     */
    public static void saveBitMapToFile(Bitmap b, Context context, File f, Bitmap.CompressFormat fomat, int quality) throws IOException{
    	FileOutputStream fout = null;
    	try {
    		if(f.exists()){
    			f.delete();
    		}
			f.createNewFile();
			fout = new FileOutputStream(f);
			if (!b.compress(fomat, quality, fout)) {
				throw new IOException("Unable to write bitmap");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Non-IO exceptions are wrapped, so callers handle only IOException. The finally block
			// still closes the stream.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}finally{
			if(fout != null)
			    fout.close();
		}
    }
   
    public static String getPercentStr(int totle, int count){
    	// The division is done in double, so totle 0 does not throw. With count 1 and totle 3, the
    	// "%" pattern multiplies by 100 and gives "33.33%".
    	double fen = (double)count/totle;
    	DecimalFormat df1 = new DecimalFormat("##0.00%");
    	return df1.format(fen);
    }
    
    /**
     * Groups thousands and always shows two decimals. getFormatFloats uses the default locale's
     * symbols, so 1234567.891 gives "1,234,567.89" in an English locale.
     */
    private static final String Format_Amount_00 = "###,###,##0.00";
    public static String getFormatFloats(double a){
    	DecimalFormat df1 = new DecimalFormat(Format_Amount_00);
    	return df1.format(a);
    }
    
    public static String getTurkeyFormatFloat(double a){
		// German symbols for this format only: grouping is '.' and the decimal mark is ','. For
		// example, 1234.5 gives "1.234,50".
		DecimalFormat df1 = new DecimalFormat(Format_Amount_00, new DecimalFormatSymbols(Locale.GERMAN));
		return df1.format(a);
    }
    
    /**
     * Returns null for a missing asset or any read error.
     */
    public static String readAssetString(Context contxt, String name){
    	try {
    		InputStream is = contxt.getAssets().open(name);
    		return readString(is);
    	}catch (Exception e) {
		}
    	return null;
    }
    
    public static String readString(InputStream inputSream) throws Exception{
    	return readString(inputSream, "UTF-8");
    }
    
    /**
     * Reads the whole stream in 1024-byte chunks, then closes it, so the caller must not reuse it.
     * An unsupported charset name makes the last step throw.
     */
    public static String readString(InputStream inputSream, String chartname) throws Exception{
    	
    	ByteArrayOutputStream outputSteam= new ByteArrayOutputStream();
    	 byte[] buffer = new byte[1024];
    	 int len = 0;
    	 while( (len = inputSream.read(buffer)) != -1){
    		 outputSteam.write(buffer,0,len);
    	 }
    	 outputSteam.close();
    	 inputSream.close();
    	 return outputSteam.toString(chartname);
    	
    }
    
    public static CharSequence getDecoratedHint(Context contxt, CharSequence text, int rsid, float svggap) {
			// A resource id of 0 means no icon, and the text is returned without padding.
			if (rsid == 0)
				return text;
			// The icon span covers only index 1, so the icon sits with one space on each side
			// before the text.
			SpannableStringBuilder ssb = new SpannableStringBuilder("   "); // for padding
			ssb.append(text);
			Drawable searchIcon = contxt.getResources().getDrawable(rsid);
			if(svggap > 0){
				// With a positive svggap the icon is a square 1.25 times that size, for example 16
				// gives 20. Otherwise the drawable keeps whatever bounds it already has.
				int textSize = (int) (svggap * 1.25);
				searchIcon.setBounds(0, 0, textSize, textSize);
			}
			ssb.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ssb;
	}
    
    public static  String getEncodeUrl(String url){
    	String encodeUrl = "";
    	try {
			// Everything up to and including the last '/' is kept as is. The remainder, after that
			// '/', is encoded as UTF-8, with spaces written as %20.
			int pos = url.lastIndexOf("/");
			String prefix = url.substring(0,pos + 1);
			String encodeName = URLEncoder.encode(url.substring(pos + 1),"UTF-8").replace("+", "%20");
			encodeUrl = prefix + encodeName;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
    	return encodeUrl;
    }
}

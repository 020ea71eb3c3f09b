/*
 * Builds a BookIntroData for a local book file by choosing a decoder from the path's extension,
 * opening the book and copying its author, name, cover and intro. Null paths, paths starting with
 * "http" and unknown extensions all yield null.
 */
package com.fenbelix.reader.localbook;

import com.fenbelix.reader.localbook.dataAccess.BookDecoder;
import com.fenbelix.reader.localbook.dataAccess.BrmBookDecoder;
import com.fenbelix.reader.localbook.dataAccess.MessageData;
import com.fenbelix.reader.localbook.dataAccess.TxtbookDecoder;
import com.fenbelix.reader.localbook.dataAccess.UmdbookDecoder;

/**
 * 书籍摘要生成 读取 管理的类
 */
public class BookIntroManager {
	/**
	 * 获取指定书籍的摘要信息
	 * @param url 书的路径
	 * @return 摘要信息,无法解析时为null
	 */
	public BookIntroData getBookIntroData(String url){
		BookIntroData bIntroData = null;
		// Extension matching is case-insensitive because it uses the lower-cased copy.
		if(url !=null && !url.startsWith("http")){
			BookDecoder bookDecoder = null;
			String bUrl = url.toLowerCase();
			if(bUrl.endsWith(".txt")){
				bookDecoder = new TxtbookDecoder();
			}else if(bUrl.endsWith(".brm")){
				bookDecoder = new BrmBookDecoder();
			}else if(bUrl.endsWith(".umd")){
				bookDecoder = new UmdbookDecoder();
			}
			else//目前不能解析
				url = "";
			if(bookDecoder!=null){
				try {
					MessageData bookMessageData = new MessageData();
					bookMessageData.mCon_bURL = url;
					bookDecoder.openBook(bookMessageData);
					// UMD files always produce a summary; other formats only when the decoder
					// reports book type 0.
					if(bUrl.endsWith(".umd") || bookDecoder.getBookType() == 0){
						
						bIntroData = new BookIntroData();
						bIntroData.author = bookDecoder.getBookAuthor();
						bIntroData.bookName = bookDecoder.getBookName();
						bIntroData.coverPic = bookDecoder.getCoverPic();
						bIntroData.url = url;
						bIntroData.intro = bookDecoder.getBookIntro();
					}
					
				} catch (Exception e) {
					// Any failure while opening or reading yields null rather than a partly filled
					// record.
					bIntroData = null;
				}
				// The decoder is freed both after success and after a caught exception.
				bookDecoder.freeDecoder();
			}
			
		}
		return bIntroData;
	}
}

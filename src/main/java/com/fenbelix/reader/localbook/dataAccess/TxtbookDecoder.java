/*
 * Reads a local plain-text book in fixed-size byte windows and turns them into character pages
 * addressed by file byte offset. openBook names the book and calls initbook, which detects the
 * encoding from leading marker bytes or a 20-byte sample into the static fileType and decodes the
 * first window. getNewPage keeps two decoded windows (block[0] before block[1]), reloads or shifts
 * them through getNewblock, getAnblock and madeBkBlock, and readBlockChar maps byte offsets to
 * characters with the same per-encoding byte widths that countBytesLength uses. The lower half
 * holds encoding detectors, byte-pair helpers and a chapter-heading scanner (Obtainstring driving
 * the FilterDirectory state). openBook must run before any paging, and freeDecoder closes the
 * file.
 */
package com.fenbelix.reader.localbook.dataAccess;

import android.graphics.Bitmap;

import com.fenbelix.reader.localbook.BookIndexData;

import java.io.File;
import java.util.Vector;

public class TxtbookDecoder implements BookDecoder {

	/**
	 * Encoding code used by the case labels below: 4 GB, 8 UTF-8, 15 UTF-16 little-endian, 16
	 * big-endian. It is static, so every instance shares it and each openBook overwrites it.
	 */
	public static  int fileType;
	/**
	 * Charset name picked by the first constructor that runs; later instances copy it into GBenc
	 * instead of probing again.
	 */
	public static String GBKtype=null;
	private BookFileAccess bkfileReader;
	private BookDollorMap[] mapTabs;
	private MessageData bookInfo;
	private String bookName;
	/**
	 * Bytes read per window: 204800 = 200 * 1024.
	 */
	private final static int blocksize=204800;
	
	private String GBenc="";
	private boolean isLoadPage;
	private BookIndexData[] chap;
	/**
	 * Two-window cache: getNewPage keeps the lower byte range in block[0] and the higher one in
	 * block[1].
	 */
	private BookDataBlock block[];
	private int totalLenth;
	private boolean loadintChapter;
	
	byte tpye=0;
	/**
	 * count holds per-marker hit counts for FilterDirectory, indexed like iTerm; tpye and index
	 * record when one marker has been locked in.
	 */
	int count[]=new int[6];
	char iTerm[]={'章','回','卷','节','集','部',};
	int upindex=0;
	int index;
	
	public TxtbookDecoder() {
		if(GBKtype==null){
			// GBenc starts as "", so this branch always runs when no charset has been cached yet.
			if(GBenc.length()<=1){
				String enc[]={"GB2312","GBK","gb2312","gbk","Big5","BIG5",System.getProperty("microedition.encoding")};
				byte[] checkcode={-43, -58, -72, -69};
				String space="\u638C" + "\u5BCC"; ;
				// Candidates are tried in order; the first whose encoding of the fixed string
				// equals checkcode wins, and if none matches GBenc is left at the last candidate.
				for(int k=0;k<enc.length;k++){
					GBenc=enc[k];
					if(isGBKcode(space,checkcode))break;
				}
				GBKtype=GBenc;
			}
		}else{
			GBenc=GBKtype;
		}
		block=new BookDataBlock[2];
		block[0]=new BookDataBlock();
		block[1]=new BookDataBlock();	
	}
	/**
	 * Encodes the string with the current GBenc and compares it byte by byte to the expected
	 * bytes; an unsupported charset or a longer result throws, which is caught and reported as
	 * false.
	 */
	private boolean isGBKcode(String encodestr,byte[] decodebin){
		boolean td=false;
		try{
			byte[]bin=encodestr.getBytes(GBenc);
			for(int i=0;i<bin.length;i++){
				if(bin[i]!=decodebin[i])return td;
			}
			td=true;
			
		}catch(Exception e){}
		return td;
	}
	
	
	@Override
	public boolean openBook(MessageData info) throws Exception {
		this.bookInfo=info;	
		// The book path is used both to open the file and to derive the displayed name from the
		// part after the last separator.
		bkfileReader=new BookFileAccess(bookInfo.mCon_bURL);
		bookName=bookInfo.mCon_bURL.substring(bookInfo.mCon_bURL.lastIndexOf(File.separatorChar)+1);
		int start=0;
		if((start=bookName.toLowerCase().indexOf(".txt"))>0)bookName=bookName.substring(0,bookName.length()-".txt".length());
		// File size is cast to int, so every byte offset in this class is an int.
		totalLenth=(int)bkfileReader.getfileSize();
		initbook();
		return false;
	}

	private void  initbook() throws Exception{
		// Only the first blocksize bytes are examined; this window also becomes block[0].
		byte[] bkdata=bkfileReader.readBytes(0,blocksize);
		// Fixed leading byte prefixes select UTF-8, UTF-16 big-endian or little-endian before any
		// content sampling.
		if        (bkdata[0]==-17&&bkdata[1]==-69&&bkdata[2]==-65) {
		   	fileType=8;
		}else if  (bkdata[0]==-2 &&bkdata[1]==-1) {
				fileType=16; 
		}else if  (bkdata[0]==-1 && bkdata[1]==-2) {
			fileType=15;
		}else{
			// The order of tests matters: a 20-byte sample made only of bytes 10..0x7F already
			// passes IsCodingGBK, so it is classed as GB (4) rather than UTF-8.
			byte bt[]=new byte[20];
			System.arraycopy(bkdata,0,bt,0,bt.length);
			if(IsCodingGBK(bt,0,(bt.length-1))){
				fileType=4;
			}else if(IsCodingUTF8(bt)){
				fileType=8;
			}else{		
				int rt=IsCodingUTF16FEFF(bt);
				if(rt==0){
					fileType=16;
				}else if(rt==1){
					fileType=15;
				}else{
					if(IsCodingUTF16FFFE(bt)==0){
						fileType=15;
					}else{
						fileType=16;
					}
				}
			}		
		}
		block[0]=madeBkBlock(bkdata,fileType,0);
	}
	
	private void saveRmsbookmark(String mark){

	}
	
	/**
	 * Decodes a raw window read at file offset startPos; startIndex and endIndex are file byte
	 * offsets, and they may move off the window edges so that no character is split.
	 */
	private BookDataBlock madeBkBlock(byte[] bin,int ftype,int startPos) throws Exception{
			int stPos=0;
			int endPos=bin.length-1;
			StringBuffer charbf=new StringBuffer();
			BookDataBlock utfblock=new BookDataBlock();
			int readmoreLen=0;
			switch(ftype){
			case 15://UTF-16/LE(小端字节序)
				// Bytes are paired from the front, so an odd trailing byte is left undecoded.
				for(int pp=0;pp<endPos;pp+=2){						
					charbf.append( (char)(((bin[pp+1]&0x00FF)<<8)|(bin[pp]&0x00FF)) );					
				}
				utfblock.endIndex=bin.length+startPos+readmoreLen;
				utfblock.startIndex=startPos;
				break;
			case 16:	//UTF-16/BE(大端字节序)
				for(int pp=0;pp<endPos;pp+=2){						
					charbf.append((char)(((bin[pp]&0x00FF)<<8)|(bin[pp+1]&0x00FF)) );				
				}
				utfblock.endIndex=bin.length+startPos+readmoreLen;
				utfblock.startIndex=startPos;
				break;
			case 8 :   //UTF-8
				// Skips leading continuation bytes (10xxxxxx) left over from a character that
				// began in the previous window.
				for(;stPos<bin.length;stPos++){
					byte tpbt= (byte)(bin[stPos]&0xC0);
					if(tpbt!=(byte)0x80)break;
				}
				for(;endPos>=0;endPos--){
					byte tpbt= (byte)(bin[endPos]&((byte)0xC0));
					if(tpbt!=(byte)0x80)break;
				}
				// readmoreLen becomes the full length of the last sequence, read from its lead
				// byte.
				if((bin[endPos]&(byte)0x80)==0){
					readmoreLen=1;
				}else if((bin[endPos]&(byte)0xE0)==(byte)0xc0){
					readmoreLen=2;
				}else if((bin[endPos]&(byte)0xF0)==(byte)0xE0){
					readmoreLen=3;
				}else if((bin[endPos]&(byte)0xF8)==(byte)0xF0){
					readmoreLen=4;
				}else if((bin[endPos]&(byte)0xFC)==(byte)0xF8){
					readmoreLen=5;
				}else {
					readmoreLen=6;
				}
				// Decodes everything before the last lead byte; that final sequence is handled
				// separately because it may run past the window.
				TxtbookDecoder.UTF8Decode(bin,stPos,endPos-stPos,charbf);
				if(readmoreLen>0){
					byte[]desbin=new byte[readmoreLen];
					// readmoreLen turns into the count of bytes missing beyond the window; e.g. a
					// 3-byte lead with one continuation byte present gives 3 - 2 = 1 byte read
					// from the file and endIndex = startPos + length + 1.
					readmoreLen-=bin.length-endPos;
					int k=0;
					for(;endPos<bin.length;endPos++){
						desbin[k]=bin[endPos];k++;
					}	
					if(readmoreLen>0){
						byte[] morebin=bkfileReader.readBytes(bin.length+startPos,readmoreLen);
						System.arraycopy(morebin,0,desbin,k,readmoreLen);
					}
					TxtbookDecoder.UTF8Decode(desbin,0,desbin.length,charbf);
					
				}
				utfblock.endIndex=bin.length+startPos+readmoreLen;
				utfblock.startIndex=startPos+stPos;
				break;
			case 4 : //GB2312
			default :
				int firstpp=0;
				int pp=0;				
				//找出第一个换行处，据此判断开头是否要舍去一个字节
				for(;pp<endPos;pp++){
					if((bin[pp]==(byte)0x0a&&bin[pp+1]==(byte)0x0d)){
						break;
					}
				}
				// If the opening run does not validate as GB, the first byte is taken as the trail
				// of a split character and dropped.
				if(!IsCodingGBK(bin,0,pp-1))firstpp=1;
				//找出最后一个换行处，据此判断结尾是否要多读一个字节，赋给readmoreLen
				for(pp=endPos;pp>0;pp--){
					if((bin[pp]==(byte)0x0d&&bin[pp-1]==(byte)0x0a)){
						break;
					}
				}
				// If the tail after the last line break does not validate or ends on a lead byte,
				// the last byte is decoded together with one extra byte read from the file.
				if(!IsCodingGBK(bin,pp,endPos)||endsOnGBKLeadByte(bin,pp,endPos))readmoreLen=1;
				String st=null;
				try{	
					st=new String(bin,firstpp,bin.length-firstpp-readmoreLen,GBenc);
					if(readmoreLen>0){
						byte[] morebin={bin[bin.length-1],bkfileReader.readBytes(bin.length+startPos, readmoreLen)[0]};
						st+=new String(morebin,GBenc);
					}
				}catch(java.lang.NullPointerException e){
				}catch(Exception e){	
					// Any decoding failure other than a null pointer is rethrown with a message
					// telling the user to convert the file to UTF-8 or UTF-16.
					throw new Exception("抱歉，暂时不支持GB编码的txt文件读取。请转换为utf-8或utf-16编码的txt文本。"+e.toString());
				}
				utfblock.data=st.toCharArray();
				utfblock.endIndex=bin.length+startPos+readmoreLen;
				utfblock.startIndex=startPos+firstpp;
				return utfblock;
			}
			utfblock.data=new char[charbf.length()];
			charbf.getChars(0,utfblock.data.length,utfblock.data, 0);
			return utfblock;		
	}
	
	/**
	 * Hand-decodes 1..3-byte UTF-8 into chars; a continuation byte or 0xFE/0xFF in lead position
	 * yields '?'.
	 */
	private static void UTF8Decode(byte[] in,int offset,int length,StringBuffer strbuf){   
		 char cc;   
		 for(int i=offset,max=offset+length; i <max; i++){   
		   if ((in[i]& 0x80)==0){   
		    cc = (char)in[i];   
		   } else if ((in[i]& 0xE0)==0xC0){   
		    cc = (char)(((in[i++]& 0x1F) << 6));   
		    cc |= ((in[i]& 0x3F) << 0);   
		   } else if ((in[i]& 0xF0)==0xE0){   
		    cc = (char)(((in[i++]& 0x0F) << 12));   
		    cc |= ((in[i++]& 0x3F) << 6);   
		    cc |= ((in[i]& 0x3F) << 0);   
		   }else if((in[i]& 0xF8)==0xF0){
			   cc=(char)0x07B4;   
			   strbuf.append(cc);
			   cc=(char)0x07B4;  
			   i+=3;
		   }else if((in[i]& 0xFC)==0xF8){
			   cc=(char)0x07B4;   
			   strbuf.append(cc);
			   cc=(char)0x0808;  
			   i+=4;
		   }else if((in[i]& 0xFE)==0xFC){
			      cc=(char)0x0808;
			      strbuf.append(cc);
			      cc=(char)0x0808;  
			      i+=5;
		   }else {
		    cc='?';   
		   }   
		  strbuf.append(cc);   
		 }   
	}  
	/**
	 * Same decoding into a caller-supplied array; returns how many chars were written.
	 */
	private static int UTF8Decode(byte[] in,int offset,int length,char[] chars){   
		 int j=0;
		 for(int i=offset,max=offset+length; i <max; i++,j++){   
		   if ((in[i]& 0x80)==0){   
		    chars[j] = (char)in[i];   
		   } else if ((in[i]& 0xE0)==0xC0){   
		    chars[j] = (char)(((in[i++]& 0x1F) << 6));   
		    chars[j] |= ((in[i]& 0x3F) << 0);   
		   } else if ((in[i]& 0xF0)==0xE0){   
		    chars[j] = (char)(((in[i++]& 0x0F) << 12));   
		    chars[j] |= ((in[i++]& 0x3F) << 6);   
		    chars[j] |= ((in[i]& 0x3F) << 0);   
		   }else if((in[i]& 0xF8)==0xF0){
			   chars[j]=(char)0x07B4;   
			      j++;
			   chars[j]=(char)0x07B4;  
			   i+=3;
		   }else if((in[i]& 0xFC)==0xF8){
			   chars[j]=(char)0x07B4;   
			      j++;
			   chars[j]=(char)0x0808;  
			   i+=4;
		   }else if((in[i]& 0xFE)==0xFC){
			      chars[j]=(char)0x0808;
			        j++;
			       chars[j]=(char)0x0808;  
			      i+=5;
		   }else {
			   chars[j]='?';   
		   }   
		 
		 }   
		 return j;
	}  

	@Override
	public int getTotalLen() {
		return totalLenth;
	}
	
	@Override
	public BookIndexData[] getBookChapter() {
		return chap;
	}

	@Override
	public int countBytesLength(char[] ch,int chStartIndex,int chEndIndex){
		
		// Estimates the encoded size of ch[start, end) for the current fileType; e.g. "a" followed
		// by a CJK char gives 1 + 3 = 4 in UTF-8 and 1 + 2 = 3 in GB.
		int llen=0;
		switch(fileType){
		case 4://GB2312
			for(int i=chStartIndex;i<chEndIndex;i++){
				if(ch[i]>0x007F)llen+=2;
				else llen+=1;
			}
			break;
		case 8 ://UTF-8
			for(int i=chStartIndex;i<chEndIndex;i++){
				if(ch[i]<=0x007F)llen+=1;
				else if(ch[i]<=0x07FF)llen+=2;
				else {
					llen+=3;
				}
			}
			break;
		default :
			llen=(chEndIndex-chStartIndex)*2;
			break;
		}
		return llen;
	}
	

	@Override
	public BookPage getNewPage(int startPos, int bytelen) {
		// Returns null when startPos is at or past the file length, and a page without content if
		// loading throws.
		isLoadPage=true;
		BookPage bkPage=null;
		if(startPos<totalLenth){
			try{
				bkPage=new BookPage();
				BookDataBlock blockA=null;
				BookDataBlock blockB=null;
				// Page starts before block[0]: the old block[0] moves to block[1] and a lower
				// window is loaded; if the page reaches into the old window it is read across
				// both.
				if(startPos<block[0].startIndex){
					block[1]=block[0];
					if(startPos+bytelen<=block[0].startIndex){
						// The window just below block[0] is reused when startPos falls inside it,
						// otherwise a new window starts at startPos.
						if(startPos>=block[0].startIndex-blocksize)block[0]=getNewblock(block[0].startIndex-blocksize,blocksize);
						else block[0]=getNewblock(startPos,blocksize);
						blockB=block[0];
					}else{
						blockB=block[0];
						block[0]=getNewblock(block[0].startIndex-blocksize,blocksize);
						blockA=block[0];
					}
				}else if(startPos<block[0].endIndex){
					if(startPos+bytelen<=block[0].endIndex){
						blockB=block[0];
					}else{
						blockA=block[0];
						// block[1] is reloaded only when it does not begin exactly where block[0]
						// ends.
						if(block[0].endIndex!=block[1].startIndex)
							block[1]=getNewblock(block[0].endIndex,blocksize);
						blockB=block[1];
					}
				}else if(startPos<block[1].startIndex){
					if(startPos+bytelen<=block[1].startIndex){
						if(startPos>=block[1].startIndex-blocksize)block[0]=getNewblock(block[1].startIndex-blocksize,blocksize);
						else block[0]=getNewblock(startPos,blocksize);
						blockB=block[0];
					}else{
						blockB=block[1];
						block[0]=getNewblock(block[1].startIndex-blocksize,blocksize);
						blockA=block[0];
					}
				}else if(startPos<block[1].endIndex){
					if(startPos+bytelen<=block[1].endIndex){
						blockB=block[1];
					}else{
						block[0]=block[1];blockA=block[0];
						block[1]=getNewblock(block[0].endIndex,blocksize);
						blockB=block[1];
					}
				}else{
					block[0]=block[1];
					if(startPos+bytelen<=block[1].endIndex+blocksize)block[1]=getNewblock(block[1].endIndex,blocksize);
					else block[1]=getNewblock(startPos,blocksize);
					blockB=block[1];
				}
				StringBuffer bf0=new StringBuffer();
				// A page spanning two windows is read from startPos to the end of blockA, then
				// from the start of blockB; contentStartPos is the character-aligned offset where
				// reading actually began.
				if(blockA!=null){
					bkPage.contentStartPos=readBlockChar(startPos,blockA.endIndex-startPos,blockA,bf0);
					readBlockChar(blockB.startIndex,startPos+bytelen-blockB.startIndex,blockB,bf0);
				}else{
					bkPage.contentStartPos=readBlockChar(startPos, bytelen, blockB, bf0);	
				}
				bkPage.content=new char[bf0.length()];
				bf0.getChars(0, bf0.length(), bkPage.content, 0);	
			}catch(Exception e){
				System.out.println("getnewpage error:"+e.toString());
			}
		}
		isLoadPage=false;
		return bkPage;
	}
	private  BookDataBlock getNewblock(int readstartPos,int len) throws Exception{
		// Waits in 300 ms steps while loadintChapter is set before touching the file.
		while(loadintChapter){
			Thread.sleep(300);
		}
		return getAnblock(readstartPos,len);
	}
	
	private BookDataBlock getAnblock(int readstartPos,int len) throws Exception{
		// Reads near the file start are widened to begin at offset 0; e.g. start -100000 with len
		// 204800 becomes start 0, len 104800, so negative starts from getNewPage are absorbed
		// here.
		if(readstartPos<20480){
			len+=readstartPos;
			readstartPos=0;
		}
		// Clamps the read so it never goes past the end of the file.
		if(readstartPos+len>totalLenth)len=totalLenth-readstartPos;
		byte[] bkdata=bkfileReader.readBytes(readstartPos,len);
		return madeBkBlock(bkdata,fileType,readstartPos);
	}
	
	/**
	 * Walks the window's chars while tracking each char's file offset from startIndex, appending
	 * those whose offset lies in [readstartpos, readstartpos + bytelen).
	 */
	private int readBlockChar(int readstartpos,int bytelen,BookDataBlock readblock,StringBuffer readbf){
		int beginPos=readblock.startIndex;
		int readendPos=readstartpos+bytelen;
		boolean getStartPosTag=true;
		int j;
		switch(fileType){
		default:
			for(j=0;j<readblock.data.length;j++){
				// The first char at or past the requested start fixes the returned offset; e.g. a
				// UTF-8 window at 1000 holding 'a', a CJK char and 'b', asked for 1002..1005,
				// skips to 'b' at 1004 and returns 1004.
				if(beginPos>=readstartpos){
					if(getStartPosTag){getStartPosTag=false;
						readstartpos=beginPos;
					}
					if(beginPos>=readendPos)break;
					readbf.append(readblock.data[j]);
				}
				beginPos+=2;
			}
			break;
		case 8 ://UTF-8
			for(j=0;j<readblock.data.length;j++){
				if(beginPos>=readstartpos) {
					if(getStartPosTag){getStartPosTag=false;
						readstartpos=beginPos;
					}
					if(beginPos>=readendPos)break;
					readbf.append(readblock.data[j]);
				}
				// Byte widths here match countBytesLength, so offsets computed there and here
				// agree.
				if(readblock.data[j]<=0x007F)beginPos+=1;
				else if(readblock.data[j]<=0x07FF)beginPos+=2;
				else {
					beginPos+=3;
				}
			}
			break;	
		case 4://GB2312
			for(j=0;j<readblock.data.length;j++){
				if(beginPos>=readstartpos) {
					if(getStartPosTag){getStartPosTag=false;
						readstartpos=beginPos;
					}
					if(beginPos>=readendPos)break;
					readbf.append(readblock.data[j]);	
				}
				if(readblock.data[j]>0x007F)beginPos+=2;
				else beginPos+=1;
			}
			break;
		}
		return readstartpos;
	}
	
	@Override
	public byte[] getPic(int picID) {
		return null;
	}

	@Override
	public String getBookIntro() {
		// Uses the first 50 bytes of the book, prefixed with a fixed "intro" label.
		return "简介：\n"+new String(getNewPage(0, 50).content);
	
	}
	
	@Override
	public void notifyBookReader() {
		// Replaces both cached windows with empty blocks so the next getNewPage reloads from the
		// file.
		block[0]=null;
		block[1]=null;
		block[0]=new BookDataBlock();
		block[1]=new BookDataBlock();	
	}

	@Override
	public int[][] getPicInfo() {
		return null;
	}
	@Override
	public void freeDecoder() {
		// Zeroing the length makes any later getNewPage return null.
		totalLenth=0;
		try{
			while(loadintChapter)Thread.sleep(100);
		}catch(Exception e){}
		if (bkfileReader!=null){
			bkfileReader.close();
			bkfileReader=null;
		}
		mapTabs=null;
		block=null;
		bkfileReader=null;
		chap=null;
		tpye=0;
	}
	@Override
	public int getBookType() {
		return 0;
	}
	@Override
	public int getBookPageLen(int pos,boolean jumpWay) {
		return -1;
	}
	@Override
	public String getBookName() {
		return bookName;
	}
	@Override
	public String getBookAuthor() {
		return "暂无";
	}

	//
	//////////////////////////  以上是TxtBook对象；下面是编码算法对象 /////////////////////////////////////////
	//
	public class MapTasble{
		public long stIndex;//text文件索引开始位置
		public int stCharIndex;//在text符串中的开始位置
		public int size;//text文件字节长度对应到Text字符串中的字符长度
		
	}
	
	public class TextDirectory{
		private String name;
		private int txtindex;
		private int upindex;
		
		
		/**
		 * Holds one found heading: its text, its byte offset as computed by Obtainstring, and its
		 * char index in the scanned array.
		 */
		public TextDirectory(String Dname,int index,int up){
			name=Dname;
			txtindex=index;
			upindex=up;
		}
		
		public String getTextDirectoryname(){
			return name;
		}
		
		public int getTextDirectoryindex(){
			return txtindex;
		}
		public int getindex(){
			return upindex;
		}
	}
	
	/**
	 * Checks b[start..end] as GB text: bytes 10..0x7F count as single characters, anything else
	 * must pair with the next byte into a value in 0xA1A0..0xFE4F.
	 */
	public boolean IsCodingGBK(byte []b,int startCheckPos,int endCheckPos) { 
		if (b.length == 0)
			return false;
		else if(endCheckPos>=b.length)
			endCheckPos=b.length-1;
		boolean res = false;
		int iBytes; 
		char iWord; 
		while(startCheckPos<=endCheckPos) { 
			try{ 
				iBytes=b[startCheckPos];
				iBytes = iBytes & 0xFF; 
				// Bytes below 10 are not single-byte here, so a tab or a NUL is taken as a lead
				// byte and usually fails the pair test.
				if ((iBytes>=10)&&(iBytes <= 0x7F)) { 
					res = true; 
					startCheckPos++;
					continue; 
				} 
				if(startCheckPos>endCheckPos)return false; 
				// Reading a pair past the array end throws; the catch stops the loop and returns
				// whatever had validated so far.
				iWord = this.ChangeCharHigh(b[startCheckPos], b[startCheckPos + 1]);
				
				if((iWord>=0xa1a0)&&(iWord<=0xfe4f)) {
					res = true;
					startCheckPos += 2;
					continue; 
				} else 
					return false; 
			}catch (Exception e){
			break;
			}
		}
		return res; 
	}
	 
	private boolean endsOnGBKLeadByte(byte[] b,int pos,int endCheckPos){
		// Steps from pos by 1 for single bytes and 2 for pairs; landing exactly on endCheckPos
		// with a non-single last byte means a lead byte whose trail lies outside, e.g. [0x41,
		// 0xB0, 0xA1, 0xC4] from 0 to 3 gives true.
		while(pos<endCheckPos){
			int c=b[pos]&0xFF;
			pos+=(c>=10&&c<=0x7F)?1:2;
		}
		int last=b[endCheckPos]&0xFF;
		return pos==endCheckPos&&!(last>=10&&last<=0x7F);
	}
	//字符串到字节
	@SuppressWarnings({ "unused", "unchecked" })
	private byte[] stringToBytes(String text){
		byte[] bin=null;
		if(text==null)return null;
		// Inverse of madeBkBlock's decoding for the current fileType.
		switch(fileType){
		case 8 :   //UTF-8
			try{
				bin=text.getBytes("UTF-8");
			}catch(Exception e){}
			break;
		case 16://UTF-16/BE(大端字节序)
			bin=new byte[2*text.length()];
			for(int i=1;i<bin.length;i+=2){
				char cc=text.charAt(i/2);
				bin[i]=(byte)(cc&0xFF);
				bin[i-1]=(byte)((cc>>8)&0xFF);
			}
			break;
		case 15://UTF-16/LE(小端字节序) 
			bin=new byte[2*text.length()];
			for(int i=1;i<bin.length;i+=2){
				char cc=text.charAt(i/2);
				bin[i-1]=(byte)(cc&0xFF);
				bin[i]=(byte)((cc>>8)&0xFF);
			}
			break;
		case 4://GB2312
		default :
			try{
			bin=text.getBytes(GBenc);
			}catch(Exception e){}
			break;
		}
		return bin;
	}
	//按小端字节序识别UTF-16，参数是要查看的东西 
	//-1 代表不确定或不认识 
	//0 代表小端字节序 
	public byte IsCodingUTF16FFFE(byte[] b) { 
		if (b.length == 0)
			return -1;
		if(b.length%2!=0)return -1;//必须是2的倍数
		byte rt=-1;
		byte noFpCount=0;
		byte fpCount=0;
		byte nullCount=0;
		int i=0;
		try{
			// Counts little-endian units that are ASCII 0x0A..0x7F or CJK ideographs/punctuation;
			// any other unit leaves the result at -1.
			while(i<b.length){
				char iWord=this.ChangeCharLow(b[i], b[i + 1]);
				if(iWord>=0x0A&&iWord<=0x007F)noFpCount++;
				else if((iWord>=0x4E00&&iWord<=0x9FCF)||(iWord>=0x3000&&iWord<=0x303F))fpCount++;//汉字和中文符号
				i+=2;
			}
			if((noFpCount+fpCount)*2==b.length){
				// With only one kind of unit present, it returns 0 when every odd-indexed (high)
				// byte is zero and 1 otherwise; mixed kinds return 0.
				if(fpCount==0||noFpCount==0){
					for(int k=0;k<b.length;k++){
						if((b[k]==0)&&(k+1)%2==0)nullCount++;
					}
					if(nullCount==b.length/2)rt=0;
					else rt=1;
				}else rt=0;
			}
		}catch (Exception e){
			e.printStackTrace();
		} 
		return rt; 
	}
	//判断utf-8 b原文件 
	@SuppressWarnings("cast")
	public boolean IsCodingUTF8(byte[] b) { 
        int c = 0;
        boolean bret=false; 
        int i = 0;
        // Checks only lead bytes and jumps by their stated length without checking continuation
        // bytes; it stops before the last byte and returns true only if at least one step
        // succeeded and no bad lead appeared.
        while (i < b.length - 1) {
        	c = 0x00FF & (int) b[i];
            if ((c & 0x80) == 0)
            	i += 1;
            else if ((c & 0xE0) == 0xC0) 
            	i += 2;
            else if ((c & 0xF0) == 0xE0)
            	i += 3;
            else if ((c & 0xF8) == 0xF0)
            	i += 4;
            else if ((c & 0xFC) == 0xF8)
            	i += 5;
            else if ((c & 0xFE) == 0xFC)
            	i += 6;
            else{
            	bret=false; 
            	break;
            }
            bret=true; 
        } 
        return bret;
	} 
	

	//按大端字节序识别UTF-16，参数是要查看的东西 
	//0 代表大端字节序 
	//1 代表小端字节序 
	//-1 代表不确定和不认识 
	public byte IsCodingUTF16FEFF(byte[] b) { 
		if (b.length == 0)
			return -1; 
		if(b.length%2!=0)return -1;
		byte rt=-1;
		byte noFpCount=0;
		byte fpCount=0;
		byte nullCount=0;
		int i=0;
		try{
		while(i<b.length){
			char iWord=this.ChangeCharHigh(b[i], b[i + 1]);
			if(iWord>=0x0A&&iWord<=0x007F)noFpCount++;
			else if((iWord>=0x4E00&&iWord<=0x9FCF)||(iWord>=0x3000&&iWord<=0x303F))fpCount++;//汉字和中文符号
			i+=2;
		}
		if((noFpCount+fpCount)*2==b.length){
			// Same test read big-endian, except the zero bytes are counted at even indices.
			if(fpCount==0||noFpCount==0){
				for(int k=0;k<b.length;k++){
					if((b[k]==0)&&(k+1)%2!=0)nullCount++;
				}
				if(nullCount==b.length/2) rt=0;
				else rt=1;
				
			}else rt=0;
		}
		}catch (Exception e){
			e.printStackTrace();
		} 
		return rt; 
	}
		
	public char[] ChangeCharHighs(byte[] data) { 
		char[] chars=null;
		if(data.length==0) return null;
		try{
			// Combines byte pairs high byte first; e.g. bytes 0x4E, 0x2D give 0x4E2D.
			chars=new char[data.length/2];
		byte index=0;
		int iHigh, iLow; 
		for(int i=0;i<data.length;i+=2){
			iHigh =data[i]; 
			iHigh = iHigh & 0xFF; 
			iLow =data[i+1]; 
			iLow = iLow & 0xFF; 
			chars[index]=(char)((iHigh << 8) | iLow);
			index++;
		}
		}catch (Exception e){
			e.printStackTrace();
		} 
		return chars; 
	} 
	//按低字节在前的顺序把字节两两合成字符
	public char[] ChangeCharLows(byte[] data) { 
		char[] chars=null;
		if(data.length==0) return null;
		try{
			chars=new char[data.length/2];
		byte index=0;
		int iHigh, iLow; 
		for(int i=0;i<data.length;i+=2){
			iHigh = data[i];
			iHigh = iHigh & 0xFF; 
			iLow = data[i+1];
			iLow = iLow & 0xFF; 
			// The low byte comes first, so the same bytes 0x4E, 0x2D give 0x2D4E.
			chars[index]=(char)((iLow << 8) | iHigh);
			index++;
		}
		}catch (Exception e){
			e.printStackTrace();
		} 
		return chars; 
	} 
	/**
	 * Single-pair version of the little-endian join, used by IsCodingUTF16FFFE.
	 */
	public char  ChangeCharLow(byte data,byte data1) {
		int iHigh, iLow; 
		char ch;
		iHigh = data;
		iHigh = iHigh & 0xFF; 
		iLow = data1;
		iLow = iLow & 0xFF; 
		ch = (char)((iLow << 8) | iHigh);
		return ch;
	}
	/**
	 * Single-pair big-endian join, used by IsCodingGBK and IsCodingUTF16FEFF.
	 */
	public char  ChangeCharHigh(byte data,byte data1) {
		int iHigh, iLow; 
		char ch;
		iHigh = data;
		iHigh = iHigh & 0xFF; 
		iLow = data1;
		iLow = iLow & 0xFF; 
		ch = (char)((iHigh << 8) | iLow);
		return ch;
	}
	/**
	 * Accepts chapter-style heading suffix characters; the state persists across calls through the
	 * instance fields.
	 */
	private boolean FilterDirectory(char data){
		boolean bl=true;
		boolean flag=false; 
		switch(tpye){
			case 0:
			flag=false;
			for(int i=0;i<iTerm.length;i++){
				if(data==iTerm[i]){
					count[i]++;	
					// The ninth hit of one marker (count 9 > 8) locks index to it, after which
					// only that marker is accepted.
					if(count[i]>8){
						index=i;
						tpye=1;
					}
					flag=true;
					break;	
				}
			}
			
			break;
			default:
			flag=true;
			if(data!=iTerm[index])bl=false;
			break;
		}
		if(!flag) return false;
		else return bl;
	} 
	
	/**
	 * Integer.MIN_VALUE stays negative because its negation overflows.
	 */
	public int ABC(int data){//返回绝对值
		if(data<0){
			return -data;
		}
		return data;
	}
	//参数说明：data为传入的数据 stPosOrindex代表开始位置对应的索引
	// len代表查找的长度 directory存返回的目录名称和索引
	public int Obtainstring(char[] data,int stPosOrindex,int len,Vector directory){

		int startPos=0;
		int sstartPos=0;//上一个开始位置；
		int endPos=0;
		int textindex=stPosOrindex;//保存上一次的索引(无直接用处，只进行索引更新)
		//查找第
		try{
		while(endPos<len){
		// A leading '第' at index 0 ends the whole scan, not just this candidate.
		charif:if(data[endPos]=='第'){
			if(endPos-1<0){
				break;
			}
			if(data[endPos-1]=='\n'||data[endPos-1]=='\u3000'||data[endPos-1]=='\uA1A1'||data[endPos-1]==' '){
				startPos=endPos;
				
				while(endPos<len-1){
					endPos++;
					// A marker must appear within 5 chars of '第'; e.g. "第12章" reaches the marker
					// at offset 3.
					if(FilterDirectory(data[endPos])){
						while(endPos< len-2&&data[endPos]!='\n')endPos++;
						//到达查找范围末尾仍未遇到换行时不记录
						if(data[endPos]!='\n')break;
						// Lines longer than 50 chars are not headings; the labeled break abandons
						// only this candidate.
						if(endPos-startPos>50){
							upindex=0;
							break charif;
						}
						// textindex accumulates the byte length between the previous heading and
						// this one, so each entry gets a byte offset from stPosOrindex; sstartPos
						// becomes this heading's char index.
						textindex+=countBytesLength(data, sstartPos, startPos);
						sstartPos=startPos;
						directory.addElement(new TextDirectory(new String(data,startPos,endPos-startPos),textindex,sstartPos));
						break;
					}
					if(endPos-startPos>5)break;
				}
			}
		}
		endPos++;
		}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Results are delivered only through the directory vector; the return value is always -1.
		return -1;
	}


	@Override
	public Bitmap getCoverPic() {
		return null;
	}
	
}

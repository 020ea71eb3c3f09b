/*
 * Decodes a UMD e-book file for the reader. initUMDBook checks the magic word, then streams the
 * file once. '#' records go to processDataCell for metadata and for the IDs of dictionary records,
 * and '$' records become BookDollorMap entries that hold each payload's file position and length.
 * makeRefContent then either gives each text block a character range or, for picture books, builds
 * one in-memory string with "\tp" row markers. getNewPage pulls text through getUTFblock, which
 * caches two inflated blocks in block[0] and block[1]. openBook must run before any other method,
 * and freeDecoder drops the state.
 */
package com.fenbelix.reader.localbook.dataAccess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenbelix.reader.localbook.BookIndexData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.Vector;
import java.util.zip.Inflater;

/**
 * UMD文件解码器
 * -文件头
 * -标准DC数据（以'#'开头）：文件信息/基本信息数据
 * -字典DC数据（以'$'开头）：文本块、章节偏移、章节标题、封面等数据
 * 	-文本数据被分块，每块压缩为Zlib数据
 */
public class UmdbookDecoder implements BookDecoder{
	public static int fileType;

	//-标准DC数据
	private final short DCTS_ID_TITLE = (short)0x02;
	private final short DCTS_ID_AUTHOR = (short)0x03;
	private final short DCTS_ID_YEAR = (short)0x04;
	private final short DCTS_ID_MONTH = (short)0x05;
	private final short DCTS_ID_DAY = (short)0x06;
	private final short DCTS_ID_GENDER = (short)0x07;
	private final short DCTS_ID_TOTAL_LEN = (short)0x0B;
	private final short DCTS_ID_FIXED_LEN = (short)0x0C;
	private final short DCTS_ID_PIC_ONLY = (short)0x0E;
	private final short DCTS_ID_PIC_WITH_TEXT = (short)0x0F;

	//-字典DC数据
	private final short DCTS_ID_REF_CONTENT = (short)0x81;
	private final short DCTS_ID_COVER_PAGE = (short)0x82;
	private final short DCTS_ID_CHAPTER_OFF = (short)0x83;
	
	private final short DCTS_ID_CHAPTER_STR = (short)0x84;
	private final short DCTS_ID_BOOKMARK_OFF = (short)0x85;
	private final short DCTS_ID_BOOKMARK_STR = (short)0x86;
	
	/**
	 * Compared against the first four file bytes, as assembled by readint through
	 * DataConVersion.makeint.
	 */
	private final int UMD_MAGIC_WORD = 0xDE9A9B89;
	/**
	 * A '$' record header is the marker byte plus a 4-byte ID and a 4-byte length, and the stored
	 * length includes it, so the payload is byteDataLength-9 bytes at stFilePos+9.
	 */
	private final byte UMD_DCTD_HEAD_LEN = 9;
	/**
	 * A '#' record header is the marker, a 2-byte type, a platform byte and a length byte, so the
	 * payload is length-5 bytes.
	 */
	private final byte UMD_DCTS_HEAD_LEN = 5;
	private final byte UMD_LICENSEKEY_LEN = 16;
	/**
	 * Each text block covers 16384 characters, which is 32768 UTF-16 bytes; unzip caps its output
	 * at that byte count.
	 */
	private final int BLOCK_CHAR_SIZE = 0x4000;

	/**
	 * Payload of the reference-content record: the ordered list of text or picture record IDs. It
	 * is set to null once makeRefContent has used it.
	 */
	private byte[] refdata;
	
	private MessageData bookInfo;
	private int totalLenth;// 总字符数
	/**
	 * One entry per '$' record that has a payload, kept in file order.
	 */
	private BookDollorMap[] bookDSMap;
	/**
	 * Two-slot block cache: block[0] is the block being read and block[1] is the previous one, so
	 * stepping back and forth across a boundary only swaps them.
	 */
	private BookDataBlock[] block;
	private BookFileAccess bkfileReader;
	/**
	 * Text books hold chapter character offsets, halved from bytes in makeRefContent; picture
	 * books hold positions in the generated string.
	 */
	private int[] chapoffect;
	private String[] chaptitle;
	private BookIndexData[] chap;
	// [i][0]：字典数据类型，[i][1]：对应的字典数据块ID
	private int[][] InfoTypeMap;
	
	String pageinfo = " ";
	private String bookAuthor = " ";
	private String bookName;
	// 0：普通文本，1：纯图片，2：图文
	private byte booktype = 0;
	
	public UmdbookDecoder() {
		block = new BookDataBlock[2];
		block[0] = new BookDataBlock();
		block[1] = new BookDataBlock();
	} 

	@Override
	public boolean openBook(MessageData aBook) throws Exception{

		// The row order fixes the indices used elsewhere (row 0 reference content, row 1 cover,
		// row 2 chapter offsets, row 3 titles). Column 1 is filled from '#' records while the file
		// is scanned.
		InfoTypeMap = new int[6][2];
		InfoTypeMap[0][0]=DCTS_ID_REF_CONTENT;
		InfoTypeMap[1][0]=DCTS_ID_COVER_PAGE;
		InfoTypeMap[2][0]=DCTS_ID_CHAPTER_OFF;
		InfoTypeMap[3][0]=DCTS_ID_CHAPTER_STR;
		InfoTypeMap[4][0]=DCTS_ID_BOOKMARK_OFF;
		InfoTypeMap[5][0]=DCTS_ID_BOOKMARK_STR;
		
		this.bookInfo = aBook;

		bkfileReader = new BookFileAccess(bookInfo.mCon_bURL); 

		initUMDBook();
		// Always returns false; failures surface as exceptions thrown by initUMDBook.
		return false;
	}


	/**
	 * 初始化解析UMD文件数据
	 * @throws Exception
	 */
	private void initUMDBook() throws Exception{
		DataInputStream dis = bkfileReader.getDataIS();
		if(dis == null){
			throw new Exception("初始化读取数据失败。");
		}
		//判断是否是umd文件
		if(readint(dis) !=UMD_MAGIC_WORD){
			throw new Exception("文件不识别。");
		}
		//文件位置和dcds数据映射
		int stFilePos,typeKey;
		Vector<BookDollorMap> mapVec = new Vector<BookDollorMap>();
		// pos tracks the byte offset of the next record and starts at 4, just past the magic word,
		// so that stFilePos can later be used for random reads.
		int pos = 4,mapID,temp;
		BookDollorMap mapEntry;
		// Marker byte 35 is '#' and 36 is '$'. Any other byte is read past without a record being
		// parsed.
		while((temp = dis.read())!=-1){
			if (temp==35){
				// 读取信息 #	标准信息	#	数据项类型	数据长度 	具体数据
				typeKey = readShort(dis);
				temp = dis.readByte();//平台标识
				// stFilePos temporarily holds the record length, header included. readByte is
				// signed, so a byte of 0x80 or more reads as negative and fails the check below.
				stFilePos = dis.readByte();//数据项长度（含头部）
				if ((typeKey <0)||(typeKey >0xFFFF)||(temp<0)||(temp >255)||(stFilePos<0)||(stFilePos >255)){
					pos +=5;
					continue;
				}
				// For example, a length byte of 9 makes readdata read a 4-byte payload.
				processDataCell((short)typeKey, (byte)temp,readdata(dis,stFilePos-5));
				pos +=stFilePos; 
			}else if(temp==36){
				// 读取字典dcds信息  $			ID		Len 
				mapEntry = new BookDollorMap();
				mapEntry.mapID = readint(dis);
				mapEntry.byteDataLength  = readint(dis);
				mapEntry.stFilePos = pos;
				// Resolves the record ID to a type code through InfoTypeMap column 1. This matches
				// only if the '#' record naming this ID came earlier in the file; otherwise the
				// result is -1.
				mapID = DctsDSidMapTypeid(mapEntry.mapID);
				if(mapEntry.byteDataLength > UMD_DCTD_HEAD_LEN){
					if(mapID >0 ){
						// Reference content, chapter offsets and titles are parsed while
						// streaming. Other payloads are skipped here and read later by position,
						// for example pictures through getPic.
						refreshReDtsData(mapID,readdata(dis,mapEntry.byteDataLength-UMD_DCTD_HEAD_LEN));	
					}else{
						dis.skip(mapEntry.byteDataLength-UMD_DCTD_HEAD_LEN);						
					}
					pos += mapEntry.byteDataLength;
					mapVec.addElement(mapEntry);
				}else{
					pos += UMD_DCTD_HEAD_LEN;
				}
			}
		}
		try{
			dis.close();
		}catch (Exception e) {
		}
		
		bookDSMap = new BookDollorMap[mapVec.size()];
		for(int i=mapVec.size()-1;i>=0;i--){
			bookDSMap[i] = mapVec.elementAt(i);
		}
		// Must run after bookDSMap is built, because it assigns character ranges to those entries.
		makeRefContent();
		
		//读取图片信息
		pageinfo +="\n ";
		if(InfoTypeMap[1][1]!=0){
			// Appends a marker carrying the cover record ID to the intro text when a cover record
			// was declared.
			pageinfo +="\tpFF0140"+InfoTypeMap[1][1];//作为封面图片
		}
	}
	/**
	 * 解析标准DC数据项
	 * @param aCmdId 数据项类型
	 * @param aPltId 平台标识
	 * @param aData 数据内容
	 */
	private void processDataCell(short aCmdId,byte aPltId,byte[] aData){
		if(aData == null){
			return;
		}
		switch(aCmdId){
		case DCTS_ID_TITLE:{
			bookName = DataConVersion.getUTF16String(aData);
			break;
		}
		case DCTS_ID_AUTHOR:{
			bookAuthor = DataConVersion.getUTF16String(aData);
			pageinfo +="\n作者："+bookAuthor;
			break;
		}
		case DCTS_ID_YEAR:{
			pageinfo +="\n日期："+DataConVersion.getUTF16String(aData);
			break;
		}
		case DCTS_ID_MONTH:{
			pageinfo +="-"+DataConVersion.getUTF16String(aData);
			break;
		}
		case DCTS_ID_DAY:{
			pageinfo +="-"+DataConVersion.getUTF16String(aData);
			break;
		}
		case DCTS_ID_GENDER:{
			pageinfo +="\n类别："+DataConVersion.getUTF16String(aData);
			break;
		}
		case DCTS_ID_TOTAL_LEN:{
			// The stored length is in bytes of UTF-16 text, so 20000 gives 10000 characters.
			totalLenth = DataConVersion.makeint(aData)/2;
			break;
		}
		case DCTS_ID_FIXED_LEN:{
			break;
		}
		case DCTS_ID_PIC_ONLY:{
			// A non-zero first byte switches the book to picture-only mode; the next flag case
			// sets picture-with-text the same way.
			if(aData[0]!=0){
				booktype = 1;
			}
			break;
		}
		case DCTS_ID_PIC_WITH_TEXT:{
			if(aData[0]!=0){
				booktype = 2;
			}
			break;
		}
		// These '#' records do not carry the data itself. They carry the ID of the '$' record
		// holding it, which is stored in InfoTypeMap column 1.
		case DCTS_ID_REF_CONTENT:{
			InfoTypeMap[0][1]=DataConVersion.makeint(aData);
			break;
		}
		case DCTS_ID_COVER_PAGE:{
			if(aData.length < UMD_DCTS_HEAD_LEN){
				break;
			}
			// The first payload byte is skipped and the next four bytes form the cover record ID,
			// so a payload shorter than 5 bytes leaves the cover unset.
			byte[] dt = new byte[UMD_DCTS_HEAD_LEN-1];
			System.arraycopy(aData, 1, dt, 0, dt.length);
			InfoTypeMap[1][1]=DataConVersion.makeint(dt);
			break;
		}
		case DCTS_ID_CHAPTER_OFF:{
			InfoTypeMap[2][1]=DataConVersion.makeint(aData);
			break;
		}
		case DCTS_ID_CHAPTER_STR:{
			InfoTypeMap[3][1]=DataConVersion.makeint(aData);
			break;
		}
		case DCTS_ID_BOOKMARK_OFF:{
			InfoTypeMap[4][1]=DataConVersion.makeint(aData);
			break;
		}
		case DCTS_ID_BOOKMARK_STR:{
			InfoTypeMap[5][1]=DataConVersion.makeint(aData);
			break;
		}
		}
	}
	@Override
	public int getTotalLen() {
		return totalLenth;
	}


	@Override
	public BookIndexData[] getBookChapter() {
		//已生成则直接返回
		if(chap !=null){
			return chap;
		}
		// A single chapter at position 0 is the fallback whenever chapter data is missing or
		// empty.
		chap = new BookIndexData[1];
		chap[0] = new BookIndexData(0, "0%", "第一章", bookInfo.mCon_bURL);
		if((InfoTypeMap[2][1]==0)||(InfoTypeMap[3][1]==0)){//章节信息不存在
			return chap;
		}
		if(chapoffect==null){
			getChapoffect();
		}
		if(chaptitle==null){
			getChaptitle();
		}
		if((chapoffect==null)||(chaptitle==null)){
			return chap;
		}

		// Pairs offsets with titles up to the shorter list, so extra entries in either list are
		// dropped.
		int num = chaptitle.length<=chapoffect.length?chaptitle.length:chapoffect.length;
		if(num <=0){
			return chap;
		}

		chap= new BookIndexData[num];
		for(int i=chap.length-1;i>=0;i--){
			chap[i] = new BookIndexData();
			if((booktype ==1)||(booktype ==2)){
				chap[i].pageStartPos = chapoffect[i]/6;
			}else{
				// Text pages open 2048 characters before the chapter, and beginIndex is the
				// chapter start inside that window. For an offset of 5000, pageStartPos is 2952
				// and beginIndex is 2048; for 1000, they are 0 and 1000.
				chap[i].pageStartPos = chapoffect[i] -2048;
				if(chap[i].pageStartPos<0){
					chap[i].beginIndex = chapoffect[i];
					chap[i].pageStartPos = 0;
				}else{
					chap[i].beginIndex = 2048;
				}			
				
			}
			// For example, an offset of 5000 in a 20000-character book gives "25%". A zero total
			// gives "0%" instead of dividing by zero.
			chap[i].percentStr = (((totalLenth > 0) ? (chapoffect[i]*100/totalLenth) : 0)+"%");
			chap[i].content = chaptitle[i];
			chap[i].bookUrl = bookInfo.mCon_bURL;
		}
		return chap;
	}

	@Override
	public String getBookIntro() {
		return pageinfo;
	}

	@Override
	public void freeDecoder() {
		if(bkfileReader!=null){
			bkfileReader.close();
			bkfileReader = null;
		}
		bookDSMap = null;
		block = null;
		chap=null;
		chaptitle = null;
		chapoffect= null;
		InfoTypeMap = null;
		picbkMapPicpos  = null;
	}

	private int[][] picbkMapPicpos ;
	@Override
	public int[][] getPicInfo() {
		return picbkMapPicpos;
	}

	/**
	 * When the requested index lies outside block[1], searches bookDSMap for the entry whose range
	 * [stCharIndex, stCharIndex+16384) holds it. It then reads and inflates that payload into a
	 * fresh block[0] and moves the old block[0] to block[1]. It returns false if no entry matches,
	 * the read returns null, or inflation fails.
	 */
	private boolean getUTFblock(int aCharIndex) {
		if((block[1].id<0)||(aCharIndex<block[1].startIndex)||(aCharIndex>=block[1].endIndex)){
			//重新读取新的数据块
			int findID = -1;
			//查找其他位置的块序号
			for(int i=bookDSMap.length-1;i>=0;i--){
				if((bookDSMap[i].stCharIndex >=0)&&(aCharIndex>=bookDSMap[i].stCharIndex)
						&&(aCharIndex<(bookDSMap[i].stCharIndex+BLOCK_CHAR_SIZE))){
					findID = i;
					break;
				}
			}
			
			//交换数据块
			if(findID>=0){
				byte[] compressed = bkfileReader.readBytes(bookDSMap[findID].stFilePos+UMD_DCTD_HEAD_LEN, bookDSMap[findID].byteDataLength-UMD_DCTD_HEAD_LEN);
				if(compressed ==null){
					return false;
				}
				block[1] = block[0];
				block[0] = null;
				block[0] = new BookDataBlock();// 不能使用block[0] = block[1]，否则两者指向同一对象
				block[0].id = findID;
				block[0].startIndex = bookDSMap[findID].stCharIndex;

				try{
					byte[] test;
					test = unzip(compressed);
					block[0].data  =DataConVersion.getUTF16Char(test);
					test =null;
				}catch (Exception e) {
					return false;
				}
				System.gc();
				// The end comes from the decoded length, so a short last block gets a shorter
				// range.
				block[0].endIndex = block[0].startIndex  + block[0].data.length;
			}else{
				return false;
			}
		}else{
			// The wanted index is in the previous block, so the two slots are swapped and nothing
			// is read from the file.
			BookDataBlock de= block[0];
			block[0] = block[1];
			block[1] = de;
		}
		return true;
	}

	private byte[] unzip(byte[] aSrctData) throws Exception{
		// Decompress the bytes
		Inflater decompresser = new Inflater();
		decompresser.setInput(aSrctData);
		// Write the output to the output stream
		int maxLen = BLOCK_CHAR_SIZE*2;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(maxLen);
		byte[] buf = new byte[1024];

		// The loop stops when the stream ends, when 32768 bytes are collected, or when inflate
		// makes no progress for lack of input or a preset dictionary.
		while (!decompresser.finished() && bos.size() < maxLen) {
			int count = decompresser.inflate(buf);
			// 数据不完整时停止，避免死循环
			if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
				break;
			}
			// Trims the last chunk so the output never exceeds maxLen.
			bos.write(buf, 0, Math.min(count, maxLen - bos.size()));
		}
		byte[] buffer = null;
		decompresser.end();
		buffer = bos.toByteArray();
		bos.close();
		return buffer;
	}


	@Override
	public byte[] getPic(int picID) {
		//查找位置id对应的结构
		int findid = -1;
		for(int i=0;i<bookDSMap.length;i++){
			if(bookDSMap[i].mapID ==picID){
				findid = i;
				break;
			}
		}
		
		// Returns the raw payload bytes of the first record with that ID, or null if there is
		// none.
		return (findid>=0) ?bkfileReader.readBytes(bookDSMap[findid].stFilePos+UMD_DCTD_HEAD_LEN,bookDSMap[findid].byteDataLength - UMD_DCTD_HEAD_LEN):null;
		
	}
	/**
	 * Returns the type code (column 0) of the row whose record ID matches, or -1.
	 */
	private int DctsDSidMapTypeid(int dctsid){
		int checkedID = -1;

		for(int i=0;i<InfoTypeMap.length;i++){
			if(InfoTypeMap[i][1] ==dctsid){
				checkedID = InfoTypeMap[i][0];
				break;
			}
		}
		return checkedID;	
	}
	/**
	 * Returns the bookDSMap index of the record with that ID, or -1.
	 */
	private int mapBookDSid(int dctsid){
		int checkedID = -1;

		for(int i=0;i<bookDSMap.length;i++){
			if(bookDSMap[i].mapID ==dctsid){
				checkedID = i;
				break;
			}
		}
		return checkedID;
	}
	/**
	 * 从流中读取指定长度的数据
	 * @param dis
	 * @return
	 */
	private byte[] readdata(DataInputStream dis,int myLen){
		// A non-positive length, or one at least as large as the file, yields null instead of a
		// buffer.
		if((myLen<=0)||(myLen >=bkfileReader.getfileSize())){
			return null;
		}
		
		byte[] b = new byte[myLen];
		int off = 0;
		int readedLen = -1;
		// read may return fewer bytes than asked, so it loops. At end of stream the rest of the
		// buffer stays zero.
		while(myLen >0){
			try {
				readedLen = dis.read(b,off,myLen);
			} catch (Exception e) {
			}
			if(readedLen ==-1){
				break;
			}

			off += readedLen;
			myLen-=readedLen;
		}
		
		return b;
	}

	private int readint(DataInputStream dis){
		byte[] b = readdata(dis,4);
		return DataConVersion.makeint(b);
	}

	private short readShort(DataInputStream dis) {
		byte[] b = readdata(dis,2);
		int high,low,value;
		high = b[1]&0xff;
		low = b[0]&0xff;
		// Little-endian: the bytes 0x02 0x00 give 2.
		value = (high<<8)|low;
		return (short)value;
	}

	private void refreshReDtsData(int aDSID,byte[] aDate) {
		switch(aDSID){
		case DCTS_ID_REF_CONTENT:{
			refdata = aDate;
			break;
		}
		case DCTS_ID_COVER_PAGE:{
			break;
		}
		case DCTS_ID_CHAPTER_OFF:{
			makeChapterPos(aDate);
			break;
		}
		case DCTS_ID_CHAPTER_STR:{
			makeChapterTitle(aDate);
			break;
		}
		}
	}

	/**
	 * 形成数据块引用对应的数据块索引---生成字符串
	 * 
	 * @throws Exception
	 */
	private void makeRefContent() throws Exception {
		String contentChar = "";
		if(refdata ==null){
			getRefdata();
		}
		int[] mdccts = DataConVersion.makeAIntArray(refdata);
		int startchar = 0;
		switch(booktype){
			case 0:{
				for(int pos=0;pos<mdccts.length;pos++){
				for(int i=0;i<bookDSMap.length;i++){
					if(mdccts[pos] == bookDSMap[i].mapID){
						bookDSMap[i].charLength = BLOCK_CHAR_SIZE;
						bookDSMap[i].stCharIndex = startchar;
						startchar += BLOCK_CHAR_SIZE;
						break;
					}
				}
				}
				
//				章节信息--转为存储位置信息
				if(chapoffect == null){
					getChapoffect();
				}
				if(chapoffect != null){
					for(int i=chapoffect.length-1;i>=0;i--){
						// Converts byte offsets to character offsets; for example, 10000 becomes
						// 5000.
						chapoffect[i]=chapoffect[i]/2;
					}
				}
				break;
			}
			case 1: {// 解析图片文件
				block[0] = null;
				block[0] = new BookDataBlock();// 不能使用block[0] = block[1]，否则两者指向同一对象
				block[0].id = InfoTypeMap[0][1];
				block[0].startIndex = 0;

				// Each row is {picture ID, string position just after that picture's four spaces}.
				picbkMapPicpos  = new int[mdccts.length][2];
//				----定位章节在的段落----
				int offsetIndex=0;
				if(chapoffect == null){
					getChapoffect();
				}
//				------填充字符串----
				for(int pos=0;pos<mdccts.length;pos++){
					if ((chapoffect!=null)&&(offsetIndex<chapoffect.length)) {
						// A chapter offset here is a picture index and is replaced with the string
						// position when the loop reaches that index. Offsets are matched in list
						// order and only on an exact match.
						if( pos ==chapoffect[offsetIndex]){
							chapoffect[offsetIndex] = contentChar.length();
							offsetIndex++;
						}
					}

					contentChar +="    ";
					picbkMapPicpos[pos][0] = mdccts[pos];
					picbkMapPicpos[pos][1] = contentChar.length();
					
					// Four pictures make a row ended by "\tp". With 8 pictures the recorded
					// positions are 4, 10, 16, 22, 28, 34, 40 and 46, and markers sit at 22 and
					// 46.
					if((pos%4)==3){//一行
						contentChar +="\tp";
					}else {
						contentChar +="  ";
					}
					
				}
				block[0].endIndex = contentChar.length();
				block[0].data = contentChar.toCharArray();
				// 真正需要显示的数量
				totalLenth = block[0].data.length;
				break;
			}
			case 2: {// 解析图文文件
				block[0] = null;
				block[0] = new BookDataBlock();// 不能使用block[0] = block[1]，否则两者指向同一对象
				block[0].id = InfoTypeMap[0][1];
				block[0].startIndex = 0;
				picbkMapPicpos  = new int[mdccts.length][2];
//				----定位章节在的段落----
//				------填充字符串----
				
				if(chaptitle == null){
					getChaptitle();
				}
				
				if(chaptitle!=null){
					// One offset per title. If there are more titles than pictures, the remaining
					// offsets stay 0.
					chapoffect = new int[chaptitle.length];
				}
				for(int pos=0;pos<mdccts.length;pos++){
					// 章节标题
					if((chaptitle!=null)&&(pos<chaptitle.length)){
						// Each title is written before its picture. A title "A" gives an offset of
						// 0 and a picture position of 5, then "\tp" follows every picture.
						chapoffect[pos] = contentChar.length();
						contentChar +=chaptitle[pos];
					}

					contentChar +="    ";
					picbkMapPicpos[pos][0] = mdccts[pos];
					picbkMapPicpos[pos][1] = contentChar.length();
					
						contentChar +="\tp";
				}
				block[0].endIndex = contentChar.length();
				block[0].data = contentChar.toCharArray();
				// 真正需要显示的数量
				totalLenth = block[0].data.length;
			
				break;
			}
			
		}

		// 释放内存
		refdata  = null;
	}

	@Override
	public int getBookPageLen(int aStartPos, boolean isToDown) {
		int effectpos = -1;
		switch(booktype){
		case 0:{break;}
		case 1:
		case 2:{
			//根据剩余数据量分析
			if((block[0]!=null)&(block[0].data!=null)){
				if(isToDown){
					for(int i = aStartPos;i<block[0].data.length;i++){
						if((block[0].data[i] =='\t')&&(block[0].data[i+1] =='p')){
							effectpos = i+2 - aStartPos;
							break;
						}
					}
				}else{
					for(int i = aStartPos-3;i>=0;i--){
						if((block[0].data[i] =='\t')&&(block[0].data[i+1] =='p')){
							effectpos = aStartPos-i-2;
							break;
						}
					}
				}
			}
			break;
		}
		}
		
		return effectpos;
	}	
//	***引用内容
	private void getRefdata() throws Exception{
		int bid = mapBookDSid(InfoTypeMap[0][1]);
		if(bid>=0){
			refdata=bkfileReader.readBytes(bookDSMap[bid].stFilePos+UMD_DCTD_HEAD_LEN,bookDSMap[bid].byteDataLength - UMD_DCTD_HEAD_LEN);
		}else{
			refdata=null;
		}
		if(refdata ==null){
			throw new Exception("获取文本块信息失败。");
		} 
	}
	//***章节内容---偏移量
	private void getChapoffect(){
		int bid = mapBookDSid(InfoTypeMap[2][1]);
		if(bid>=0){
			makeChapterPos(bkfileReader.readBytes(bookDSMap[bid].stFilePos+UMD_DCTD_HEAD_LEN,bookDSMap[bid].byteDataLength - UMD_DCTD_HEAD_LEN));
		}
	}
	//***章节内容---标题
	private void getChaptitle(){
		int bid = mapBookDSid(InfoTypeMap[3][1]);
		if(bid>=0){
			makeChapterTitle(bkfileReader.readBytes(bookDSMap[bid].stFilePos+UMD_DCTD_HEAD_LEN,bookDSMap[bid].byteDataLength - UMD_DCTD_HEAD_LEN));
		}
	}
	/**
	 * 形成章节位置信息
	 * @param data
	 */
	private void makeChapterPos(byte[] data){
		chapoffect=DataConVersion.makeAIntArray(data);
	}
	/**
	 * 形成章节标题
	 * @param data
	 */
	private void makeChapterTitle(byte[] data){
		chaptitle = makeAStringArray(data);
	}
	/**
	 * Each entry is a length byte followed by that many bytes of little-endian UTF-16, clipped to
	 * the remaining data. The bytes [4, 0x41, 0, 0x42, 0] give "AB".
	 */
	private String[] makeAStringArray(byte[] data){
		if((data ==null)||(data.length<2)){
			return null;
		}
		Vector<String> strV = new Vector<String>();
		char[] temp;
		int strPos,cpos;
		for(int i=0;i<data.length;){
			strPos = data[i]&0xFF;
			temp = new char[Math.min(strPos, data.length-i-1) /2];
			cpos = i+1;
			for (int j = 0; j < temp.length; j++) {
				temp[j]=(char) (((data[cpos+1]&0xFF)<<8) + (data[cpos]&0xFF));
				cpos +=2;
			}
			strV.addElement(new String(temp));
			i=i+strPos+1;
		}
		String[] result = new String[strV.size()];
		for(int i=strV.size()-1;i>=0;i--){
			result[i] = strV.elementAt(i);
		}
		return result;
	}
	@Override
	public String getBookName() {
		if((bookName==null)||(bookName.length()<=0)){
			// Falls back to the file name, dropping the last four characters when ".umd" appears
			// after the first character; "/sd/book.umd" becomes "book".
			bookName = bookInfo.mCon_bURL.substring(bookInfo.mCon_bURL.lastIndexOf(File.separatorChar)+1);
			if(bookName.toLowerCase().indexOf(".umd")>0){
				bookName = bookName.substring(0, bookName.length()-4);
			}
		}
		return bookName;
	}
	@Override
	public String getBookAuthor() {
		return bookAuthor;
	}

	@Override
	public int countBytesLength(char[] ch, int chStartIndex, int chEndIndex) {
		int lenOfBytes = chEndIndex-chStartIndex;
		return lenOfBytes;
	}

	@Override
	public BookPage getNewPage(int upStartPos, int requstLen) {
		BookPage bkPage = new BookPage();
		bkPage.content = new char[requstLen];

		bkPage.contentStartPos = upStartPos;
		int copLen = requstLen,copStart=0 ;
		if(upStartPos<totalLenth){
			if(upStartPos<block[0].startIndex){
				//重新获取数据块
				if((upStartPos+requstLen)>block[0].startIndex){
					// 从0开始移动
					copLen = (upStartPos+requstLen)-block[0].startIndex;
					copStart = requstLen-copLen;
					System.arraycopy(block[0].data, 0, bkPage.content, copStart, copLen);
					copLen = copStart;
					copStart = 0;
						
					getUTFblock( upStartPos);
					System.arraycopy(block[0].data, upStartPos-block[0].startIndex, bkPage.content, copStart, copLen);
					return bkPage;
				}else{
					
					getUTFblock( upStartPos);
				}
//					到达结束位置block[0].endIndex
			}else if(upStartPos >=block[0].endIndex ){
//					从起点开始复制
				getUTFblock(  upStartPos);
			}if(block[0].id>=0){
				if(upStartPos >=block[0].startIndex ){
					if((upStartPos + requstLen )<block[0].endIndex ){
						//请求数据都在当前块中
						System.arraycopy(block[0].data, upStartPos-block[0].startIndex, bkPage.content, copStart, copLen);
						
					}else{
						
						//请求数据跨越当前块结尾，剩余部分从下一块读取
						copLen = block[0].endIndex-upStartPos;//读取的长度
						copStart = 0;
						System.arraycopy(block[0].data, upStartPos-block[0].startIndex, bkPage.content, copStart, copLen);

						copStart = copLen;
						copLen = requstLen -copLen;
						getUTFblock( block[0].endIndex);
						System.arraycopy(block[0].data, 0, bkPage.content, copStart, copLen);
					}
				}
			}
		}
		return bkPage;
	}

	@Override
	public Bitmap getCoverPic() {
		Bitmap bmp = null;
		if((InfoTypeMap[1][1] !=0)){
			
				byte[] data = getPic(InfoTypeMap[1][1]);
				
			if(data != null){
				// BitmapFactory returns null for bytes it cannot decode, so the result is null
				// then as well as when no cover was declared.
				bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		}    
		return bmp;
	}

	@Override
	public int getBookType() {
		return booktype;
	}

	@Override
	public void notifyBookReader() {
		// Replaces both slots with empty blocks so the next page request reloads from the file.
		block[0] = null;
		block[1] = null;
		block[0] = new BookDataBlock();
		block[1] = new BookDataBlock();
	}
}

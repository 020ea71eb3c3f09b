/*
 * Reads a local book file and serves its metadata, chapters, pictures and text. openBook checks a
 * header and decrypts an index of command/offset pairs into bookCmds, then reads the table of
 * LZMA-compressed text blocks into blockMaps. The metadata getters read fields at offsets held in
 * bookCmds and cache the results in fields; most size a field by the gap to the next known offset
 * (getCMDDataLen). getNewPage serves character ranges from two decoded blocks kept in block, which
 * getUTFblock swaps or reloads. openBook must run before any other method, because every read goes
 * through bkfileReader and bookCmds.
 */
package com.fenbelix.reader.localbook.dataAccess;

import SevenZip.Compression.LZMA.Decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenbelix.reader.localbook.BookIndexData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Vector;

public class BrmBookDecoder implements BookDecoder {

	private BookFileAccess bkfileReader;
	private final static int CMD_VERSION = 0x01;
	private final static int CMD_BOOK_NAME = 0x02;
	private final static int CMD_AUTHER = 0x03;
	private final static int CMD_MAKER = 0x04;
	private final static int CMD_DATE = 0x05;
	private final static int CMD_CHANEL = 0x06;
	private final static int CMD_CONTENT_TYPE = 0x07;
	private final static int CMD_CONTENT_ID = 0x08;
	private final static int CMD_PERMISSION = 0x09;
	private final static int CMD_OVERDUE = 0x0A;
	private final static int CMD_OVERDUE_TIME = 0x0B;
	private final static int CMD_COMTENT_INDEX = 0x0C;
	private final static int CMD_CONTENT_LEN = 0x0D;
	private final static int CMD_CONTENT_FIXED_LEN = 0x0E;
	private final static int CMD_CONTENT_CHANGE_LEN = 0x0F;
	private final static int CMD_CHAPTER = 0x10;
	private final static int CMD_MEDIA = 0x11;
	private final static int CMD_HYPERLINK = 0x12;
	private final static int CMD_COMMENT_INFO = 0x13;
	private final static int CMD_LAYOUT = 0x14;
	private final static int CMD_LAST_POS = 0x15;
	private final static int CMD_PARSSWORD = 0x16;
	private final static int CMD_PIC_INFO = 0x17;
	private final static int CMD_AUDIO_INFO = 0x18;
	private final static int CMD_MARK_INFO = 0x19;
	private final static int CMD_VEDIO_INFO = 0x1A;
	private final static int CMD_TOTLES_NUM = 0x1C;

	/**
	 * Indexed by command code, each slot holding a file offset taken from the decrypted index;
	 * codes outside 0..27 are dropped, and a code that appears twice keeps its last value.
	 */
	private int[] bookCmds = new int[CMD_TOTLES_NUM];
	private MessageData bookInfo = null;
	private String bookName = null;
	private String bookAuthor = null;
	private String pageinfo = null;
	private BookIndexData[] chap = null;
	private int totalLenth;
	/**
	 * One entry per compressed text block, giving its file offset, its compressed byte length and
	 * the range of character indexes it covers.
	 */
	private BookDollorMap[] blockMaps;
	/**
	 * Two decoded blocks: block[0] is the current one and block[1] the one used before it, so
	 * paging back and forth across a boundary does not decompress again.
	 */
	private BookDataBlock[] block = new BookDataBlock[2];

	/**
	 * Set to 1 only by getBkMediaDatas, when the media table has more than one entry.
	 */
	private int booktype = 0;

	/**
	 * Upper bound used by fitsInFile; a value of 0, for a missing file, disables the size check.
	 */
	private long bookFileLength = 0;

	public BrmBookDecoder() {
		block[0] = new BookDataBlock();
		block[1] = new BookDataBlock();
	}

	@Override
	public boolean openBook(MessageData meData) throws Exception {
		bookInfo = meData;
		bkfileReader = new BookFileAccess(bookInfo.mCon_bURL);
		initBRMBook();
		// Always returns false; failures reach the caller as exceptions from initBRMBook.
		return false;
	}

	private void initBRMBook() throws Exception {

		bookFileLength = new File(bookInfo.mCon_bURL).length();
		BRMInputStream dis = bkfileReader.getDateBRMIS();
		int header = dis.readInt();
		// The first int must equal this fixed value, otherwise the stream is closed and opening
		// fails.
		if (header != 1727958921) {
			dis.close();
			throw new Exception("It's not a umd file!");
		}
		int indexLength = dis.readInt();
		// The stored length includes 4 leading bytes, so it must be at least 4, and it may not
		// exceed the file size.
		if (indexLength < 4 || !fitsInFile(indexLength)) {
			dis.close();
			throw new Exception("invalid index length");
		}
		// The key is built from the header, the stored length minus 4 and the count of 6-byte
		// entries, before any padding. For a stored length of 64 this gives 60 (hex 003c) and 10
		// entries (00000010).
		String key = String.format("%08x%04x!A-nEw=H0Pe*%08d", header, indexLength - 4, (indexLength - 4) / 6);
		// Rounds up to the 16-byte AES block size, e.g. 70 becomes 80. The entry loop below then
		// counts from this padded length.
		if (indexLength % 16 != 0)
			indexLength = indexLength - (indexLength % 16) + 16;
		byte[] index = new byte[indexLength];

		dis.read(index);

		// the index table is decrypted 16 times with the same key
		for (int k = 0; k < 16; k++) {
			index = AESTool.decrypt(key.getBytes(), index);
		}
		BRMInputStream ins = new BRMInputStream(new ByteArrayInputStream(index));
		// The first 4 decrypted bytes are not part of the entry list.
		ins.skipBytes(4);

		// Each entry is a 2-byte command code followed by a 4-byte offset.
		for (int i = 0; i < (indexLength - 4) / 6; i++) {
			short cmd = ins.readShort();
			int value = ins.readInt();
			if (cmd >= 0 && cmd < bookCmds.length)
				bookCmds[cmd] = value;
		}
		ins.close();

		initBlockMaps();

	}

	public void initBlockMaps() throws Exception {

		// One byte past the content-index offset sits an 8-byte header: the block count, then the
		// block size, both little-endian ints.
		byte[] tmp = bkfileReader.readBytes(1 + bookCmds[CMD_COMTENT_INDEX], 8);

		byte[] countBytes = new byte[4];
		byte[] sizeBytes = new byte[4];

		System.arraycopy(tmp, 0, countBytes, 0, 4);
		System.arraycopy(tmp, 4, sizeBytes, 0, 4);

		int blockCount = DataConVersion.makeint(countBytes);
		// The multiplication is done as a long so it cannot overflow; a negative count or a table
		// larger than the file is rejected.
		if (!fitsInFile(blockCount * 8L))
			throw new Exception("invalid block count");
		blockMaps = new BookDollorMap[blockCount];

		// The stored size is halved to give a char count (UTF-16). Every block is assumed to hold
		// that many chars, so with size 8192 each block covers 4096 chars and block 2 starts at
		// char 8192.
		int blockSize = DataConVersion.makeint(sizeBytes) / 2;
		int stcharindex = 0;
		BRMInputStream bStream = new BRMInputStream(new ByteArrayInputStream(
				bkfileReader.readBytes(9 + bookCmds[CMD_COMTENT_INDEX], blockMaps.length * 8)));
		for (int i = 0; i < blockMaps.length; ++i) {
			BookDollorMap b = new BookDollorMap();
			b.stFilePos = bStream.readInt();
			b.byteDataLength = bStream.readInt();
			b.stCharIndex = stcharindex;
			b.charLength = blockSize;
			b.mapID = i;
			stcharindex += b.charLength;
			blockMaps[i] = b;
		}

	}

	private boolean fitsInFile(long length) {
		return length >= 0 && (bookFileLength <= 0 || length <= bookFileLength);
	}

	/**
	 * Every known offset (media entries, text blocks, commands), used to find where a field ends.
	 */
	private int[] alldataoffect;

	/**
	 * Built lazily and only once, with media offsets first, then block offsets, then command
	 * offsets. Parsing the media table here can also set booktype.
	 */
	private void getallDataOffect() {
		if (alldataoffect != null)
			return;
		int numMedia = 0;
		int numBlocks = 0;
		int numCmds = bookCmds.length;

		if (bkMediaIndexs == null)
			getBkMediaDatas();
		if (bkMediaIndexs != null && bkMediaIndexs.length > 0) {
			numMedia = bkMediaIndexs.length;
		}

		if (blockMaps != null && blockMaps.length > 0) {
			numBlocks = blockMaps.length;
		}

		alldataoffect = new int[numMedia + numBlocks + numCmds];

		int i;
		if (numMedia > 0)
			for (i = 0; i < bkMediaIndexs.length; ++i) {
				alldataoffect[i] = bkMediaIndexs[i].meOffset;
			}
		if (numBlocks > 0)
			for (i = 0; i < blockMaps.length; ++i) {
				alldataoffect[i + numMedia] = (int) blockMaps[i].stFilePos;
			}
		numMedia += numBlocks;
		for (i = 0; i < bookCmds.length; ++i) {
			alldataoffect[i + numMedia] = bookCmds[i];
		}
	}

	/**
	 * Returns the distance from offset to the smallest known offset strictly greater than it, or 0
	 * if there is none. With offsets {100, 140, 300} and offset 100, nextoffect becomes 140, 300
	 * is not smaller, and the result is 40.
	 */
	private int getCMDDataLen(int offset) {
		int nextoffect = offset;
		if (alldataoffect == null)
			getallDataOffect();
		for (int i = 0; i < alldataoffect.length; ++i) {
			if (alldataoffect[i] > offset) {
				if (nextoffect > offset) {
					if (alldataoffect[i] < nextoffect)
						nextoffect = alldataoffect[i];
				} else
					nextoffect = alldataoffect[i];
			}
		}
		return nextoffect - offset;
	}

	@Override
	public int countBytesLength(char[] ch, int chStartIndex, int chEndIndex) {

		// Text positions in this format are character indexes, so the length is simply the char
		// count.
		return chEndIndex - chStartIndex;
	}

	@Override
	public void freeDecoder() {
		if (bkfileReader != null) {
			bkfileReader.close();
			bkfileReader = null;
		}

		blockMaps = null;
		block = null;
	}

	@Override
	public String getBookAuthor() {
		// Read once as UTF-16LE; if the read or decode fails, a fixed default name is used
		// instead.
		if (bookAuthor == null || bookAuthor.length() <= 0)
			try {
				bookAuthor = new String(bkfileReader.readBytes(bookCmds[CMD_AUTHER], getCMDDataLen(bookCmds[CMD_AUTHER])),
						"UTF-16LE");
			} catch (Exception e) {
				bookAuthor = "无名氏";
			}
		return bookAuthor;
	}

	@Override
	public BookIndexData[] getBookChapter() {
		if (chap == null) {
			// Chapter entries are read from the section at the hyperlink command offset.
			final int indexType = CMD_HYPERLINK;
			Vector<BookIndexData> cvDatas = new Vector<BookIndexData>();
			// Any read or decode failure, including a zero total length in the percentage below,
			// ends parsing but keeps the entries already collected.
			try {
				int stpos = bookCmds[indexType];
				int endpos = stpos + getCMDDataLen(bookCmds[indexType]);
				while (stpos < endpos) {
					byte[] data;
					// Each record is 12 skipped bytes, a 4-byte character position, a 1-byte title
					// length in chars, and then the title in UTF-16LE at 2 bytes per char.
					stpos += 12;
					int conpos = (int) DataConVersion.makeint(bkfileReader.readBytes(stpos, 4));
					stpos += 4;
					data = bkfileReader.readBytes(stpos, 1);
					stpos += 1;
					data = bkfileReader.readBytes(stpos, (0x00ff & data[0]) * 2);

					String content = new String(data, "UTF-16LE");
					stpos += data.length;
					BookIndexData bid = new BookIndexData();
					// The page starts 2048 chars before the chapter, and beginIndex gives the
					// chapter's place inside it. conpos 500 gives pageStartPos 0 and beginIndex
					// 500; conpos 5000 gives 2952 and 2048.
					bid.pageStartPos = conpos - 2048;
					if (bid.pageStartPos < 0) {
						bid.beginIndex = conpos;
						bid.pageStartPos = 0;
					} else
						bid.beginIndex = 2048;
					// Integer percentage: position 5000 out of 20000 gives "25%".
					bid.percentStr = conpos * 100 / getTotalLen() + "%";

					bid.content = content;
					bid.bookUrl = bookInfo.mCon_bURL;
					cvDatas.addElement(bid);
				}
			} catch (Exception e) {
			}
			if (cvDatas.size() > 0)
				chap = cvDatas.toArray(new BookIndexData[cvDatas.size()]);
			else {
				// When nothing was parsed, a single chapter at position 0 with a default title
				// stands in.
				chap = new BookIndexData[1];
				chap[0] = new BookIndexData(0, "0", "第一章", bookInfo.mCon_bURL);
			}
		}
		return chap;
	}

	private BookMediaIndex[] bkMediaIndexs;

	/**
	 * Media table: the first 4 bytes give the section length counted from the section start. Each
	 * record is an id, an offset and a length (4 bytes each), then a 1-byte length and a UTF-8
	 * type string.
	 */
	private BookMediaIndex[] getBkMediaDatas() {
		if (bkMediaIndexs != null)
			return bkMediaIndexs;
		Vector<BookMediaIndex> bkm = new Vector<BookMediaIndex>();
		try {
			int stpos = bookCmds[CMD_MEDIA];
			int endpos = stpos + DataConVersion.makeint(bkfileReader.readBytes(stpos, 4));
			stpos += 4;
			while (stpos < endpos) {
				BookMediaIndex b = new BookMediaIndex();
				byte[] data;
				b.meID = DataConVersion.makeint(bkfileReader.readBytes(stpos, 4));
				stpos += 4;
				b.meOffset = DataConVersion.makeint(bkfileReader.readBytes(stpos, 4));
				stpos += 4;
				b.meLen = DataConVersion.makeint(bkfileReader.readBytes(stpos, 4));
				stpos += 4;
				data = bkfileReader.readBytes(stpos, 1);
				stpos += 1;
				data = bkfileReader.readBytes(stpos, (0x0ff & data[0]));
				b.meType = new String(data, "UTF8");
				stpos += data.length;
				bkm.addElement(b);
			}
		} catch (Exception e) {
		}
		if (bkm.size() > 0) {
			bkMediaIndexs = bkm.toArray(new BookMediaIndex[bkm.size()]);
			if (bkMediaIndexs != null && bkMediaIndexs.length > 1)
				booktype = 1;
		} else
			bkMediaIndexs = null;
		return bkMediaIndexs;
	}

	private BookPicIndex[] bkPicIndexs;

	/**
	 * Needs the media table and returns null without it. Each 17-byte record holds an id, a start
	 * position, a width, a height and a direction byte; parsing stops at the first id that is not
	 * in the media table.
	 */
	private BookPicIndex[] getBookPicIndexs() {
		if (bkPicIndexs != null)
			return bkPicIndexs;
		Vector<BookPicIndex> bkm = new Vector<BookPicIndex>();
		if (bkMediaIndexs == null)
			getBkMediaDatas();
		if (bkMediaIndexs != null)
			try {
				int stpos = bookCmds[CMD_PIC_INFO];
				int endpos = stpos + getCMDDataLen(bookCmds[CMD_PIC_INFO]);
				while (stpos < endpos) {
					BookPicIndex b = new BookPicIndex();
					b.picID = DataConVersion.makeint(bkfileReader.readBytes(stpos, 4));
					if (findPicInMedia(b.picID) < 0)
						break;
					stpos += 4;
					b.picStPos = DataConVersion.makeint(bkfileReader.readBytes(stpos, 4));
					stpos += 4;
					b.picWidth = DataConVersion.makeint(bkfileReader.readBytes(stpos, 4));
					stpos += 4;
					b.picHeight = DataConVersion.makeint(bkfileReader.readBytes(stpos, 4));
					stpos += 4;
					b.picDirection = 0x0ff & bkfileReader.readBytes(stpos, 1)[0];
					stpos += 1;
					bkm.addElement(b);
				}
			} catch (Exception e) {
			}
		if (bkm.size() > 0) {
			bkPicIndexs = bkm.toArray(new BookPicIndex[bkm.size()]);
		} else
			bkPicIndexs = null;
		return bkPicIndexs;
	}

	/**
	 * Returns the index into bkMediaIndexs of the entry with this id, or -1.
	 */
	private int findPicInMedia(int pid) {
		if (bkMediaIndexs != null)
			for (int i = 0; i < bkMediaIndexs.length; ++i)
				if (pid == bkMediaIndexs[i].meID)
					return i;
		return -1;
	}

	@Override
	public String getBookIntro() {
		if (pageinfo == null || pageinfo.length() <= 0) {
			pageinfo = "\n作者：" + getBookAuthor();
		}
		return pageinfo;
	}

	@Override
	public String getBookName() {
		if (bookName == null || bookName.length() <= 0) {
			// The file name without its path, with 4 chars cut off when ".brm" appears past
			// position 0. It is kept as the result only if reading the name field fails.
			bookName = bookInfo.mCon_bURL.substring(bookInfo.mCon_bURL.lastIndexOf(File.separatorChar) + 1);
			if (bookName.toLowerCase().indexOf(".brm") > 0)
				bookName = bookName.substring(0, bookName.length() - 4);
			try {
				bookName = new String(bkfileReader.readBytes(bookCmds[CMD_BOOK_NAME], getCMDDataLen(bookCmds[CMD_BOOK_NAME])),
						"UTF-16LE");
			} catch (Exception e) {
			}
		}
		return bookName;
	}

	@Override
	public int getBookPageLen(int startPos, boolean jumpWay) {

		// Page length is not computed by this decoder; callers always get -1.
		return -1;
	}

	@Override
	public Bitmap getCoverPic() {
		if (bkPicIndexs == null)
			getBookPicIndexs();
		if (bkPicIndexs != null)
			for (int i = 0; i < bkPicIndexs.length; ++i) {
				// The cover is the first picture whose start position is 0; its bytes come from
				// the media entry with the same id.
				if (bkPicIndexs[i].picStPos == 0) {
					i = findPicInMedia(bkPicIndexs[i].picID);
					byte[] bin = bkfileReader.readBytes(bkMediaIndexs[i].meOffset, bkMediaIndexs[i].meLen);
					return BitmapFactory.decodeByteArray(bin, 0, bin.length);
				}
			}
		return null;
	}

	@Override
	public BookPage getNewPage(int startPos, int len) {
		BookPage bkPage = new BookPage();
		bkPage.content = new char[len];
		bkPage.contentStartPos = startPos;
		int startpos = 0;
		int arrylen = len;
		// totalLenth is set only by getTotalLen, so that call must come first or every page
		// returns empty.
		if (startPos >= totalLenth)
			return bkPage;
		if (startPos < block[0].startIndex) {
			// The range crosses into the current block from before it. With block[0] starting at
			// 4096, startPos 4000 and len 200, 104 chars go to content[96..]; then the earlier
			// block is loaded and its 96 chars are copied from offset 4000 - startIndex.
			if (startPos + len > block[0].startIndex) {
				arrylen = startPos + len - block[0].startIndex;
				startpos = len - arrylen;
				System.arraycopy(block[0].data, 0, bkPage.content, startpos, arrylen);
				arrylen = startpos;
				startpos = 0;
				getUTFblock(startPos);
				System.arraycopy(block[0].data, startPos - block[0].startIndex, bkPage.content, startpos, arrylen);
				return bkPage;
			}
			getUTFblock(startPos);
		} else if (startPos >= block[0].endIndex) {
			getUTFblock(startPos);
		}
		// Returns an empty page if no block could be loaded or the loaded block does not cover
		// startPos.
		if (block[0].id < 0 || startPos < block[0].startIndex)
			return bkPage;
		if (startPos + len <= block[0].endIndex) {
			System.arraycopy(block[0].data, startPos - block[0].startIndex, bkPage.content, startpos, arrylen);
		} else {
			// The range runs past the current block. With the block covering 0..4096, startPos
			// 4000 and len 200, 96 chars are copied, the next block is loaded at 4096, and 104
			// chars come from its start.
			arrylen = block[0].endIndex - startPos;
			startpos = 0;
			System.arraycopy(block[0].data, startPos - block[0].startIndex, bkPage.content, startpos, arrylen);
			startpos = arrylen;
			arrylen = len - arrylen;
			if (!getUTFblock(block[0].endIndex))
				return bkPage;
			System.arraycopy(block[0].data, 0, bkPage.content, startpos, arrylen);
		}
		return bkPage;
	}

	/**
	 * Makes the block that contains index the current block[0]. If block[1] already holds it, the
	 * two are swapped; otherwise the block is found in blockMaps, decompressed, and the old
	 * current block moves to block[1]. Returns false if no block matches or a read or decode
	 * fails.
	 */
	private boolean getUTFblock(int index) {
		if (block[1].id >= 0 && index >= block[1].startIndex && index < block[1].endIndex) {
			BookDataBlock b = block[0];
			block[0] = block[1];
			block[1] = b;
			return true;
		}

		int findID = -1;
		for (int i = blockMaps.length - 1; i >= 0; --i) {
			if (blockMaps[i].stCharIndex >= 0 && index >= blockMaps[i].stCharIndex
					&& index < blockMaps[i].stCharIndex + blockMaps[i].charLength) {
				findID = i;
				break;
			}
		}
		if (findID >= 0) {
			if (!fitsInFile(blockMaps[findID].byteDataLength))
				return false;
			byte[] bin = bkfileReader.readBytes(blockMaps[findID].stFilePos, blockMaps[findID].byteDataLength);
			if (bin == null)
				return false;
			block[1] = block[0];
			block[0] = null;
			block[0] = new BookDataBlock();
			block[0].id = findID;
			block[0].startIndex = blockMaps[findID].stCharIndex;
			try {
				block[0].data = DataConVersion.getUTF16Char(unLzma(bin));

			} catch (Exception e) {
				return false;
			}
			System.gc();
			// The end comes from the decoded length, not from the block's charLength.
			block[0].endIndex = block[0].startIndex + block[0].data.length;
			return true;
		} else
			return false;
	}

	/**
	 * Expects the .lzma layout: 5 property bytes, an 8-byte little-endian uncompressed size, then
	 * the stream; a size of all ones means unknown, so decoding runs to the end of the stream.
	 */
	public static byte[] unLzma(final byte[] in) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(in);
		final byte[] properties = new byte[5];
		if (bais.read(properties, 0, properties.length) != properties.length) {
			throw (new Exception("input .lzma is too short"));
		}
		final Decoder decoder = new Decoder();
		decoder.SetDecoderProperties(properties);
		long outSize = 0;
		for (int i = 0; i < 8; i++) {
			final int v = bais.read();
			if (v < 0) {
				throw (new Exception("Can't Read 1"));
			}
			outSize |= ((long) v) << (8 * i);
		}
		if (outSize == -1L) {
			outSize = Long.MAX_VALUE;
		}
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		decoder.Code(bais, baos, outSize);
		bais.close();
		final byte[] res = baos.toByteArray();
		baos.close();
		return (res);
	}

	@Override
	public byte[] getPic(int picID) {

		return null;
	}

	@Override
	public int[][] getPicInfo() {
		return null;
	}

	@Override
	public int getTotalLen() {
		// Read once from the 4 bytes at the content-length offset, and cached while it is
		// positive.
		if (totalLenth <= 0) {
			int txlen = bookCmds[CMD_CONTENT_LEN];
			totalLenth = DataConVersion.makeint(bkfileReader.readBytes(txlen, 4));
		}
		return totalLenth;
	}

	@Override
	public void notifyBookReader() {
		// Drops both cached blocks so the next page is read from the file again.
		block[0] = null;
		block[1] = null;
		block[0] = new BookDataBlock();
		block[1] = new BookDataBlock();
	}

	@Override
	public int getBookType() {
		// booktype is set only while the media table is parsed, so parsing is triggered here
		// first.
		if (bkMediaIndexs == null)
			getBkMediaDatas();
		return booktype;
	}

	/**
	 * One media table record; meOffset and meLen locate its bytes in the file.
	 */
	public class BookMediaIndex {
		int meID;
		int meOffset;
		int meLen;
		String meType;
	}

	/**
	 * One picture record; picID links it to the media entry that holds its bytes.
	 */
	public class BookPicIndex {
		int picID;
		int picStPos;
		int picWidth;
		int picHeight;
		int picDirection;
	}
}

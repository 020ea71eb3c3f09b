package com.fenbelix.reader.localbook.dataAccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import SevenZip.Compression.LZMA.Encoder;

/**
 * Writes a BRM book in the layout BrmBookDecoder reads: magic, index length, the AES-encrypted
 * command index (short cmd, int offset), then the data the commands point at. Text is in LZMA
 * blocks of UTF-16LE. All numbers are little-endian.
 */
public class BrmFile {
	static final int MAGIC = 1727958921;
	static final int CMD_BOOK_NAME = 0x02, CMD_AUTHER = 0x03, CMD_COMTENT_INDEX = 0x0C, CMD_CONTENT_LEN = 0x0D,
			CMD_MEDIA = 0x11, CMD_HYPERLINK = 0x12;
	static final int[] CMDS = { CMD_BOOK_NAME, CMD_AUTHER, CMD_CONTENT_LEN, CMD_HYPERLINK, CMD_MEDIA, CMD_COMTENT_INDEX };
	/** index length written in the header: 4 bytes, then 6 per command */
	static final int INDEX_LENGTH = 4 + 6 * CMDS.length;
	static final int DATA_START = 8 + (INDEX_LENGTH + 15) / 16 * 16;

	/** A file with the header of every book here and an index of zeros. */
	public static byte[] probe() {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(le(MAGIC), 0, 4);
		o.write(le(INDEX_LENGTH), 0, 4);
		o.write(new byte[DATA_START - 8], 0, DATA_START - 8);
		return o.toByteArray();
	}

	/**
	 * key: the index key the decoder uses for this header. chapters: char positions and titles.
	 * pictures: number of media entries (2 or more make a comic).
	 */
	public static byte[] build(byte[] key, String name, String author, String text, int blockChars,
			int[] chapPos, String[] chapTitles, int pictures) throws Exception {
		ByteArrayOutputStream d = new ByteArrayOutputStream();
		int[] off = new int[0x1C];
		off[CMD_BOOK_NAME] = DATA_START + d.size();
		d.write(utf16(name));
		off[CMD_AUTHER] = DATA_START + d.size();
		d.write(utf16(author));
		off[CMD_CONTENT_LEN] = DATA_START + d.size();
		d.write(le(text.length()));
		off[CMD_HYPERLINK] = DATA_START + d.size();
		for (int i = 0; i < chapPos.length; i++) {
			d.write(new byte[12]);
			d.write(le(chapPos[i]));
			d.write(chapTitles[i].length());
			d.write(utf16(chapTitles[i]));
		}
		off[CMD_MEDIA] = DATA_START + d.size();
		int mediaData = off[CMD_MEDIA] + 4 + pictures * 16;
		d.write(le(4 + pictures * 16));
		for (int i = 0; i < pictures; i++) {
			d.write(le(i + 1));
			d.write(le(mediaData + i * 4));
			d.write(le(4));
			d.write(3);
			d.write("jpg".getBytes("UTF-8"));
		}
		for (int i = 0; i < pictures; i++)
			d.write(new byte[4]);
		off[CMD_COMTENT_INDEX] = DATA_START + d.size();
		int blocks = (text.length() + blockChars - 1) / blockChars;
		byte[][] lz = new byte[blocks][];
		for (int i = 0; i < blocks; i++)
			lz[i] = lzma(utf16(text.substring(i * blockChars, Math.min(text.length(), (i + 1) * blockChars))));
		d.write(0);
		d.write(le(blocks));
		d.write(le(blockChars * 2));
		int pos = off[CMD_COMTENT_INDEX] + 9 + blocks * 8;
		for (int i = 0; i < blocks; i++) {
			d.write(le(pos));
			d.write(le(lz[i].length));
			pos += lz[i].length;
		}
		for (int i = 0; i < blocks; i++)
			d.write(lz[i]);

		byte[] index = new byte[DATA_START - 8];
		for (int i = 0; i < CMDS.length; i++) {
			int p = 4 + 6 * i;
			index[p] = (byte) CMDS[i];
			System.arraycopy(le(off[CMDS[i]]), 0, index, p + 2, 4);
		}
		for (int k = 0; k < 16; k++)
			index = AESTool.encrypt(key, index);

		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(le(MAGIC));
		o.write(le(INDEX_LENGTH));
		o.write(index);
		d.writeTo(o);
		return o.toByteArray();
	}

	/** 5 property bytes, the 8-byte size and the stream, as BrmBookDecoder.unLzma reads it */
	static byte[] lzma(byte[] in) throws IOException {
		Encoder enc = new Encoder();
		enc.SetDictionarySize(1 << 16);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		enc.WriteCoderProperties(o);
		for (int i = 0; i < 8; i++)
			o.write((int) ((long) in.length >>> (8 * i)));
		enc.Code(new ByteArrayInputStream(in), o, -1, -1, null);
		return o.toByteArray();
	}

	static byte[] le(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}

	static byte[] utf16(String s) {
		return s.getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
	}
}

package com.fenbelix.reader.localbook.dataAccess;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes a picture-only UMD book in the layout UmdbookDecoder reads: the magic, '#' cells
 * (type, flag, length, data) and '$' blocks (id, length, data), little-endian.
 */
public class UmdComicFile {
	static final int REF_ID = 0x3001, CHAP_OFF_ID = 0x3002, CHAP_STR_ID = 0x3003, PIC_ID = 0x1001;

	/** Picture i is (400 + 40 * i) x 600 pixels, so its width tells which picture is shown. */
	public static int width(int i) {
		return 400 + 40 * i;
	}

	public static final int HEIGHT = 600;

	/**
	 * pictures of the book, chapters starting at the pictures chapPics with titles chapTitles.
	 * extra adds a cell of an unknown type and a block that no cell refers to.
	 */
	public static byte[] build(String title, int pictures, int[] chapPics, String[] chapTitles, boolean extra) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(le(0xDE9A9B89));
		cell(o, 0x02, utf16(title));
		cell(o, 0x03, utf16("佚名"));
		cell(o, 0x0E, new byte[] { 1 });
		if (extra)
			cell(o, 0x7A, new byte[] { 9, 9, 9, 9, 9, 9 });
		cell(o, 0x81, le(REF_ID));
		cell(o, 0x83, le(CHAP_OFF_ID));
		cell(o, 0x84, le(CHAP_STR_ID));
		int[] ref = new int[pictures];
		for (int i = 0; i < pictures; i++) {
			ref[i] = PIC_ID + i;
			block(o, ref[i], png(width(i), HEIGHT));
		}
		if (extra)
			block(o, 0x5555, new byte[] { 1, 2, 3, 4, 5 });
		block(o, CHAP_OFF_ID, ints(chapPics));
		ByteArrayOutputStream t = new ByteArrayOutputStream();
		for (String s : chapTitles) {
			byte[] b = utf16(s);
			t.write(b.length);
			t.write(b);
		}
		block(o, CHAP_STR_ID, t.toByteArray());
		block(o, REF_ID, ints(ref));
		return o.toByteArray();
	}

	public static File write(File f, byte[] data) throws IOException {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	static byte[] png(int w, int h) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "png", o);
		return o.toByteArray();
	}

	static void cell(ByteArrayOutputStream o, int type, byte[] data) throws IOException {
		o.write('#');
		o.write(type);
		o.write(type >> 8);
		o.write(0);
		o.write(5 + data.length);
		o.write(data);
	}

	static void block(ByteArrayOutputStream o, int id, byte[] data) throws IOException {
		o.write('$');
		o.write(le(id));
		o.write(le(9 + data.length));
		o.write(data);
	}

	static byte[] ints(int[] v) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i : v)
			o.write(le(i));
		return o.toByteArray();
	}

	static byte[] le(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}

	static byte[] utf16(String s) {
		return s.getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
	}
}

/*
 * Reads a whole text file into memory and splits it at '\n' bytes. Each line is decoded in the
 * detected encoding, and lines matching TITLE mark chapter boundaries. Each chapter records its
 * heading and its byte start and length, running to the next heading or the end of the file. The
 * list is sent back in every case, and is empty when reading fails or the file holds no text.
 */
package com.wellevio.task;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.regex.Pattern;

import com.wellevio.entity.LocalChapterInfo;
import com.wellevio.util.DebugLog;
import com.wellevio.util.FileUtil;

/**
 * Scans a TXT file for chapters (lines starting "第…章/节/回/卷"), and sends the result back as message 196609.
 * The text before the first heading (or the whole book when it has no heading) counts as one chapter, named after the file.
 */
public class CheckContentsTask extends CallBackTask {
	/**
	 * Matches a whole line: optional leading space, 第, a number in digits or Chinese numerals, one
	 * unit character, then up to 30 more characters.
	 */
	private static final Pattern TITLE = Pattern
			.compile("^\\s*第[0-9０-９零〇一二两三四五六七八九十百千万]+[章节回卷集部篇].{0,30}$");
	private final String path;

	public CheckContentsTask(String taskName, String path) {
		super(taskName);
		this.path = path;
	}

	@Override
	protected void doTask() {
		ArrayList<LocalChapterInfo> chapters = new ArrayList<LocalChapterInfo>();
		try {
			String encoding = FileUtil.getFileEncoding(path);
			RandomAccessFile file = new RandomAccessFile(path, "r");
			byte[] bytes = new byte[(int) file.length()];
			file.readFully(bytes);
			file.close();
			String name = new File(path).getName();
			if (name.lastIndexOf('.') > 0) {
				name = name.substring(0, name.lastIndexOf('.'));
			}
			LocalChapterInfo current = null;
			boolean hasText = false;
			int lineStart = 0;
			// Runs one step past the end, so a last line without a trailing newline is still
			// checked.
			for (int i = 0; i <= bytes.length; i++) {
				if (i < bytes.length && bytes[i] != '\n') {
					continue;
				}
				String line = new String(bytes, lineStart, i - lineStart, encoding);
				// Without this, a CRLF line keeps a trailing \r, which the whole-line match
				// rejects and which would also end up in the name.
				if (line.endsWith("\r")) {
					line = line.substring(0, line.length() - 1);
				}
				if (TITLE.matcher(line).matches()) {
					if (current != null) {
						// Closes the previous chapter at the byte where this heading starts.
						current.size = lineStart - current.start;
						chapters.add(current);
					} else if (hasText) {
						LocalChapterInfo first = new LocalChapterInfo();
						first.name = name;
						first.start = 0;
						first.size = lineStart;
						chapters.add(first);
					}
					current = new LocalChapterInfo();
					current.name = line.trim();
					// Positions are byte offsets in the file, not character indexes.
					current.start = lineStart;
				} else if (line.trim().length() > 0) {
					hasText = true;
				}
				lineStart = i + 1;
			}
			if (current != null) {
				// Example: a 1000-byte file with headings at bytes 0 and 400 gives chapters 0+400
				// and 400+600.
				current.size = bytes.length - current.start;
				chapters.add(current);
			} else if (hasText) {
				LocalChapterInfo whole = new LocalChapterInfo();
				whole.name = name;
				whole.start = 0;
				whole.size = bytes.length;
				chapters.add(whole);
			}
		} catch (Exception e) {
			DebugLog.e("CheckContentsTask", "扫描目录失败:" + e);
		}
		sendMessage(196609, chapters);
	}
}

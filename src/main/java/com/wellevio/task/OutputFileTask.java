/*
 * Encrypts a string with AES and writes the bytes to a file, creating the parent folders first.
 * Failures are logged, not thrown.
 */
package com.wellevio.task;

import java.io.File;
import java.io.FileOutputStream;

import com.wellevio.util.AES;
import com.wellevio.util.DebugLog;

/**
 * Encrypts chapter content and writes it into a cache file; ChapterCacheReadTask reads it back with AES.decrypt.
 */
public class OutputFileTask extends Task {
	private final String content;
	private final String path;

	public OutputFileTask(String taskName, String content, String path) {
		super(taskName);
		this.content = content;
		this.path = path;
	}

	@Override
	protected void doTask() {
		try {
			new File(path).getParentFile().mkdirs();
			byte[] data = AES.encrypt(content, "utf-8");
			try (FileOutputStream out = new FileOutputStream(path)) {
				out.write(data);
			} catch (Exception e) {
				// A failed write removes the partial file, so no truncated ciphertext is left to
				// be read back.
				new File(path).delete();
				throw e;
			}
		} catch (Exception e) {
			DebugLog.e("OutputFileTask", "写入失败:" + path + " " + e);
		}
	}
}

/*
 * Runs one download on a worker thread. It registers itself in the activity's taskMap, resumes
 * from the local file's length with an HTTP Range request, and keeps writing chunks while it is
 * still the mapped task. At the end it saves the position and size in downloadStore. When the
 * download page is showing, it also posts its state to the activity's handler, together with the
 * list row's view.
 */
package com.fenbelix.reader.download;

import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads one task into the download directory, going on from what the file already holds.
 * It runs while taskMap maps the task's address to it; taking it out of taskMap pauses it.
 * Messages to the screen: 1 progress, 2 finished, 3 failed (arg1 bytes held, arg2 file size).
 */
class StartDownloadRunnable implements Runnable {
	private DownloaderActivity activity;
	private HashMap item;
	private View view;

	StartDownloadRunnable(DownloaderActivity activity, HashMap item, int selectedPos, View view) {
		this.activity = activity;
		this.item = item;
		this.view = view;
	}

	public void run() {
		String url = (String) item.get("ItemUrl");
		File file = new File(DownloaderActivity.downloadDir, item.get("ItemTitle") + "." + item.get("booktype"));
		activity.taskMap.put(url, this);
		int pos = 0, max = 0, what = 1;
		HttpURLConnection http = null;
		try {
			file.getParentFile().mkdirs();
			// This is the resume point: a file already holding 1000 bytes asks for bytes=1000-.
			pos = (int) file.length();
			http = (HttpURLConnection) new URL(activity.convertUrl(url)).openConnection();
			http.setConnectTimeout(15000);
			http.setRequestProperty("Cookie", "JSESSIONID=" + activity.getSessionId());
			if (pos > 0)
				http.setRequestProperty("Range", "bytes=" + pos + "-");
			int code = http.getResponseCode();
			// A 200 reply means the server ignored Range and sends the whole file, so writing
			// restarts at 0; a 206 reply continues from pos.
			if (code == 200)
				pos = 0;
			else if (code != 206)
				throw new IOException("HTTP " + code);
			// For example, 1000 bytes held and a 206 reply of 500 bytes give a max of 1500.
			max = pos + http.getContentLength();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			try {
				// Truncating to pos drops the stale bytes when a 200 reply restarts the file.
				out.setLength(pos);
				out.seek(pos);
				InputStream in = http.getInputStream();
				byte[] buf = new byte[4096];
				for (int n; activity.taskMap.get(url) == this && (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					pos += n;
					send(1, pos, max);
				}
			} finally {
				out.close();
			}
			// A paused loop leaves what at 1, so no final message is sent and the thread state is
			// stored as 0.
			if (pos >= max)
				what = 2;
		} catch (IOException e) {
			e.printStackTrace();
			what = 3;
		} finally {
			if (http != null)
				http.disconnect();
			// Only its own entry is removed, so a newer runnable for the same address stays
			// mapped.
			if (activity.taskMap.get(url) == this)
				activity.taskMap.remove(url);
		}
		activity.downloadStore.updatePosition(url, pos, max);
		activity.downloadStore.updateThreadState(url, what == 2 ? 2 : 0);
		if (what != 1)
			send(what, pos, max);
	}

	private void send(int what, int pos, int max) {
		// Messages are dropped while the download page is not active.
		if (!DownloadUtil.isDownloadPageActive)
			return;
		Message msg = activity.handler.obtainMessage(what, pos, max, item);
		msg.getData().putParcelable("view", new MyParcelable(view));
		activity.handler.sendMessage(msg);
	}
}

/*
 * Downloads one book over HTTP into the app home directory on a background thread, resuming from
 * downloadData.bookPos with a Range header and writing at that offset through a RandomAccessFile.
 * Progress, completion, failure and stop are each reported as a Message whose obj is the same
 * shared DownloadData, sent to the Handler from setHandler, so setHandler must be called before
 * start. Stopping goes through the static stoppedIds set: another thread adds the id, the read
 * loop ends at its next check, and the finally block reports state 2.
 */
package com.fenbelix.reader.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenbelix.reader.network.NetworkManager;
import com.fenbelix.reader.util.FileSYS;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.URLFormatUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DownloadThread extends Thread {

	private Handler handler;
	private Context myContext;
	private DownloadData downloadData;
	// ids of the downloads asked to stop; each thread stops only for its own id
	public static final Set<String> stoppedIds = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Directory that holds the downloaded files; it is created in run if it does not exist yet.
	 */
	private File FileSavePath;
	/**
	 * Kept as a field so the finally block in run can disconnect it on every path.
	 */
	private HttpURLConnection http = null;

	public DownloadThread(Context myContext, DownloadData downData) {
		try {
			// Clears a stop request left over from an earlier thread for the same id; otherwise
			// this thread's loop would end on its first check.
			stoppedIds.remove(downData.id);
			this.myContext = myContext;
			this.downloadData = downData;
			FileSavePath = new File(FileSYS.getByreadHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	public void run() {
		try {
			NetworkManager nm = NetworkManager.getInstance(myContext);
			http = nm.getConnection(myContext,URLFormatUtil.getBmURLWithParams(downloadData.bookUrl));
			// "bytes=N-" asks for everything from offset N, so a bookPos of 0 asks for the whole
			// file.
			http.setRequestProperty("Range", "bytes=" + downloadData.bookPos+ "-");	
			http.connect();
			int httpCode = http.getResponseCode();
			// A 206 reply to the Range request carries only the remaining length.
			downloadData.bookSize = (httpCode == HttpURLConnection.HTTP_PARTIAL ? downloadData.bookPos : 0) + http.getContentLength();
			// A 200 reply ignores the Range and sends the whole body, so writing restarts at 0.
			// Example: bookPos 4000 and a 206 with length 6000 gives bookSize 10000; a 200 with
			// length 10000 gives bookSize 10000 and bookPos 0.
			if (httpCode == HttpURLConnection.HTTP_OK) {
				downloadData.bookPos = 0;
			}
			if (httpCode == HttpURLConnection.HTTP_OK
					|| httpCode == HttpURLConnection.HTTP_PARTIAL) {
				downloadData.isDown = 1;// 表示开始下载
				if (!FileSavePath.exists()) {
					FileSavePath.mkdirs();
				}

				File downFile = new File(FileSavePath, downloadData.bookName
						+ "." + downloadData.bookType);
				downloadData.bookPath = downFile.getPath();
				LogUtil.e("DownloadThread", downloadData.bookPath);
				LogUtil.e("DownloadThread", downloadData.bookPath);
				InputStream dis = http.getInputStream();
				RandomAccessFile randOut = null;
				try {
					// Mode "rw" keeps an existing file's bytes, so the seek resumes after the part
					// already saved.
					randOut = new RandomAccessFile(downFile, "rw");
					randOut.seek(downloadData.bookPos);

					byte tmp[] = new byte[10 * 1024];
					int i = 0;
					// The read comes before the stop check, so a chunk read after a stop is
					// dropped without moving bookPos, and a later resume stays consistent.
					while ((i = dis.read(tmp, 0, tmp.length)) != -1
							&& !stoppedIds.contains(downloadData.id)) {
						// Each chunk of at most 10 KiB waits 500 ms, which caps throughput near 20
						// KiB per second; an interrupt here ends in the catch block with state 4.
						Thread.sleep(500);
						randOut.write(tmp, 0, i);
						downloadData.bookPos += i;
						// Reaching the size clamps bookPos and reports state 3 with what 3;
						// otherwise what 1 reports progress.
						if (downloadData.bookPos >= downloadData.bookSize) {
							downloadData.bookPos = downloadData.bookSize;
							downloadData.downloadState = 3;
							Message msg = new Message();
							msg.what = 3;
							msg.obj = downloadData;
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = downloadData;
							handler.sendMessage(msg);
						}
					}
				} finally {
					try {
						dis.close();
					} finally {
						if (randOut != null) {
							randOut.close();
						}
					}
				}
			} else {
				// Any other status gives state 4, what -99, with the status code in the message
				// data under "code".
				downloadData.downloadState = 4;
				Message msg = new Message();
				msg.what = -99;
				msg.obj = downloadData;
				msg.getData().putInt("code", httpCode);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			downloadData.downloadState = 4;
			Message msg = new Message();
			msg.what = -100;
			msg.obj = downloadData;
			handler.sendMessage(msg);
			e.printStackTrace();
		} finally {
			if (http != null) {
				http.disconnect();
			}
		    // This check runs after the success and error paths alike, so a stopped download that
		    // also threw sends -100 and then 12.
		    if(stoppedIds.contains(downloadData.id)){
		    	downloadData.downloadState = 2;
		    	Message msg = new Message();
		    	msg.what = 12;
		    	msg.obj = downloadData;
		    	handler.sendMessage(msg);;
		    }
		}
	}

}

/*
 * Writes one object to a file with Java serialization, creating the parent folders first; failures
 * are logged, not thrown.
 */
package com.wellevio.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import com.wellevio.util.DebugLog;

/**
 * Writes a serializable object to a file (e.g. the contents cache of a local book).
 */
public class OutputObjectTask extends Task {
	private final Object object;
	private final String path;

	public OutputObjectTask(String taskName, Object object, String path) {
		super(taskName);
		this.object = object;
		this.path = path;
	}

	@Override
	protected void doTask() {
		try {
			new File(path).getParentFile().mkdirs();
			try (FileOutputStream fos = new FileOutputStream(path);
					ObjectOutputStream out = new ObjectOutputStream(fos)) {
				out.writeObject(object);
			} catch (Exception e) {
				// Deletes a half-written file, so no partial stream stays on disk.
				new File(path).delete();
				throw e;
			}
		} catch (Exception e) {
			DebugLog.e("OutputObjectTask", "写入失败:" + path + " " + e);
		}
	}
}

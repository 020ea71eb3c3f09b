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
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			DebugLog.e("OutputObjectTask", "写入失败:" + path + " " + e);
		}
	}
}

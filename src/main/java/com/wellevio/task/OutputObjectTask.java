package com.wellevio.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import com.wellevio.util.DebugLog;

/**
 * 把一个可序列化对象写到文件（如本地书的章节目录缓存）。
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

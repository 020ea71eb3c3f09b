package com.wellevio.task;

import java.util.Iterator;
import java.util.LinkedList;

import com.wellevio.util.DebugLog;

/**
 * 任务队列：一个工作线程依次执行加入的任务；delTask 取消还在排队的同名任务。
 */
public class TaskManager {
	private static final String TAG = "TaskManager";
	private final String name;
	private final LinkedList<Task> tasks = new LinkedList<Task>();
	private Thread worker;

	public TaskManager(String name) {
		this.name = name;
	}

	public synchronized void addTask(Task task) {
		tasks.add(task);
		if (worker == null) {
			worker = new Thread(new Runnable() {
				public void run() {
					runTasks();
				}
			}, name);
			worker.start();
		}
	}

	public synchronized void delTask(String taskName) {
		Iterator<Task> it = tasks.iterator();
		while (it.hasNext()) {
			if (it.next().getTaskName().equals(taskName)) {
				it.remove();
			}
		}
	}

	private void runTasks() {
		while (true) {
			Task task;
			synchronized (this) {
				if (tasks.isEmpty()) {
					worker = null;
					return;
				}
				task = tasks.removeFirst();
			}
			try {
				task.doTask();
			} catch (Exception e) {
				DebugLog.e(TAG, task.getTaskName() + " " + e);
			}
		}
	}
}

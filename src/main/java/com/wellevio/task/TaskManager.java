/*
 * Runs queued tasks in the order added, on one named thread that starts on demand and ends once
 * the queue is empty; a later addTask starts a new thread.
 */
package com.wellevio.task;

import java.util.Iterator;
import java.util.LinkedList;

import com.wellevio.util.DebugLog;

/**
 * Task queue: one worker thread runs the added tasks in turn; delTask cancels queued tasks of the same name.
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
		// worker is set and cleared only under this lock, so at most one worker runs at a time.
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
			// Removes only tasks still waiting; one already running finishes.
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

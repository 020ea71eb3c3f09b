package com.wellevio.task;

/**
 * A background task: run by TaskManager on its worker thread, and can be cancelled by name.
 */
public abstract class Task {
	private final String taskName;

	public Task(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskName() {
		return taskName;
	}

	protected abstract void doTask();
}

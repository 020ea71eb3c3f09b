package com.wellevio.task;

/**
 * 后台任务：由 TaskManager 在其工作线程上执行，按名字可以取消。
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

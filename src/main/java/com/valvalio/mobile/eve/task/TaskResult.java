/*
 * Holder for an async task's outcome: a code, any result object and an optional exception.
 */
package com.valvalio.mobile.eve.task;

/**
 * 异步任务结果
 */
public class TaskResult {
	public int code;
	public Object obj;
	private Exception exception;

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}

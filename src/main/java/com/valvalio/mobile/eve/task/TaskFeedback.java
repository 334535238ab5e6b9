/*
 * Base for the UI feedback shown around an async task's start, cancel, success and failure, with
 * an optional progress hook.
 */
package com.valvalio.mobile.eve.task;

import android.content.Context;

/**
 * 异步任务的反馈者：开始、进度、成功、失败、取消
 */
public abstract class TaskFeedback {
	public static final int DIALOG_MODE = 1;
	protected Context _context;

	/**
	 * type 1 gives the progress-dialog feedback, bound to the given context.
	 */
	public static TaskFeedback getInstance(int type, Context context) {
		TaskFeedback feedback = null;
		// Any other type yields null; the dialog feedback returned has its context replaced by the
		// one passed in.
		if (type == DIALOG_MODE) {
			feedback = DialogFeedback.getInstance();
			feedback._context = context;
		}
		return feedback;
	}

	public abstract void start(String prompt);

	public abstract void cancel(String prompt);

	public abstract void success(String prompt);

	public abstract void failed(String prompt);

	/**
	 * No-op by default; only subclasses that show progress override it.
	 */
	public void update(Object param) {
	}
}

/*
 * An AsyncTask base class that registers with EveApplication.taskManager as an Observer when built
 * and leaves it when it finishes or is cancelled. This lets the manager cancel every live task at
 * once through update. Subclasses implement _doInBackground, and the lifecycle callbacks pass
 * start, progress, success and cancel on to an optional TaskFeedback, which the context
 * constructor fetches in dialog mode.
 */
package com.valvalio.mobile.eve.task;

import android.content.Context;
import android.os.AsyncTask;

import com.valvalio.mobile.eve.EveApplication;

import java.util.Observable;
import java.util.Observer;

public abstract class GenericTask extends
		AsyncTask<TaskParams, Object, TaskResult> implements Observer {
	/**
	 * Null when the task is built without a context, so every feedback call is skipped.
	 */
	private TaskFeedback mFeedback = null;
	private boolean isCancelable = true;
	public String T_Name = "GenericTask";

	@Deprecated
	public GenericTask() {
		EveApplication.taskManager.addObserver(this);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public GenericTask(Context context) {
		if (context != null) {
			mFeedback = TaskFeedback.getInstance(TaskFeedback.DIALOG_MODE,
					context);
		}
		// 将任务添加到管理类中集中管理控制
		EveApplication.taskManager.addObserver(this);
	}

	protected abstract TaskResult _doInBackground(TaskParams... params);

	/**
	 * 进度更新
	 * 
	 * @param values
	 */
	public void doPublishProgress(Object... values) {
		// onProgressUpdate reads values[0], so at least one value must be passed.
		super.publishProgress(values);
	}

	@Override
	protected void onCancelled() {
		// After a cancel, AsyncTask calls this instead of onPostExecute, so the task leaves the
		// manager on exactly one of the two paths.
		super.onCancelled();
		System.out.println("异步任务：" + T_Name + "取消");
		// 将任务从管理类中删除
		EveApplication.taskManager.deleteTask(this);
		if (mFeedback != null) {
			mFeedback.cancel("");
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		System.out.println(Thread.currentThread().getName() + "开启异步任务"
				+ "-----开始执行");
		if (mFeedback != null) {
			mFeedback.start("");
		}

	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		System.out.println("异步任务：" + T_Name + "完成");
		// 将任务从管理类中删除
		EveApplication.taskManager.deleteTask(this);

		if (mFeedback != null) {
			mFeedback.success("");
		}

	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		if (mFeedback != null) {
			mFeedback.update(values[0]);
		}
	}

	protected TaskResult doInBackground(TaskParams... params) {
		// Replaces the default name, so the completion and cancel logs show the worker thread's
		// name.
		T_Name = Thread.currentThread().getName();
		TaskResult result = _doInBackground(params);
		if (mFeedback != null) {
			// Reported from the worker thread once _doInBackground returns.
			mFeedback.update(99);
		}
		return result;
	}

	/**
	 * 是否可以被取消
	 * 
	 * @param cancelable
	 */
	public void setCancelable(boolean cancelable) {
		isCancelable = cancelable;
	}

	/**
	 * 设置反馈者
	 * 
	 * @param mFeedback
	 */
	public void setFeedback(TaskFeedback mFeedback) {
		this.mFeedback = mFeedback;
	}

	/**
	 * 任务取消方法
	 */
	@Override
	public void update(Observable observable, Object arg) {
		// arg must be an Integer. Only the CANCEL_ALL value acts, and only on a cancelable task
		// that is RUNNING.
		if (TaskManager.CANCEL_ALL.intValue() == ((Integer) arg).intValue()) {
			if (this.isCancelable
					&& this.getStatus() == AsyncTask.Status.RUNNING) {
				this.cancel(true);
			}
		}
	}
}

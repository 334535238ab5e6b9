/*
 * Wraps a GenericTask so that subclasses supply only the work and the UI callbacks. doInBackground
 * returns a plain object, onPostExecute receives it, and then the whole result goes to the current
 * activity for error handling. The task is built once in the constructor, and an AsyncTask refuses
 * a second execute, so each instance runs once.
 */
package com.valvalio.mobile.eve.task;

import android.content.Context;
import android.os.AsyncTask;

import com.valvalio.mobile.eve.activity.AppManager;
import com.valvalio.mobile.eve.activity.EveBaseActivity;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.http.IHttpClient;

public abstract class EveAsyncTask {
	private GenericTask task;
	/**
	 * Start time in milliseconds. It is set in onPreExecute and read in onPostExecute to print the
	 * elapsed time.
	 */
	long start;

	// 构造函数
	public EveAsyncTask(Context context) {
		initTask(context);
	}

	protected abstract Object doInBackground() throws HttpException;

	protected abstract void onPostExecute(Object obj);
	
	protected abstract void onPreExecute();

	protected void onCancelled() {
		
	}

	public void execute(TaskParams... params) {
		if (task != null)
			task.execute(params);
	}

	// 异步任务是否活动中
	public boolean isActive() {
		return (task != null && task.getStatus() == AsyncTask.Status.RUNNING);
	}

	// 取消正在运行的异步任务
	public void cancel() {
		// A task that is still PENDING is not cancelled; only a RUNNING one is interrupted.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
	}

	public boolean isCancelled() {
		return task.isCancelled();
	}

	private void initTask(final Context context) {
		task = new GenericTask(context) {
			protected TaskResult _doInBackground(TaskParams... params) {
				TaskResult result = new TaskResult();
				try {
					Object obj = EveAsyncTask.this.doInBackground();
					// A null return sets neither field here, so onPostExecute gets null just as it
					// does on failure.
					if (obj != null) {
						result.code = IHttpClient.OK;
						result.obj = obj;
					}
				} catch (Exception e) {
					// Any Exception is caught and stored, not only HttpException.
					result.code = IHttpClient.FAILED;
					result.setException(e);
				}

				return result;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				EveAsyncTask.this.onPreExecute();
				start = System.currentTimeMillis();
			}

			@Override
			protected void onPostExecute(TaskResult result) {
				super.onPostExecute(result);
				long end = System.currentTimeMillis();
				System.out.println(end - start + "ms");
				EveAsyncTask.this.onPostExecute(result.obj);
				// Runs after the subclass callback for every outcome, including success.
				handleException(result);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				EveAsyncTask.this.onCancelled();
			}

		};
		task.setCancelable(true);
	}

	private void handleException(TaskResult result) {
		// The current activity must be an EveBaseActivity, or this cast throws.
		EveBaseActivity activity = (EveBaseActivity) AppManager
				.getAppManager().currentActivity();	
		activity.handleException(result);
	}
}

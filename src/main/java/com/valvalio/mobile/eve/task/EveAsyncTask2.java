package com.valvalio.mobile.eve.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Same wrapper pattern over a plain AsyncTask, with no feedback dialog and no task-manager
 * registration.
 */
public abstract class EveAsyncTask2 {
	private AsyncTask<TaskParams, Object, TaskResult> task;
	private final static String T_Name = "EveAsyncTask2";

	protected abstract void _onPreExecute();
	
	protected abstract void _onPostExecute(TaskResult result);
	
	protected abstract TaskResult _doInBackground(TaskParams... params);

	// 构造函数
	public EveAsyncTask2(final Context context) {
		super();
		task = new AsyncTask<TaskParams, Object, TaskResult>(){
			
			@Override
			protected void onCancelled() {
				
				System.out.println("异步任务："+T_Name+"取消");

			}

			@Override
			protected void onPreExecute() {
				System.out.println(Thread.currentThread().getName()+"异步任务"+"-----开始执行");
				EveAsyncTask2.this._onPreExecute();
			}

			@Override
			protected void onPostExecute(TaskResult result) {
				EveAsyncTask2.this._onPostExecute(result);
				System.out.println("异步任务："+T_Name+"完成");
			}

			@Override
			protected void onProgressUpdate(Object... values) {
				super.onProgressUpdate(values);
				
			}

			@Override
			protected TaskResult doInBackground(TaskParams... params) {
				// The result is passed unchanged to _onPostExecute on the UI thread.
				return EveAsyncTask2.this._doInBackground(params);
			}
			
		};
	}

	@SuppressLint("NewApi")
	public void execute() {
		// A new pool is created per call: 5 core threads, up to 128, with extras idling out after
		// 5 s. Because the queue is unbounded, no more than 5 threads start and no task is ever
		// rejected. The pool is shut down once the task is handed to it, so its thread ends with
		// the task.
		ThreadPoolExecutor threadpool = new ThreadPoolExecutor(5, 128, 5, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());
		// Subclasses receive a null params array, not an empty one.
		task.executeOnExecutor(threadpool, (TaskParams[]) null);
		threadpool.shutdown();
	}
}

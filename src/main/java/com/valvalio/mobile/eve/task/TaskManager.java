/*
 * Observable that lets a single call tell every observing task to cancel.
 */
package com.valvalio.mobile.eve.task;

import java.util.Observable;

/**
 * 集中管理异步任务，可一次取消全部
 */
public class TaskManager extends Observable {
	public static final Integer CANCEL_ALL = 1;

	public void cancelAll() {
		// Without setChanged, notifyObservers would notify no one.
		setChanged();
		notifyObservers(CANCEL_ALL);
	}

	public void deleteTask(GenericTask task) {
		deleteObserver(task);
	}
}

/*
 * Shows task progress as one shared indeterminate progress dialog, then closes it with an optional
 * long toast. The dialog only exists after start has run, so start must come before cancel, failed
 * or success. Those three end the same way, so only the prompt text tells the outcomes apart.
 */
package com.valvalio.mobile.eve.task;

import android.app.ProgressDialog;
import android.widget.Toast;

class DialogFeedback extends TaskFeedback {

	private ProgressDialog _dialog = null;
	private static DialogFeedback _instance = null;
	
	/**
	 * 单例
	 * @return
	 */
	public static DialogFeedback getInstance() {
		if(_instance==null) {
			_instance = new DialogFeedback();
		}
		return _instance;
	}

	@Override
	public void cancel(String prompt) {
		if(_dialog!=null) {
			_dialog.dismiss();
		}
		
		// A null or empty prompt skips the toast, so callers that pass "" only get the dialog
		// dismissed.
		if(prompt!=null&&!"".equals(prompt)) {
			Toast toast = Toast.makeText(_context, prompt, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	public void failed(String prompt) {
		if(_dialog!=null) {
			_dialog.dismiss();
		}
		
		if(prompt!=null&&!"".equals(prompt)) {
			Toast toast = Toast.makeText(_context, prompt, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	public void start(String prompt) {
		_dialog = ProgressDialog.show(_context, "", prompt, true);
		// The back key can dismiss the dialog before the task finishes.
		_dialog.setCancelable(true);
	}

	@Override
	public void success(String prompt) {
		if(_dialog!=null) {
			_dialog.dismiss();
		}
		
		if(prompt!=null&&!"".equals(prompt)) {
			Toast toast = Toast.makeText(_context, prompt, Toast.LENGTH_LONG);
			toast.show();
		}

	}
	

}

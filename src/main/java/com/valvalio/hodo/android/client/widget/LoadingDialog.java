/*
 * A dialog with the given theme whose body comes from a layout with one text view; setMessage
 * changes that text before or while the dialog is shown.
 */
package com.valvalio.hodo.android.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valvalio.hodo.android.R;

/**
 * 网络请求时的加载框
 */
public class LoadingDialog extends Dialog {
	private TextView messageView;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading_dialog);
		messageView = (TextView) findViewById(R.id.loading_message);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}
}

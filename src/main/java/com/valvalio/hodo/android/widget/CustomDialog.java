/*
 * Dialog with an optional title, text, custom content, and either two buttons or one single
 * button, all built from one layout. onCreate sets the layout, sizes the window and looks up the
 * views. Every setter uses those views, so it must run after the dialog has been created, for
 * example after show(). Each setter makes its own part visible. The shared click handler dismisses
 * the dialog and then calls the listener stored for the pressed button, if there is one.
 */
package com.valvalio.hodo.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.hodo.android.R;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView title_message;
	private TextView dialog_content;
	private Button button1, button2, single_btn;
	private LinearLayout linear_btn;
	private LinearLayout layout;
	/**
	 * Callbacks run by onClick after dismissal; each may be null, in which case its button only
	 * closes the dialog.
	 */
	private CustomDialogListener buttonOneClick, buttonSecondClick, singleClick;
	private RelativeLayout relat_btn;

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_dialog);

		// / 获取Dialog布局
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();// 获取对话框当前的参数值
		// Window width is 80 percent of the display width, truncated; for example, 1080 pixels
		// gives 864.
		p.width = (int) (d.getWidth() * 0.80); // 宽度设置为屏幕的0.8
		getWindow().setAttributes(p);
		
		// / 获取布局中的内容
		title_message = (TextView) findViewById(R.id.dialog_title);
		dialog_content = (TextView) findViewById(R.id.dialog_content);
		button1 = (Button) findViewById(R.id.dialog_button1);
		button2 = (Button) findViewById(R.id.dialog_button2);
		single_btn = (Button) findViewById(R.id.dialog_single);
		layout = (LinearLayout) findViewById(R.id.layout);
		linear_btn = (LinearLayout) findViewById(R.id.linear_btn);
		relat_btn = (RelativeLayout) findViewById(R.id.relat_btn);
		// /设置按钮点击事件
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		single_btn.setOnClickListener(this);

	}
	/**
	 * 给自定义layout布局添加内容
	 * 
	 * @param view
	 */
	public void addView(View view) {
		
		// Clearing first means each call replaces any earlier custom content instead of stacking
		// views.
		layout.removeAllViews();
		layout.addView(view);
		layout.setVisibility(View.VISIBLE);

	}
	/**
	 * 控制对话框中唯一一个button
	 * @param text
	 * @param singleClick
	 */
	public void setSingleButton(String text,CustomDialogListener singleClick){
		this.singleClick=singleClick;
		relat_btn.setVisibility(View.VISIBLE);
		single_btn.setText(text);
		single_btn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 
	 * -设置对话框标题信息
	 * 
	 * @param title_message
	 */

	public void setTitleMessage(String title_message) {
		// A null title leaves the title and its line as the layout set them, but an empty string
		// is still shown.
		if (title_message != null) {
			findViewById(R.id.title_line).setVisibility(View.VISIBLE);
			this.title_message.setVisibility(View.VISIBLE);
			this.title_message.setText(title_message);
		}
	}

	/**
	 * 设置对话框内容
	 * 
	 * @param content
	 */

	public void setDialogContent(String content) {

		// Unlike the title, both null and empty content are skipped.
		if (!TextUtils.isEmpty(content)) {

			this.dialog_content.setVisibility(View.VISIBLE);
			this.dialog_content.setText(content);
		}

	}

	/**
	 * 设置对话框button1的点击事件
	 * 
	 * @param text
	 * @param buttonOneClick
	 */
	public void setButtonOneClick(String text, CustomDialogListener buttonOneClick) {
		this.buttonOneClick = buttonOneClick;
		// The button container is made visible here; setButtonSecondClick does not change
		// linear_btn's visibility.
		this.linear_btn.setVisibility(View.VISIBLE);
		this.button1.setText(text);
		this.button1.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置对话框button2点击事件
	 * 
	 * @param text
	 * @param buttonSecondClick
	 */
	public void setButtonSecondClick(String text, CustomDialogListener buttonSecondClick) {
		this.buttonSecondClick = buttonSecondClick;
		this.button2.setText(text);
		this.button2.setVisibility(View.VISIBLE);
	}

	public CustomDialogListener getButtonOneClick() {
		return buttonOneClick;
	}
	public CustomDialogListener getButtonSecondClick() {
		return buttonSecondClick;
	}

	public CustomDialogListener getSingleClick() {
		return singleClick;
	}
	
	/**
	 * Callback with no arguments; the dialog passes neither itself nor the clicked view.
	 */
	public interface CustomDialogListener {
		public abstract void onClick();
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_single:
			// The dialog is dismissed before the listener runs, so a listener that throws still
			// leaves it closed.
			dismiss();
			if (getSingleClick() != null) {
				singleClick.onClick();
			}
			break;
		case R.id.dialog_button1:
			dismiss();
			if (getButtonOneClick() != null) {
				buttonOneClick.onClick();
			}
			break;
		case R.id.dialog_button2:
			dismiss();
			if (getButtonSecondClick() != null) {
				buttonSecondClick.onClick();
			}
			break;
		default:
			break;
		}
	}

}

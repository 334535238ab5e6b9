/*
 * Title bar view that inflates a fixed layout into itself in every constructor and then looks up
 * the title TextView. setTitle can then change the text with either a string resource ID or a
 * character sequence.
 */
package com.valvalio.hodo.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.hodo.android.R;

/**
 * 通用标题条
 *
 */
public class CommonTitleView extends LinearLayout {

	private TextView titileView;
	private View view;
	private Context mContext=null;
	public CommonTitleView(Context context) {
		super(context);
		this.mContext=context;
		// Because the parent is this view, inflate attaches the layout and returns this view
		// itself, so view is the title bar and init searches its new children.
		view = getView(context, R.layout.common_title_view, this);
		init();
	}

	public CommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
		view = getView(context, R.layout.common_title_view, this);
		init();
	}

	/**
	 * The three-argument LinearLayout constructor needs Honeycomb, hence the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CommonTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext=context;
		view = getView(context, R.layout.common_title_view, this);
		init();
	}

	private void init(){
		titileView = (TextView) view.findViewById(R.id.main_title_TextView);
	}
	
	/**
	 * 设置标题
	 * @param title 字符串或字符串资源ID
	 */
	public void setTitle(Object title){
		// titileView stays null if the layout has no view with the title ID, and the call is then
		// ignored.
		if(view==null||titileView==null){
			return;
		}
		// An Integer is taken as a string resource ID; any other value is cast to CharSequence, so
		// a non-text object throws ClassCastException.
		if( title instanceof Integer){
			titileView.setText( (Integer)title );
		}else {
			titileView.setText( (CharSequence)title );
		}
		
	}

	
	
	
	public static View getView(Context context, int resId, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		return mInflater.inflate(resId, parent);
	}

}

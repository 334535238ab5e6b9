/*
 * Shows a DatePicker in a dialog, bounded by optional max and min dates and preset to a given
 * date, all as yyyy-MM-dd strings. OK passes the chosen date back through DateCallBack in the same
 * format, and both buttons close the dialog.
 */
package com.valvalio.hodo.android.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.valvalio.hodo.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择框：日期均为 yyyy-MM-dd，maxDate / minDate 为 "" 时不限
 */
public class DateDialog extends Dialog implements View.OnClickListener {
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private DatePicker datePicker;
	private DateCallBack dateCallBack;

	/**
	 * Max is applied before min; a bound that fails to parse becomes the current time.
	 */
	public DateDialog(Context context, String currentDate, String maxDate, String minDate) {
		super(context);
		setTitle("选择日期");
		setContentView(R.layout.date_dialog);
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		if (!TextUtils.isEmpty(maxDate)) {
			datePicker.setMaxDate(parse(maxDate).getTime());
		}
		if (!TextUtils.isEmpty(minDate)) {
			datePicker.setMinDate(parse(minDate).getTime());
		}
		Calendar calendar = Calendar.getInstance();
		// An empty currentDate leaves the picker on today.
		if (!TextUtils.isEmpty(currentDate)) {
			calendar.setTime(parse(currentDate));
		}
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		findViewById(R.id.date_ok).setOnClickListener(this);
		findViewById(R.id.date_cancel).setOnClickListener(this);
	}

	private Date parse(String date) {
		try {
			return sdf.parse(date);
		} catch (ParseException e) {
			// Unparseable input yields now instead of an error, so a malformed string behaves like
			// today.
			return new Date();
		}
	}

	public void setDateCallBack(DateCallBack dateCallBack) {
		this.dateCallBack = dateCallBack;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.date_ok && dateCallBack != null) {
			Calendar calendar = Calendar.getInstance();
			// getMonth is zero-based like Calendar's, so it passes straight through; the current
			// time of day is kept but the format drops it.
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			dateCallBack.call(sdf.format(calendar.getTime()));
		}
		dismiss();
	}

	/**
	 * 选中日期的回调，date 为 yyyy-MM-dd
	 */
	public interface DateCallBack {
		void call(String date);
	}
}

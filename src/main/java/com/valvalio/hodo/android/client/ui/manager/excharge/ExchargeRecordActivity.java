/*
 * Collects the filters for a recharge record search, an optional phone number and a date range,
 * and hands them to ExchargeRecordDetailActivity, which runs the query. The range defaults to the
 * month ending on the date held in HDApplication.userInfo, or on the device date when that is
 * empty. Each date label opens a DateDialog whose callback updates both the backing field and the
 * label. The submit button checks the phone number and reads the dates back from the labels,
 * converting them with DateUtils.getConvert before sending.
 */
package com.valvalio.hodo.android.client.ui.manager.excharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.constans.SharePreferenceConstans;
import com.valvalio.hodo.android.client.util.CommonTools;
import com.valvalio.hodo.android.client.util.DateUtils;
import com.valvalio.hodo.android.client.widget.DateDialog;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.util.DateUtil;
import com.valvalio.mobile.eve.util.ToastMessage;

public class ExchargeRecordActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone_edit;

    private TextView start_time;

    private TextView end_time;
    
    /**
     * Track the dates currently chosen so each dialog can open on them and receive the other end
     * of the range; onCreate always fills them.
     */
    private String startTime = "";

    private String endTime = "";
    
    private SharePreferenceConstans constans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.excharge_record);
        findViewById(R.id.excharge_btn).setOnClickListener(this);
        CommonTitleView title_layout = (CommonTitleView) findViewById(R.id.title);
        title_layout.setTitle("充值记录查询");
        constans = new SharePreferenceConstans(getApplicationContext());
        findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
        findViewById(R.id.title_left_linear).setOnClickListener(this);

        phone_edit = (EditText) findViewById(R.id.phone_edit);
        start_time = (TextView) findViewById(R.id.start_time);
        start_time.setOnClickListener(this);
        end_time = (TextView) findViewById(R.id.end_time);
        end_time.setOnClickListener(this);
        // Prefers the date from userInfo, so the default range follows that date instead of the
        // phone's clock; both ends of the range come from the same base date.
        if (!TextUtils.isEmpty(HDApplication.userInfo.getCurrentDate())) {
            startTime = DateUtils.getBeforeOneMonth(HDApplication.userInfo.getCurrentDate());
            start_time.setText(startTime);
            endTime = DateUtil.getCurrentDate(HDApplication.userInfo.getCurrentDate());
            end_time.setText(endTime);
        } else {
            startTime = DateUtils.getBeforeOneMonth(DateUtil
                    .getCurrentDate(DateUtil.dateFormatYMD));
            start_time.setText(startTime);
            endTime = DateUtil.getCurrentDate(DateUtil.dateFormatYMD);
            end_time.setText(endTime);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_linear:
                finish();
                break;
            case R.id.start_time:
                initStartPickerDialog();
                break;
            case R.id.end_time:
                initEndPickerDialog();
                break;

            case R.id.excharge_btn:
                if (checkAll()) {
                    Intent intent = new Intent(ExchargeRecordActivity.this,
                            ExchargeRecordDetailActivity.class);
                    // The phone extra is added only when something was typed, so the detail
                    // screen's phoneNum stays null for a search without a number.
                    if (!TextUtils.isEmpty(phone_edit.getText().toString().trim()))
                        intent.putExtra("phoneNum", phone_edit.getText().toString().trim());
                    // Dates are read from the labels, not the fields, and passed through
                    // getConvert, so the shown format and the sent format can differ.
                    intent.putExtra("startTime", DateUtils.getConvert(start_time.getText().toString().trim()));
                    intent.putExtra("endTime", DateUtils.getConvert(end_time.getText().toString().trim()));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
    
    private boolean checkAll() {

        boolean returnValue = true;
        // An empty phone number passes. A typed one must make isYsNumber return exactly 1,
        // otherwise a toast is shown and no search starts.
        if (!TextUtils.isEmpty(phone_edit.getText().toString().trim()) && CommonTools.isYsNumber(phone_edit.getText().toString().trim()) != 1) {
            ToastMessage.showMsg(this,
                    R.string.phonenum_error);
            returnValue = false;
        }
        return returnValue;
    }
    
    /**
     * 开始时间弹出Dialog
     */
    private void initStartPickerDialog() {
        // The start dialog gets endTime as its second argument and an empty third, while the end
        // dialog gets an empty second and startTime as its third, so each picker is given the
        // other end of the range.
        DateDialog dateDialog = new DateDialog(this, startTime,
                endTime, "");
        dateDialog.setDateCallBack(new DateDialog.DateCallBack() {
            @Override
            public void call(String date) {
                // The field must be updated as well as the label, because the other dialog reads
                // the field when it opens.
                startTime = date;
                start_time.setText("");
                start_time.setText(date);
            }
        });
        dateDialog.show();
    }


    /**
     * 结束时间弹出Dialog
     */
    private void initEndPickerDialog() {
        DateDialog dateDialog = new DateDialog(this, endTime,
                "", startTime);
        dateDialog.setDateCallBack(new DateDialog.DateCallBack() {
            @Override
            public void call(String date) {
                endTime = date;
                end_time.setText("");
                end_time.setText(date);
            }
        });
        dateDialog.show();
    }
}

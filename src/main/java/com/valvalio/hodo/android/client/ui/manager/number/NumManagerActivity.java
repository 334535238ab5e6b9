/*
 * Search form for managed numbers. The user picks a status and a type from lists shown by
 * AuthenNumActivity and can enter a phone number in EditTextActivity, and each of these screens is
 * opened with startActivityForResult under its own request code. onActivityResult writes the
 * chosen text into the form and keeps the picked list positions in statusPosition and
 * typePosition. The search button passes those two positions and the phone text to
 * SearchResultActivity, which reads them as the int extras numStatus and numType and the string
 * phoneNum.
 */
package com.valvalio.hodo.android.client.ui.manager.number;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.ui.handle.open.activity.EditTextActivity;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.hodo.android.widget.CommonTitleView;

import java.util.ArrayList;

public class NumManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView num_status_text;

    private TextView num_type_text;

    private TextView phone_num_text;

    /**
     * Option labels are loaded from R.array.numStatus on the first status tap and sent to the
     * picker on every tap.
     */
    private ArrayList<String> statusList = new ArrayList<String>();

    private ArrayList<String> typeList = new ArrayList<String>();

    /**
     * Index of the picked status as the picker returns it; it stays 0 until a pick is made and is
     * sent unchanged to the search.
     */
    private int statusPosition = 0;

    private int typePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.num_manager);
        initView();
    }

    public void initView() {
        CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
        title.setTitle("号码管理");
        findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
        findViewById(R.id.title_left_linear).setOnClickListener(this);

        findViewById(R.id.search_btn).setOnClickListener(this);
        num_status_text = (TextView) findViewById(R.id.num_status_text);
        num_type_text = (TextView) findViewById(R.id.num_type_text);
        phone_num_text = (TextView) findViewById(R.id.phone_num_text);
        num_status_text.setOnClickListener(this);
        num_type_text.setOnClickListener(this);
        phone_num_text.setOnClickListener(this);
        findViewById(R.id.ic_arrow_1).setOnClickListener(this);
        findViewById(R.id.ic_arrow_2).setOnClickListener(this);
        findViewById(R.id.ic_arrow_3).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

        case R.id.title_left_linear:
            finish();
            break;
        case R.id.num_status_text:
        case R.id.ic_arrow_1:
            // The list is filled only while it is empty, so repeated taps reuse it and never add
            // the array entries a second time.
            if (statusList.size() == 0) {
                String[] statusArray = getResources().getStringArray(R.array.numStatus);
                for (int i = 0; i < statusArray.length; i++) {
                    statusList.add(statusArray[i]);
                }
            }
            intent =new Intent(NumManagerActivity.this,
                    AuthenNumActivity.class);
            // For a status pick AuthenNumActivity receives the string extra numStatus together
            // with statusList, and the type branch sends numType and typeList in the same way.
            intent.putExtra("numStatus","号码状态");
            intent.putStringArrayListExtra("statusList", statusList);
            startActivityForResult(intent, Constant.OnActivityResult.NUM_STATUS_REQUEST);
            break;
        case R.id.num_type_text:
        case R.id.ic_arrow_2:
            if (typeList.size() == 0) {
                String[] typeArray = getResources().getStringArray(R.array.numType);
                for (int i = 0; i < typeArray.length; i++) {
                    typeList.add(typeArray[i]);
                }
            }
            intent = new Intent(NumManagerActivity.this, AuthenNumActivity.class) ;
            intent.putExtra("numType","号码类型" );
            intent.putStringArrayListExtra("typeList", typeList);
            startActivityForResult(intent, Constant.OnActivityResult.NUM_TYPE_REQUEST);
            break;
        case R.id.phone_num_text:
        case R.id.ic_arrow_3:
            intent = new Intent(NumManagerActivity.this, EditTextActivity.class);
            intent.putExtra("title", "手机号码");
            intent.putExtra("isYsNumber", true);
            // The current phone text is passed as content, the same extra the edited value is read
            // back from in onActivityResult.
            intent.putExtra("content", phone_num_text.getText().toString());
            intent.putExtra("type", Constant.AuthentionType.NUMBER);
            startActivityForResult(intent, Constant.OnActivityResult.PHONE_NUM_REQUEST);
            break;
        case R.id.search_btn:
            intent = new Intent(NumManagerActivity.this, SearchResultActivity.class);
            // Positions are sent as ints and the phone number as text, and SearchFragment leaves
            // an empty phone text out of its request.
            intent.putExtra("numStatus", statusPosition);
            intent.putExtra("numType", typePosition);
            intent.putExtra("phoneNum", phone_num_text.getText().toString());
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Each request code matches one launch in onClick, so each result reaches the field whose
        // tap started it.
        case Constant.OnActivityResult.NUM_STATUS_REQUEST:
            // Only NUM_INFO_RESULT updates the choice. Any other result keeps the current
            // selection.
            if (resultCode == Constant.OnActivityResult.NUM_INFO_RESULT) {
                num_status_text.setText("");
                Log.e("data.getStringExtra(selectedItem)", data.getStringExtra("selectedItem"));
                num_status_text.setText(data.getStringExtra("selectedItem"));
                Log.e("data.getStringExtra(selectedItem)", data.getIntExtra("selectedPosition", 0)+"");
                // The position falls back to 0 when the result has no selectedPosition extra.
                statusPosition = data.getIntExtra("selectedPosition", 0);
            }
            break;
        case Constant.OnActivityResult.NUM_TYPE_REQUEST:
            if (resultCode == Constant.OnActivityResult.NUM_INFO_RESULT) {
                num_type_text.setText("");
                Log.e("data.getStringExtra(selectedItem)", data.getStringExtra("selectedItem"));
                num_type_text.setText(data.getStringExtra("selectedItem"));
                Log.e("data.getStringExtra(selectedItem)", data.getIntExtra("selectedPosition", 0)+"");
                typePosition = data.getIntExtra("selectedPosition", 0);
            }
            break;
        case Constant.OnActivityResult.PHONE_NUM_REQUEST:
            // Only EDITRESULT replaces the phone number.
            if (resultCode == Constant.OnActivityResult.EDITRESULT) {
                phone_num_text.setText("");
                phone_num_text.setText(data.getStringExtra("content"));
            }
            break;
        }
    }

    /**
     * Accepts text of at least 11 characters that begins with 170: 17012345678 gives true and
     * 13812345678 gives false. The length test runs first, so substring(0, 3) is never reached on
     * text shorter than 11 characters.
     */
    public boolean checkPhoneNum() {
        int len = phone_num_text.getText().toString().length();
        if (len >= 11 && phone_num_text.getText().toString().substring(0, 3).equals("170")) {

            return true;

        }
        return false;
    }
}

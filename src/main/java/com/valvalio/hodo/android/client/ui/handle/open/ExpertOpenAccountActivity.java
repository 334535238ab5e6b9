/*
 * Runs the account-opening screen: it takes the region, phone number, ICCID and prepay fee from
 * the launching intent and collects the customer's name, ID number and address. Those fields are
 * filled either by reading an ID card through a Bluetooth reader or by an OCR result posted to a
 * handler. The ICCID is checked against three characters typed by the user or a barcode scan. The
 * order is then submitted through OpenSvcImpl.openUser on a background task, and
 * OpenAccountSuccessActivity opens when the server answers "0000". The instance fields bm,
 * saoresult, cust_gender, Blueaddress and the server address and port carry state between the card
 * read, the scan result and the submit. onCreate must bind the views in init and build
 * mBlueReaderHelper before any read, because those paths use both.
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.senter.helper.ShareReferenceSaver;
import cn.com.senter.model.IdentityCardZ;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.handle.open.svc.OpenSvcImpl;
import com.valvalio.hodo.android.client.ui.handle.open.util.SaveUtil;
import com.valvalio.hodo.android.idcarreader.ActServerConfig;
import com.valvalio.hodo.android.idcarreader.BlueReaderHelper;
import com.valvalio.hodo.android.saoclient.MipcaActivityCapture;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Handles the confirm, back, saoyisao, connect_blueTooth and setting_blueTooth clicks itself, and
 * registers a separate listener for read_message in onCreate.
 */
public class ExpertOpenAccountActivity extends BaseActivity implements View.OnClickListener {

    static final private int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_CODE = 1;
    /**
     * Public request-code constants that no code in this activity checks in onActivityResult.
     */
    public static final int TO_SELECT_PHOTO = 3;
    public static final int TO_SELECT_BACK_PHONE = 4;
    public static final int TO_SIM_SELECT_BACK_PHONE = 5;
    /**
     * Request code for the barcode scanner; its result sets saoresult, which decides which ICCID
     * check doclick applies.
     */
    private static final int SCANNING_REQUEST_CODE = 7;
    public static final String EXTRA_FILE_CHOOSER = "选择文件";
    private ImageView photoView, handle_img;
    private ImageView idcard_back, sim_idcard_back;
    private TextView open_count_name, open_idcard_no, open_account_address, read_message;
    private TextView open_order_id;
    private TextView idcard_back_path, sim_idcard_back_path;
    private TextView handle_img_path;
    /**
     * Holds the photo decoded from the last successful Bluetooth card read and is sent as Base64
     * in loadData; it stays null until a read decodes an avatar.
     */
    private Bitmap bm;
    private RadioButton open_rule;
    private Button confirm_btn;
    private EditText open_iccid;
    private EditText open_iccid3;
    private String code1;
    private String RegionId;
    private String RegionName;
    private String phoneNum;
    private String prepayFee;
    private TextView saoyisao;
    private EditText iccidb3;
    /**
     * Null until a scan returns a result; once set, doclick compares the full ICCID instead of the
     * three typed characters.
     */
    private String saoresult;
    private TextView connect_blueTooth;
    private TextView setting_blueTooth;
    private String iccidresult;
    private String iccidb3str;
    private boolean isNFC;
    /**
     * Set true when a Bluetooth read is started from the connect_blueTooth click; onCreate resets
     * it to false.
     */
    private boolean isbule;
    private boolean openblueok;
    private TextView tv_info;
    Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private String iccidStr = "";
    private String cust_name = "";
    /**
     * Gender code sent with the order: "0" until derived from an ID number, then "1" for an odd
     * digit and "2" for an even one.
     */
    private String cust_gender = "0";
    private BlueReaderHelper mBlueReaderHelper;
    /**
     * Set true when the server settings screen is launched and back to false when that screen
     * returns result code 100.
     */
    private boolean bSelServer = false;
    private static final String TAG = "ExpertOpenAccountActivity";
    /**
     * An empty address means no server has been chosen yet, so initShareReference loads the saved
     * value or the built-in default.
     */
    private String server_address = "";
    private int server_port = 0;
    private AsyncTask<Void, Void, String> nfcTask = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Set to 3 when a Bluetooth read is started; no other value is assigned in this activity.
     */
    private int iselectNowtype = 0;
    private TextView ocr_tip;
    private static final String SERVER_KEY1 = "CN.COM.SENTER.SERVER_KEY1";
    private static final String PORT_KEY1 = "CN.COM.SENTER.PORT_KEY1";
    /**
     * Reader address, loaded from shared preferences in onCreate and replaced by the device-list
     * result; a null or empty value blocks readCardBlueTooth.
     */
    private String Blueaddress = null;
    private static final String BLUE_ADDRESSKEY = "CN.COM.SENTER.BLUEADDRESS";
    private String picPath = "/sdcard/idcardphotopes/idcardphoto.jpg";
    /**
     * Static so it can be reached without an activity reference; onCreate assigns a new MyHandler
     * on each creation and hands it to BlueReaderHelper.
     */
    public static Handler uiHandler;
    private String offId;

    /**
     * Reads one card on a worker thread, then maps the returned string on the UI thread to a retry
     * message, a failure code or a parsed IdentityCardZ.
     */
    private class BlueReadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {

            // Blocks until the helper returns; the result is empty, a short numeric failure code,
            // or JSON for IdentityCardZ.
            String strCardInfo = mBlueReaderHelper.read();
            return strCardInfo;
        }

        @Override
        protected void onPostExecute(String strCardInfo) {
            // Re-enabled first so the user can retry on every outcome; readCardBlueTooth disabled
            // it before starting this task.
            connect_blueTooth.setEnabled(true);
            if (TextUtils.isEmpty(strCardInfo)) {
                // Routes through MyHandler, which shows a "please retry" message for this code.
                uiHandler.sendEmptyMessage(90000009);
                nfcTask = null;
                return;
            }
            // Strings of one or two characters are treated as status codes such as "-1" or "5" and
            // handed to readCardFailed, which parses them as integers.
            if (strCardInfo.length() <= 2) {
                readCardFailed(strCardInfo);
                nfcTask = null;
                return;
            }
            ObjectMapper objectMapper = new ObjectMapper();
            IdentityCardZ mIdentityCardZ = new IdentityCardZ();
            try {
                // On a parse failure only a log entry is written, so the form fields keep their
                // previous values.
                mIdentityCardZ = objectMapper.readValue(strCardInfo, IdentityCardZ.class);
            } catch (Exception e) {
                e.printStackTrace();
                android.util.Log.e("SENTER.STAGE_LOG", "mIdentityCardZ failed");
                nfcTask = null;
                return;
            }
            // The text fields are filled before the photo is decoded, so they stay filled even if
            // decoding the avatar throws below.
            readCardSuccess(mIdentityCardZ);
            try {
                // Replaces bm, the image later uploaded by loadData, with the card photo.
                bm = BitmapFactory.decodeByteArray(
                        mIdentityCardZ.avatar,
                        0, mIdentityCardZ.avatar.length);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Sets the photo view's minimum size to the full display size in pixels.
                photoView.setMinimumHeight(dm.heightPixels);
                photoView.setMinimumWidth(dm.widthPixels);
                photoView.setImageBitmap(bm);
                android.util.Log.e("SENTER.STAGE_LOG", "图片成功");

            } catch (Exception e) {
                android.util.Log.e("SENTER.STAGE_LOG", "图片失败" + e.getMessage());
            }
            // Cleared on every exit path of this method so the task reference does not outlive the
            // read.
            nfcTask = null;
            super.onPostExecute(strCardInfo);
        }
    }


    /**
     * Turns the message codes posted to uiHandler into status text in tv_info; the failure codes
     * also re-enable connect_blueTooth so another read can start.
     */
    class MyHandler extends Handler {
        private ExpertOpenAccountActivity activity;

        MyHandler(ExpertOpenAccountActivity _activity) {
            this.activity = _activity;
        }

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10000001:
                    activity.tv_info.setText("开始读卡......");
                    break;
                case 90000009:
                    activity.tv_info.setText("无法读取信息请重试!");
                    connect_blueTooth.setEnabled(true);
                    break;
                case 20000002:
                    // For this code msg.obj must be an Integer percentage, for example 40 shows a
                    // progress of "40%".
                    int progress_value = (Integer) msg.obj;
                    activity.tv_info.setText("正在读卡......,进度：" + progress_value + "%");
                    break;
                case 112:
                    // For the connection codes msg.obj is the device name, which is prefixed to
                    // the status text.
                    String devname = (String) msg.obj;
                    activity.tv_info.setText(devname + "连接成功!");
                    break;
                case 113:
                    devname = (String) msg.obj;
                    activity.tv_info.setText(devname + "连接失败!");
                    break;
                case 128:
                    devname = (String) msg.obj;
                    activity.tv_info.setText(devname + "断开连接成功");
                    break;
                case 129:
                    devname = (String) msg.obj;
                    activity.tv_info.setText(devname + "断开连接失败");
                    break;
                case 144:
                    devname = (String) msg.obj;
                    activity.tv_info.setText(devname + "连接成功!");
                    break;
                case 30000003:
                    // Only re-enables the read button, leaving the status text unchanged.
                    connect_blueTooth.setEnabled(true);
                    break;
                case 90000001:
                    activity.tv_info.setText("服务器连接失败! 请检查网络。");
                    connect_blueTooth.setEnabled(true);
                    break;
                case 90000008:
                    // msg.obj must be a String; text containing "card" shows the lost-card
                    // message, and anything else must hold a decimal number after the first colon.
                    String strResult = (String) msg.obj;
                    if (strResult.indexOf("card") > -1) {
                        activity.tv_info.setText("读卡失败: " + "卡片丢失,或读取错误!");
                    } else {
                        String[] datas = strResult.split(":");
                        // Shows that number in hexadecimal; for example "x:255" splits into
                        // ["x","255"] and displays "ff".
                        activity.tv_info.setText("网络超时" + " 错误码: " + Integer.toHexString(new Integer(datas[1])));
                    }
                    connect_blueTooth.setEnabled(true);
                    break;
            }
        }

    }

    /**
     * The order of steps matters: init binds the views before uiHandler and the helper use them,
     * and mBlueReaderHelper must exist before initShareReference passes it the server settings.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_account_idcard);
        init();
        uiHandler = new MyHandler(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter the screen closes at once, so onStart never reaches
        // mBluetoothAdapter while it is null.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        isbule = false;
        openblueok = false;
        mBlueReaderHelper = new BlueReaderHelper(
                ExpertOpenAccountActivity.this,
                uiHandler
        );
        // Keeps the screen on while the activity is visible, so a card read in progress is not cut
        // off by the display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Restores the reader address saved by a previous device selection, so the user need not
        // pick the device again.
        Blueaddress = ShareReferenceSaver
                .getData(ExpertOpenAccountActivity.this, BLUE_ADDRESSKEY);
        System.out.println("========================Blueaddress = " + Blueaddress);
        initShareReference();
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitle("开户");

        findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
        findViewById(R.id.title_left_linear).setOnClickListener(this);

        read_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(ExpertOpenAccountActivity.this, "后续提供开户协议！", Toast.LENGTH_LONG)
                        .show();
            }
        });

    }

    /**
     * Applies an OCR result: arg1 must be 1 and obj a map whose "code" is "1" before the name, ID
     * number and address fields are filled; any other case shows a failure toast and tip.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            int validStatus = msg.arg1;

            if (validStatus == 1) {

                @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code;
                try {
                    // The "code" value may arrive as a String or an Integer, so the cast is
                    // retried as Integer and converted; an Integer 1 becomes "1".
                    code = (String) map.get("code");
                } catch (ClassCastException e) {
                    Log.e("OCR返回参数code类型转换错误", e.getMessage());
                    code = String.valueOf((Integer) map.get("code"));
                }
                if ("1".equals(code)) {
                    String realName = (String) map.get("real_name");// 姓名
                    String addr = (String) map.get("addr");// 地址
                    String idcode = (String) map.get("idcode");// 身份证号
                    open_count_name.setText(realName);
                    cust_name = realName;
                    open_idcard_no.setText(idcode);
                    open_account_address.setText(addr);
                    ocr_tip.setText("");
                    // Same rule as getGender: for 15 characters the last digit is used, for 18 the
                    // second to last, and an odd digit gives "1", an even one "2".
                    if (idcode != null && !"".equals(idcode)) {
                        if (idcode.length() == 15) {
                            String sex = idcode.substring(idcode.length() - 1);
                            int gender = Integer.parseInt(sex);
                            if (gender % 2 == 0) {
                                // 女
                                cust_gender = "2";
                                System.out.println("女");
                            } else {
                                // 男
                                cust_gender = "1";
                                System.out.println("男");
                            }
                        } else if (idcode.length() == 18) {
                            // The final character of an 18-character number is skipped, so a
                            // trailing letter never reaches parseInt; an ending of "…42X" reads
                            // "2" and gives "2".
                            String sex = idcode.substring(idcode.length() - 2,
                                    idcode.length() - 1);
                            int gender = Integer.parseInt(sex);
                            if (gender % 2 == 0) {
                                // 女
                                cust_gender = "2";
                                System.out.println("女");
                            } else {
                                // 男
                                cust_gender = "1";
                                System.out.println("男");
                            }
                        }
                    }
                } else {
                    Toast.makeText(ExpertOpenAccountActivity.this, "OCR校验不成功！", Toast.LENGTH_LONG)
                            .show();
                    ocr_tip.setText("身份证校验失败！");
                }
            } else {
                Toast.makeText(ExpertOpenAccountActivity.this, "OCR校验不成功！", Toast.LENGTH_LONG)
                        .show();
                ocr_tip.setText("身份证校验失败！");
            }
        }

    };

    /**
     * Reads the launch extras and binds the views; getExtras() must not be null, so the starting
     * intent has to carry these extras.
     */
    private void init() {

        // 获取传递过来的参数
        RegionId = this.getIntent().getExtras().getString("RegionId");
        System.out.println("预开户中regionId" + RegionId);
        RegionName = this.getIntent().getExtras().getString("RegionName");
        System.out.println("预开户中regionName" + RegionName);
        iccidStr = this.getIntent().getExtras().getString("iccid");
        phoneNum = this.getIntent().getExtras().getString("phoneNum");
        prepayFee = this.getIntent().getExtras().getString("prepayFee");

        handle_img = (ImageView) findViewById(R.id.handle_img);
        open_rule = (RadioButton) findViewById(R.id.open_rule);
        open_order_id = (TextView) findViewById(R.id.open_order_id);
        open_iccid = (EditText) findViewById(R.id.open_iccid);
        open_count_name = (TextView) findViewById(R.id.open_count_name);
        open_idcard_no = (TextView) findViewById(R.id.open_idcard_no);
        open_account_address = (TextView) findViewById(R.id.open_account_address);
        read_message = (TextView) findViewById(R.id.read_message);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        // Shows the ICCID from the launching screen; doclick compares the scan or the typed
        // characters against iccidStr, not against this field.
        open_iccid.setText(iccidStr);

        saoyisao = (TextView) this.findViewById(R.id.saoyisao);
        saoyisao.setOnClickListener(this);
        iccidb3 = (EditText) this.findViewById(R.id.iccidb3);
        // 蓝牙
        connect_blueTooth = (TextView) this.findViewById(R.id.connect_blueTooth);
        connect_blueTooth.setOnClickListener(this);
        setting_blueTooth = (TextView) this.findViewById(R.id.setting_blueTooth);
        setting_blueTooth.setOnClickListener(this);

        tv_info = (TextView) this.findViewById(R.id.tv_info);
        photoView = (ImageView) this.findViewById(R.id.iv_photo);

    }

    /**
     * Validates the form and calls loadData only when every check passes; each failed check shows
     * a toast and re-enables confirm_btn, which onClick disabled before calling here.
     */
    public void doclick() {
        String custName = open_count_name.getText().toString()
                .trim();// 姓名
        String certCode = open_idcard_no.getText().toString()
                .trim();
        String certAddr = open_account_address.getText().toString().trim();
        String iccId = open_iccid.getText().toString();
        boolean msg = false;

        // 验证
        if (saoresult == null) {
            // Without a scan, the user types the three ICCID characters into iccidb3, which are
            // read here.
            iccidb3str = iccidb3.getText().toString();
            if (custName.equals("")) {
                Toast.makeText(ExpertOpenAccountActivity.this, "用户姓名不能为空!", Toast.LENGTH_LONG).show();
                confirm_btn.setEnabled(true);
            } else if (certCode.equals("")) {
                Toast.makeText(ExpertOpenAccountActivity.this, "证件号码不能为空!", Toast.LENGTH_LONG).show();
                confirm_btn.setEnabled(true);
            } else if (iccidb3str.equals("")) {
                Toast.makeText(ExpertOpenAccountActivity.this, "扫描条形码获取iccid", Toast.LENGTH_LONG).show();
                confirm_btn.setEnabled(true);
            } else {
                Log.v("后台给出的iccid号：", iccidStr);
                // Takes the three characters before the last one; for iccidStr "ABCDEFG" this is
                // substring(3, 6), "DEF". iccidStr must have at least four characters.
                String iccidtemp = iccidStr.substring(iccidStr.length() - 4,
                        iccidStr.length() - 1);
                if (!iccidtemp.equals(iccidb3str)) {
                    Toast.makeText(ExpertOpenAccountActivity.this, "iccid后三位校验不通过!", Toast.LENGTH_LONG).show();
                    confirm_btn.setEnabled(true);
                } else if (certAddr.equals("")) {

                    Toast.makeText(ExpertOpenAccountActivity.this, "证件地址不能为空!", Toast.LENGTH_LONG).show();
                    confirm_btn.setEnabled(true);
                } else if (!open_rule.isChecked()) {
                    Toast.makeText(ExpertOpenAccountActivity.this, "请阅读并同意开户协议！", Toast.LENGTH_LONG)
                            .show();
                    confirm_btn.setEnabled(true);

                } else {
                    msg = true;
                }
                // Only the fully valid branch sets msg, so the request is sent at most once per
                // click.
                if (msg) {
                    loadData(custName);
                }
            }

        }
        // saoresult does not change inside this method, so only one of the two validation blocks
        // runs per call.
        if (saoresult != null) {
            if (custName.equals("")) {
                Toast.makeText(ExpertOpenAccountActivity.this, "用户姓名不能为空!", Toast.LENGTH_LONG).show();
                confirm_btn.setEnabled(true);
            } else if (certCode.equals("")) {
                Toast.makeText(ExpertOpenAccountActivity.this, "证件号码不能为空!", Toast.LENGTH_LONG).show();
                confirm_btn.setEnabled(true);
            } else if (iccidb3.getText().toString().equals("")) {
                Toast.makeText(ExpertOpenAccountActivity.this, "扫描条形码获取iccid", Toast.LENGTH_LONG).show();
                confirm_btn.setEnabled(true);

            } else {
                // 识别结果与接口提供的iccid比较
                String iccidtemp = iccidStr.substring(0, iccidStr.length() - 1);
                Log.v("后台给出的iccid号：", iccidStr);
                Log.v("iccidStr取后三位：", iccidtemp);
                Log.v("扫描结果：", saoresult);
                if (!iccidtemp.equals(saoresult)) {
                    Toast.makeText(ExpertOpenAccountActivity.this, "iccid校验不通过!", Toast.LENGTH_LONG).show();
                    confirm_btn.setEnabled(true);
                } else if (certAddr.equals("")) {
                    Toast.makeText(ExpertOpenAccountActivity.this, "证件地址不能为空!", Toast.LENGTH_LONG).show();
                    confirm_btn.setEnabled(true);
                } else if (!open_rule.isChecked()) {
                    Toast.makeText(ExpertOpenAccountActivity.this, "请阅读并同意开户协议！", Toast.LENGTH_LONG)
                            .show();
                    confirm_btn.setEnabled(true);
                } else {
                    msg = true;
                }
                if (msg) {
                    loadData(custName);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Disabled here to block double submits; every path through doclick and loadData
                // turns it back on.
                confirm_btn.setEnabled(false);
                doclick();
                break;
            case R.id.title_left_linear:
                finish();
                break;
            case R.id.setting_blueTooth:
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ExpertOpenAccountActivity.this);
                builder.setTitle("蓝牙设置");

                String[] setting = {"服务器设置", "连接蓝牙设备"};

                builder.setItems(setting, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens the server settings screen with request code 2; item 1
                        // opens the device list with REQUEST_CONNECT_DEVICE.
                        if (which == 0) {
                            Intent intents = new Intent();
                            intents.setClass(ExpertOpenAccountActivity.this,
                                    ActServerConfig.class);
                            ExpertOpenAccountActivity.this.startActivityForResult(intents, 2);
                            bSelServer = true;
                        }
                        if (which == 1) {
                            // Launch the DeviceListActivity to see devices and
                            // do scan
                            Intent serverIntent = new Intent();
                            serverIntent.setClass(ExpertOpenAccountActivity.this,
                                    com.valvalio.hodo.android.idcarreader.DeviceListActivity.class);
                            startActivityForResult(serverIntent,
                                    REQUEST_CONNECT_DEVICE);
                        }
                    }
                });
                builder.show();
                break;
            case R.id.connect_blueTooth:
                // Marks the read as a Bluetooth read before starting it; readCardBlueTooth itself
                // returns early if no device address is known.
                isbule = true;
                iselectNowtype = 3;
                readCardBlueTooth();
                break;

            // The scan result arrives in onActivityResult under SCANNING_REQUEST_CODE and fills
            // saoresult and iccidb3.
            case R.id.saoyisao:
                Intent intent = new Intent();
                intent.setClass(this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNING_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    // 开户请求的接口参数
    private void loadData(final String custName) {

        new EveAsyncTask(null) {

            @Override
            protected Object doInBackground() throws HttpException {
                System.out.println(phoneNum);
                String custName = open_count_name.getText().toString()
                        .trim();// 姓名
                String certType = "1";// 证件类型
                String certCode = open_idcard_no.getText().toString()
                        .trim();// 证件号码
                String certAddr = open_account_address.getText().toString().trim();
                String iccId = open_iccid.getText().toString();
                // 获取身份证照片
                // bm holds the photo from the last successful card read and is still null if no
                // card was read.
                String images = SaveUtil.bitmapToBase64(bm);
                // Recomputes the gender from the ID number now shown, overriding any value set
                // earlier by the OCR handler.
                cust_gender = getGender();
                System.out.println("===================上传到网厅的身份证图片字符串长度="
                        + images.length());
                // The phone number is passed twice, and the fee is sent as the string prepayFee
                // with "00" appended, so "50" becomes "5000".
                HDJsonBean bean = (new OpenSvcImpl()).openUser(RegionId,
                        custName, cust_gender, certType, certCode, certAddr,
                        phoneNum, RegionName, phoneNum, iccId,
                        prepayFee + "00", images);
                System.out.println(bean.toString());
                return bean;
            }

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(Object o) {
                stopProgressDialog();
                // Re-enabled on every outcome, a failed request or an unknown code too.
                confirm_btn.setEnabled(true);
                if (null != o) {
                    HDJsonBean json = (HDJsonBean) o;
                    // handleJson from BaseActivity decides whether the response is usable; when it
                    // returns null, nothing more happens here.
                    HDJsonBean jsonBean = handleJson(json);
                    if (null != jsonBean) {
                        // The result map is read from the original response json, not from the
                        // value returned by handleJson.
                        @SuppressWarnings("unchecked") Map<String, String> resultMap = (Map<String, String>) json
                                .dataToString("map");
                        code1 = resultMap.get("code");
                        // "0000" is success, "0001" carries a server message, and "0002" is a
                        // failed ID check. Any other code, or none, shows nothing more.
                        if ("0000".equals(code1)) {
                            Toast.makeText(ExpertOpenAccountActivity.this, "开户成功", Toast.LENGTH_LONG).show();
                            // Shows the order id on this screen as well as passing it on to the
                            // success screen.
                            open_order_id.setText(resultMap.get("orderId"));


                            Intent intent = new Intent();
                            intent.setClass(ExpertOpenAccountActivity.this, OpenAccountSuccessActivity.class);
                            intent.putExtra("prepayFee", prepayFee);
                            intent.putExtra("orderId", resultMap.get("orderId"));
                            intent.putExtra("phoneNum", phoneNum);
                            startActivity(intent);
                        } else if ("0001".equals(code1)) {

                            String errmessage = resultMap.get("message");
                            System.out.println("~~~~~~~~~~errmessage"
                                    + errmessage);
                            Toast.makeText(ExpertOpenAccountActivity.this, errmessage,
                                    Toast.LENGTH_LONG).show();
                        } else if ("0002".equals(code1)) {
                            Toast.makeText(ExpertOpenAccountActivity.this,
                                    "您的身份证信息未通过校验!", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "onActivityResult#requestCode:" + requestCode
                + "#resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == RESULT_OK) {
                    // Blueaddress takes the returned value whether or not it is valid; only a
                    // value matching the pattern is saved to shared preferences for later
                    // launches.
                    Blueaddress = data.getExtras()
                            .getString(com.valvalio.hodo.android.idcarreader.DeviceListActivity.EXTRA_DEVICE_ADDRESS);

                    // The pattern needs six pairs of hex digits separated by colons, for example
                    // "00:1A:2B:3C:4D:5E".
                    if (Blueaddress
                            .matches("([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])")) {
                        ShareReferenceSaver.saveData(ExpertOpenAccountActivity.this,
                                BLUE_ADDRESSKEY, Blueaddress);
                    } else {
                        tv_info.setText("address:" + Blueaddress + " is wrong, length = "
                                + Blueaddress.length());
                        return;
                    }
                }
                break;

            // Request code 2 is shared with the Bluetooth enable request from onStart; only result
            // code 100 from the settings screen is handled, and the platform's RESULT_OK (-1) and
            // RESULT_CANCELED (0) fall through.
            case 2:
                if (resultCode == 100) {
                    server_address = data.getExtras().getString("address");
                    server_port = data.getExtras().getInt("port");
                    Log.e("MAIN", "onActivityResult: " + server_address);
                    Log.e("MAIN", "onActivityResult: " + server_port);
                    // server_address is non-empty at this point, so initShareReference skips
                    // loading and only pushes the new address and port to the reader helper.
                    initShareReference();
                    bSelServer = false;
                }
                break;

            case SCANNING_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // A non-null result switches doclick to the full-ICCID comparison and shows
                    // the scanned value in iccidb3.
                    saoresult = bundle.getString("result");
                    if (saoresult != null) {
                        saoyisao.setText("您的iccid号为：");
                        iccidb3.setText(saoresult);
                    }
                }
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("blue", "activity onStart");

        // If BT is not on, request that it be enabled.
        if (!mBluetoothAdapter.isEnabled()) {
            Log.e("blue", "activity isEnabled");
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 2);
        }

    }

    @Override
    public void onStop() {
        Log.e("blue", "activity onStop");
        isNFC = false;
        super.onStop();

    }

    @Override
    public void onPause() {
        isNFC = false;
        Log.e("blue", "onPause");
        super.onPause();

    }

    /**
     * Loads the server address and port from shared preferences only while server_address is
     * empty, falling back to a built-in host and port 10002 when a stored value is blank, then
     * always passes both to the reader helper.
     */
    private void initShareReference() {
        if (server_address.length() <= 0) {
            if (ShareReferenceSaver.getData(this, SERVER_KEY1).trim().length() < 1) {
                server_address = "senter-online.cn";
            } else {
                server_address = ShareReferenceSaver.getData(this, SERVER_KEY1);
            }
            if (ShareReferenceSaver.getData(this, PORT_KEY1).trim().length() < 1) {
                server_port = 10002;
            } else {
                // A stored port that is not a decimal integer makes Integer.valueOf throw.
                server_port = Integer.valueOf(ShareReferenceSaver.getData(this, PORT_KEY1));
            }
        }
        mBlueReaderHelper.setServerAddress(server_address);
        mBlueReaderHelper.setServerPort(server_port);
    }

    /**
     * Starts a background card read only when a reader address is known and the helper reports the
     * connection open; otherwise it shows a toast and returns.
     */
    protected void readCardBlueTooth() {
        if (Blueaddress == null) {
            Toast.makeText(ExpertOpenAccountActivity.this, "请选择蓝牙设备，再读卡!", Toast.LENGTH_LONG).show();
            return;
        } else {
            if (Blueaddress.length() <= 0) {
                System.out.println("================Blueaddress = " + Blueaddress);
                Toast.makeText(ExpertOpenAccountActivity.this, "请选择蓝牙设备，再读卡!", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (mBlueReaderHelper.openBlueConnect(Blueaddress)) {
            // Stays disabled until BlueReadTask.onPostExecute or a MyHandler failure message
            // enables it again, so a second read cannot start while one is running.
            connect_blueTooth.setEnabled(false);

            // A new cached thread pool is created for each read.
            new BlueReadTask().executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            Toast.makeText(ExpertOpenAccountActivity.this, "请确认蓝牙设备已经连接，再读卡!", Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Maps the numeric status returned by the reader to text: -2, 1, 2 and 4 show a read failure,
     * -1 a server connection failure, 3 a network timeout and 5 a photo decoding failure; any
     * other value leaves tv_info unchanged.
     */
    private void readCardFailed(String strcardinfo) {
        int bret = Integer.parseInt(strcardinfo);
        switch (bret) {
            case -2:
                tv_info.setText("读卡失败!");
                break;
            case -1:
                tv_info.setText("服务器连接失败!");
                break;
            case 1:
                tv_info.setText("读卡失败!");
                break;
            case 2:
                tv_info.setText("读卡失败!");
                break;
            case 3:
                tv_info.setText("网络超时!");
                break;
            case 4:
                tv_info.setText("读卡失败!");
                break;
            case 5:
                tv_info.setText("照片解码失败!");
                break;
        }
    }

    /**
     * Copies the card's name, ID number and address into the form; the success text is shown even
     * when identityCard is null.
     */
    private void readCardSuccess(IdentityCardZ identityCard) {
        if (identityCard != null) {
            //身份证姓名
            open_count_name.setText(identityCard.name.trim());
            System.out.println("==========身份证姓名已读取");
            //身份证号码
            open_idcard_no.setText(identityCard.cardNo.trim());
            System.out.println("==========身份证号码已读取");
            //身份证地址
            open_account_address.setText(identityCard.address);
            System.out.println("==========身份证地址已读取");
        }
        tv_info.setText("读取成功!");
        android.util.Log.e("SENTER.STAGE_LOG", "读卡成功!");
    }

    /**
     * Derives the gender code from the ID number field: for 15 characters the last digit is used,
     * for 18 the second to last, and odd gives "1", even "2"; for example, an 18-character number
     * ending "…37X" uses "7" and returns "1". An empty field or any other length returns
     * cust_gender unchanged, "0" unless set earlier.
     */
    public String getGender() {
        String idcode = open_idcard_no.getText().toString()
                .trim();
        if (idcode != null && !"".equals(idcode)) {
            if (idcode.length() == 15) {
                String sex = idcode.substring(idcode.length() - 1);
                // A non-digit at the chosen position makes parseInt throw NumberFormatException.
                int gender = Integer.parseInt(sex);
                if (gender % 2 == 0) {
                    // 女
                    cust_gender = "2";
                    System.out.println("女");
                } else {
                    // 男
                    cust_gender = "1";
                    System.out.println("男");
                }
            } else if (idcode.length() == 18) {
                String sex = idcode.substring(idcode.length() - 2,
                        idcode.length() - 1);

                int gender = Integer.parseInt(sex);
                if (gender % 2 == 0) {
                    // 女
                    cust_gender = "2";
                    System.out.println("女");
                } else {
                    // 男
                    cust_gender = "1";
                    System.out.println("男");
                }
            }
        }
        return cust_gender;
    }


}

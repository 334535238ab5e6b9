/*
 * Runs the account-opening screen: it takes region, ICCID, phone number and prepay fee from the
 * launching intent, fills the customer's name, ID number and address from a Bluetooth ID-card
 * reader, and submits everything through OpenSvcImpl.openUser. A local SQLite table keeps three
 * server addresses (rows 1-3) and the reader's MAC (row 4); onCreate reads it, and
 * onActivityResult writes the MAC back after a device is picked. The confirm button is disabled on
 * tap, doclick validates the fields and the ICCID, and loadData sends the request in the
 * background. The button is re-enabled by every failed check and by the request's completion.
 * Bluetooth reads go through mHandler, which copies the reader's results into the views and keeps
 * the photo in bm for upload.
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.handle.open.svc.OpenSvcImpl;
import com.valvalio.hodo.android.client.ui.handle.open.util.SaveUtil;
import com.valvalio.hodo.android.idcarreader.DeviceListActivity;
import com.valvalio.hodo.android.saoclient.MipcaActivityCapture;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.otg.idcard.OTGReadCardAPI;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExpertOpenAccount1Activity extends BaseActivity implements View.OnClickListener{

	private String RegionId;
	private String RegionName;
	private ImageView handle_img;
	Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private RadioButton open_rule;
	private TextView open_order_id;
	private EditText open_iccid;
	private TextView open_count_name;
	private TextView open_idcard_no;
	private TextView open_account_address;
	private TextView read_message;
	private Button confirm_btn;

	public static final int TO_SIM_SELECT_BACK_PHONE = 5;

	/**
	 * ICCID supplied by the launching intent. Both ICCID checks in doclick take substrings of it,
	 * so it must be non-null; the typed-digits path also needs at least four characters.
	 */
	private String iccidStr = "";
	private String phoneNum;
	private String cust_name = "";
	/**
	 * Stays "0" unless the ID number is exactly 15 or 18 characters long, in which case the
	 * handler or getGender overwrites it with "1" or "2".
	 */
	private String cust_gender = "0";
	private String prepayFee;
	private String offId;
	private String code1;
	private static final String TAG = "ExpertOpenAccount1Activity";
	private static final int SETTING_SERVER_IP = 11;
	private static final int REQUEST_CODE = 1;
	private static final int SCANNING_REQUEST_CODE = 7;

	private TextView saoyisao;
	private EditText iccidb3;
	/**
	 * Null until a scan returns a result. Whether it is null decides which ICCID check doclick
	 * runs: the last-three-digits check or the full scanned-value check.
	 */
	private String saoresult;
	private String iccidb3str;

	private TextView connect_blueTooth;
	private TextView setting_blueTooth;

	/**
	 * The connect button only acts when this is 3.
	 */
	private int mode=3;

	private int readflag=0;
	private TextView tv_info;
	private ImageView photoView;
	private TextView ocr_tip;
	private BluetoothAdapter btAdapt;
	private OTGReadCardAPI ReadCardAPI;
	
	private String iccidresult;
	private static final int REQUEST_ENABLE_BT = 2;
	private static final int SETTING_BT = 22;
	public static Handler uiHandler;
	/**
	 * Reader MAC address, taken from row 4 of setipconfig and replaced when a device is picked.
	 * Because it is static, every instance of this activity shares the value.
	 */
	public static String addressmac="";


	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	/**
	 * Single table used for settings: rows 1-3 hold server addresses and row 4 holds the Bluetooth
	 * reader MAC, all in the IP column.
	 */
	public static String DB_CREATE_TABLE_IPCONFIG = "CREATE TABLE IF NOT EXISTS [setipconfig] ([ID] INTEGER PRIMARY KEY,[IP] VARCHAR)";
	private static DatabaseHelper mOpenHelper;
	private static SQLiteDatabase db;
	private static final int DB_VERSION=2;
	
	/**
	 * These keep their previous values, initially empty, when the matching row is missing.
	 */
	public static String remoteIPA = "";
	public static String remoteIPB = "";
	public static String remoteIPC = "";

	/**
	 * Assigned in onCreate before any DatabaseHelper is built, because the helper's constructor
	 * passes it as the database path.
	 */
	private static String DB_NAME;
    private ArrayList<String> IPArray=null;
    
    private NfcAdapter mAdapter = null;
    public static final String EXTRA_FILE_CHOOSER = "选择文件";
    public static final int   TO_SELECT_PHOTO=3;
	public static final int   TO_SELECT_BACK_PHONE=4;

    private ImageView idcard_back;
    private TextView idcard_back_path;
    private TextView sim_idcard_back_path;
    private TextView handle_img_path;
    private ImageView sim_idcard_back;
    private EditText open_iccid3;
    /**
     * Set only by a successful Bluetooth read (result 90); loadData Base64-encodes it as the
     * uploaded image.
     */
    private Bitmap bm;		//读卡返回的身份证照片
	

	/**
	 * Applies an identity-check result: arg1 must be 1 and the map's "code" must equal "1" before
	 * the name, ID number and address are copied into the views. Any other result shows a failure
	 * toast and tip.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int validStatus = msg.arg1;
			if(validStatus==1){
				@SuppressWarnings("unchecked")
				Map<String,Object> map = (Map<String, Object>)msg.obj;
				String code;
				try{
					 // The code value may arrive as a String or an Integer. On ClassCastException
					 // it is re-read as an Integer and turned into text, so both 1 and "1" pass.
					 code = (String)map.get("code");
				}catch(ClassCastException e){
					Log.e("OCR返回参数code类型转换错误", e.getMessage());
					code = String.valueOf((Integer)map.get("code"));
				}
				if("1".equals(code)){
					String realName = (String) map.get("real_name");
		        	String addr = (String)map.get("addr");
		        	String idcode = (String)map.get("idcode");
		        	open_count_name.setText(realName);
		        	cust_name = realName;
		        	open_idcard_no.setText(idcode);
		        	open_account_address.setText(addr);
		        	ocr_tip.setText("");
		        	
		        	//设置cust_gender
			    	if(idcode!=null && !"".equals(idcode)){
			    		// The gender digit is the last character of a 15-digit number, or the
			    		// second-to-last of an 18-digit one. For example, "...0123" in an 18-digit
			    		// number gives substring "2", which is even, so the value is "2"; an odd
			    		// digit gives "1". A non-digit in that position makes parseInt throw.
			    		if(idcode.length()==15){
			    			String sex = idcode.substring(idcode.length()-1);
			    			int gender=Integer.parseInt(sex);
			    			if(gender%2==0){
			    				cust_gender="2";
			    				System.out.println("女");
			    			}else{
			    				cust_gender="1";
			    				System.out.println("男");
			    			}
			    		}else if(idcode.length()==18){
			    			String sex = idcode.substring(idcode.length()-2, idcode.length()-1);
			    			int gender=Integer.parseInt(sex);
			    			if(gender%2==0){
			    				cust_gender="2";
			    				System.out.println("女");
			    			}else{
			    				cust_gender="1";
			    				System.out.println("男");
			    			}
			    		}

			    	}
				}else{
					 Toast.makeText(ExpertOpenAccount1Activity.this, "OCR校验不成功！", Toast.LENGTH_LONG).show();
					 ocr_tip.setText("身份证校验失败！");
				}
			}else{
				Toast.makeText(ExpertOpenAccount1Activity.this, "OCR校验不成功！", Toast.LENGTH_LONG).show();
				ocr_tip.setText("身份证校验失败！");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_account_idcard1);
		// init must run after setContentView, because it looks up the views in that layout.
		init();
		IPArray = new ArrayList<String>();
		
		// Set before the helper is constructed. Its constructor reads this static.
		DB_NAME="/sdcard/yishu/usingservice.db";
		mOpenHelper=new DatabaseHelper(this);
		db=mOpenHelper.getWritableDatabase();
		String sql="select IP from setipconfig where ID=1;";
		Cursor cur = db.rawQuery(sql, null);
		// moveToFirst is false on an empty result, so a missing row leaves the static unchanged.
		if (cur.moveToFirst() && !cur.isAfterLast()) {        
			remoteIPA=cur.getString(0).trim();
		}
		cur.close();
		sql="select IP from setipconfig where ID=2;";
		cur = db.rawQuery(sql, null);
		if (cur.moveToFirst() && !cur.isAfterLast()) {       
			remoteIPB=cur.getString(0).trim();
		}
		cur.close();
		sql="select IP from setipconfig where ID=3;";
		cur = db.rawQuery(sql, null);
		if (cur.moveToFirst() && !cur.isAfterLast()) {    
			remoteIPC=cur.getString(0).trim();
		}
		cur.close();
				
		sql="select IP from setipconfig where ID=4;";
		cur = db.rawQuery(sql, null);
		if (cur.moveToFirst() && !cur.isAfterLast())	{  
			addressmac=cur.getString(0).trim();
		}
		cur.close();
		// The database is closed once the four rows are read. onActivityResult opens a new helper
		// each time it needs the table.
		db.close();	
		mOpenHelper.close();
				
		// The reader API receives three literal entries here; the addresses just read from rows
		// 1-3 are not added to this list in onCreate.
		IPArray.add("203.0.113.10");
		IPArray.add("203.0.113.10");
		IPArray.add("203.0.113.10");
		btAdapt = BluetoothAdapter.getDefaultAdapter();
		ReadCardAPI = new OTGReadCardAPI(getApplicationContext(),IPArray);
		ReadCardAPI.setpathflag(2);

		mAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());

		if (!btAdapt.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		}
		// Gives the reader whatever MAC was loaded, or an empty string when row 4 is absent; the
		// connect button refuses to read in that case.
		ReadCardAPI.setmac(addressmac);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
		title.setTitle("开户");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);

		read_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ExpertOpenAccount1Activity.this,"后续提供开户协议！",Toast.LENGTH_LONG).show();
			}
		});
	}

	private void init(){
		// getExtras() must be non-null, so this activity has to be started with these extras.
		RegionId = getIntent().getExtras().getString("RegionId");
		System.out.println("预开户中regionId"+RegionId);
		RegionName = getIntent().getExtras().getString("RegionName");
		System.out.println("预开户中regionName"+RegionName);
		iccidStr = getIntent().getExtras().getString("iccid");
		phoneNum = getIntent().getExtras().getString("phoneNum");
		prepayFee = getIntent().getExtras().getString("prepayFee");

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
		open_iccid.setText(iccidStr);
		saoyisao=(TextView)findViewById(R.id.saoyisao);
		saoyisao.setOnClickListener(this);
		iccidb3=(EditText)findViewById(R.id.iccidb3);
		connect_blueTooth=(TextView)findViewById(R.id.connect_blueTooth);
		connect_blueTooth.setOnClickListener(this);
		setting_blueTooth=(TextView)findViewById(R.id.setting_blueTooth);
		setting_blueTooth.setOnClickListener(this);
		tv_info=(TextView)findViewById(R.id.tv_info);
		photoView=(ImageView) findViewById(R.id.iv_photo);
	}

	/**
	 * Checks run in this order: name, ID number, ICCID input, ICCID match, address, agreement box.
	 * The first failure shows a toast, re-enables confirm_btn and stops. Only when every check
	 * passes does loadData run, and loadData re-enables the button when it completes.
	 */
	public void doclick() {
		boolean msg=true;
		//判断必填项是否填写
		String custName = open_count_name.getText().toString().trim();
		String certCode = open_idcard_no.getText().toString().trim();
		String certAddr = open_account_address.getText().toString().trim();
		String iccId = open_iccid.getText().toString();

			// No scan result, so the user typed the digits into iccidb3. They are compared with
			// the three characters before the last one of iccidStr.
			if(saoresult==null){
				iccidb3str=iccidb3.getText().toString();
				if(custName.equals("")){
					Toast.makeText(ExpertOpenAccount1Activity.this, "用户姓名不能为空!", Toast.LENGTH_LONG).show();
					confirm_btn.setEnabled(true);
					return;
				}else if(certCode.equals("")){
					Toast.makeText(ExpertOpenAccount1Activity.this, "证件号码不能为空!", Toast.LENGTH_LONG).show();;
					confirm_btn.setEnabled(true);
					return;
				}else if(iccidb3str.equals("")){
					Toast.makeText(ExpertOpenAccount1Activity.this, "扫描条形码获取iccid", Toast.LENGTH_LONG).show();
					confirm_btn.setEnabled(true);
					return;
				}
				Log.v("后台给出的iccid号：",iccidStr);
				// For a 20-character iccidStr ending in "1234", substring(16, 19) is "123", so the
				// user must type "123".
				String iccidtemp  = iccidStr.substring(iccidStr.length()-4,iccidStr.length()-1);
				if(!(iccidtemp.equals(iccidb3str))){
					Toast.makeText(ExpertOpenAccount1Activity.this, "iccid后三位校验不通过!", Toast.LENGTH_LONG).show();
					confirm_btn.setEnabled(true);
					return;
				}

				if(certAddr.equals("")){
					Toast.makeText(ExpertOpenAccount1Activity.this, "证件地址不能为空!", Toast.LENGTH_LONG).show();;
					confirm_btn.setEnabled(true);
					return;
				}else if(open_rule.isChecked()==false){
					Toast.makeText(this, "请阅读并同意开户协议！", Toast.LENGTH_LONG).show();
					confirm_btn.setEnabled(true);
					return;
				}
				if(msg){
					loadData(custName);
				}
		}
		if(saoresult!=null){
			if(custName.equals("")){
				Toast.makeText(ExpertOpenAccount1Activity.this, "用户姓名不能为空!", Toast.LENGTH_LONG).show();
				confirm_btn.setEnabled(true);
			}else if(certCode.equals("")){
				Toast.makeText(ExpertOpenAccount1Activity.this, "证件号码不能为空!", Toast.LENGTH_LONG).show();;
				confirm_btn.setEnabled(true);
			}else if(iccidb3.getText().toString().equals("")){
				Toast.makeText(ExpertOpenAccount1Activity.this, "扫描条形码获取iccid", Toast.LENGTH_LONG).show();;
				confirm_btn.setEnabled(true);
			}
			else{
			// A scanned value must equal all of iccidStr except its last character. For "...1234"
			// the scan must read "...123".
			String iccidtemp = iccidStr.substring(0, iccidStr.length()-1);
			Log.v("后台给出的iccid号：",iccidStr);
			Log.v("iccidStr取后三位：",iccidtemp);
			Log.v("扫描结果：",saoresult);
			if(!iccidtemp.equals(saoresult)){
				Toast.makeText(ExpertOpenAccount1Activity.this, "iccid校验不通过!", Toast.LENGTH_LONG).show();;
				confirm_btn.setEnabled(true);
			}else if(certAddr.equals("")){
				Toast.makeText(ExpertOpenAccount1Activity.this, "证件地址不能为空!", Toast.LENGTH_LONG).show();;
				confirm_btn.setEnabled(true);
			}else if(open_rule.isChecked()==false){
				Toast.makeText(this, "请阅读并同意开户协议！", Toast.LENGTH_LONG).show();
				confirm_btn.setEnabled(true);
			}else if(msg){
				loadData(custName);
			}
		}}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// Disabled before validation so that a second tap cannot start a second submission;
			// each failing check in doclick and onPostExecute in loadData enable it again.
			confirm_btn.setEnabled(false);
			doclick();
			break;
		case R.id.title_left_linear:
			finish();
			break;
			case R.id.setting_blueTooth:
				Intent serverIntent2 = new Intent(ExpertOpenAccount1Activity.this, DeviceListActivity.class);
				startActivityForResult(serverIntent2, SETTING_BT);

			break;
		case R.id.connect_blueTooth:

			if (mode == 3) {
				if(readflag==0) {
					tv_info.setVisibility(View.VISIBLE);
				}

				// Anything shorter than 10 characters counts as no reader chosen; a full MAC such
				// as "AA:BB:CC:DD:EE:FF" has 17.
				if(addressmac.length()<10)
				{
					new AlertDialog.Builder(ExpertOpenAccount1Activity.this).setTitle("提示").
							setMessage("未设置蓝牙读卡设备！").setPositiveButton("确定", null).show();
					connect_blueTooth.setEnabled(true);
					connect_blueTooth.setFocusable(true);
					readflag=0;
					tv_info.setVisibility(View.VISIBLE);
					break;
				}

				connect_blueTooth.setEnabled(false);
				connect_blueTooth.setFocusable(false);
				// The read is posted with no delay, so it runs on a later pass of the main looper,
				// after the disabled button state has been applied.
				mHandler.sendEmptyMessageDelayed(MESSAGE_VALID_BTBUTTON, 0);
			}

			break;

		case R.id.saoyisao:
			Intent intent =new Intent();
			intent.setClass(ExpertOpenAccount1Activity.this, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNING_REQUEST_CODE);
			break;
		}
	}

	/**
	 * An empty array returns null without decoding; BitmapFactory also returns null when the bytes
	 * are not a decodable image.
	 */
	public android.graphics.Bitmap Bytes2Bimap(byte[] b) {
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	private void stopNFC_Listener() {

		mAdapter.disableForegroundDispatch(this);

	}

	/**
	 * Sends the open-account request on EveAsyncTask's background path, showing a progress dialog
	 * around it. The form values are re-read from the views at send time, and cust_gender is
	 * recomputed from the ID number just before the call.
	 */
	private void loadData(final String custName) {
		new EveAsyncTask(null) {
			@Override
			protected Object doInBackground() throws HttpException {
				System.out.println(phoneNum);
				String custName = open_count_name.getText().toString().trim();
				String certType = "1";
				String certCode = open_idcard_no.getText().toString().trim();
				String certAddr = open_account_address.getText().toString().trim();
				String iccId = open_iccid.getText().toString();
				String images = "";
				
				images = SaveUtil.bitmapToBase64(bm);
				
				//调用getGender()获取cust_gender值
				cust_gender=getGender();
				
				System.out.println("===================上传到网厅的身份证图片字符串长度="+images.length());
				OpenSvcImpl impl = new OpenSvcImpl();
				// prepayFee gets "00" appended as text, so "50" is sent as "5000".
				HDJsonBean bean = impl.openUser(RegionId, custName, cust_gender,
						certType, certCode, certAddr, phoneNum,
						RegionName, phoneNum, iccId ,prepayFee+"00", images);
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
					HDJsonBean jsonBean = handleJson(json);
					if (jsonBean != null) {
						// Reached only when handleJson returns non-null. The response map's "code"
						// selects the outcome.
						Map<String, String> resultMap = (Map<String, String>) json.dataToString("map");

						code1 = resultMap.get("code");
						// "0000" opens the success screen with the fee, order id and phone number;
						// "0001" shows the server's message; "0002" reports a failed ID check. Any
						// other code only re-enables the button.
						if ("0000".equals(code1)) {
							Toast.makeText(ExpertOpenAccount1Activity.this, "开户成功",
									Toast.LENGTH_LONG).show();
							open_order_id.setText(resultMap
									.get("orderId"));
							Intent intent = new Intent();
							intent.setClass(ExpertOpenAccount1Activity.this,
									OpenAccountSuccessActivity.class);
							
							intent.putExtra("prepayFee", prepayFee);
							intent.putExtra("orderId", resultMap.get("orderId"));
							intent.putExtra("phoneNum", phoneNum);
							startActivity(intent);

						} else if("0001".equals(code1)){
							String errmessage = resultMap.get("message");
							System.out.println("~~~~~~~~~~errmessage"+errmessage);
							Toast.makeText(ExpertOpenAccount1Activity.this, errmessage, Toast.LENGTH_LONG).show();
						} else if("0002".equals(code1)){
							Toast.makeText(ExpertOpenAccount1Activity.this,"您的身份证信息未通过校验!",Toast.LENGTH_LONG).show();
						}
					}

				}
			}

		}.execute();
	}

	public static final int MESSAGE_VALID_NFCBUTTON = 16;
	public static final int MESSAGE_VALID_BTBUTTON = 17;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "onActivityResult#requestCode:" + requestCode
				+ "#resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		// Each request code is handled on its own. The switch and the following ifs never match
		// the same code.
		switch (requestCode) {
			case SCANNING_REQUEST_CODE:
				// data is read only on RESULT_OK. A non-null result also changes the scan label
				// and fills iccidb3, switching doclick to the full-match check.
				if(resultCode == RESULT_OK){
					Bundle bundle = data.getExtras();
					saoresult = bundle.getString("result");
					if(saoresult!=null){
						saoyisao.setText("您的iccid号为：");
						iccidb3.setText(saoresult);
					}
				}
				break;
		}
			if (requestCode == SETTING_BT) {

				// A cancelled device picker returns here before data is touched, so the stored MAC
				// is kept.
				if(resultCode != RESULT_OK){
					return;
				}
				// Get the device MAC address
				String address = data.getStringExtra(EXTRA_DEVICE_ADDRESS);

				mOpenHelper=new DatabaseHelper(this);
				db=mOpenHelper.getWritableDatabase();
				String sql="select IP from setipconfig where ID=4;";
				// p becomes 1 when row 4 already exists. That row is then updated instead of
				// inserted, which keeps the table at one MAC row.
				int p=0;
				Cursor cur = db.rawQuery(sql, null);
				if (cur.moveToFirst() && !cur.isAfterLast()) {
					p++;
				}
				cur.close();

				if(p==0) {
					sql = "insert into setipconfig (ID,IP) values(4,?);";
					db.execSQL(sql, new Object[]{address});
				}
				else {
					String sql1 = "update setipconfig set IP=? where ID=4;";
					db.execSQL(sql1, new Object[]{address});
				}

				db.close();
				mOpenHelper.close();

				// The new MAC is stored in the database, in the shared static, and in the reader
				// API, so the next connect tap uses it at once.
				addressmac=address;
				System.out.println("========address="+address);
				ReadCardAPI.setmac(address);

			}

		// Rebuilds IPArray from rows 1-3 after the server-address screen returns; missing rows
		// contribute their previous static values.
		if (requestCode == SETTING_SERVER_IP) {

			IPArray.clear();
			mOpenHelper=new DatabaseHelper(this);
			db=mOpenHelper.getWritableDatabase();
			String sql="select IP from setipconfig where ID=1;";
			Cursor cur = db.rawQuery(sql, null);
			if (cur.moveToFirst() && !cur.isAfterLast())
			{
				remoteIPA=cur.getString(0).trim();
			}
			cur.close();
			sql="select IP from setipconfig where ID=2;";
			cur = db.rawQuery(sql, null);
			if (cur.moveToFirst() && !cur.isAfterLast())
			{
				remoteIPB=cur.getString(0).trim();
			}
			cur.close();
			sql="select IP from setipconfig where ID=3;";
			cur = db.rawQuery(sql, null);
			if (cur.moveToFirst() && !cur.isAfterLast())
			{
				remoteIPC=cur.getString(0).trim();
			}
			cur.close();

			db.close();
			mOpenHelper.close();

			IPArray.add(remoteIPA);
			IPArray.add(remoteIPB);
			IPArray.add(remoteIPC);

		}
	}

/**
 * Performs the Bluetooth read started by the connect button. It re-applies addressmac before every
 * read, so a newly picked device is used.
 */
private final Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MESSAGE_VALID_BTBUTTON: {
				ReadCardAPI.setmac(addressmac);
				int tt = ReadCardAPI.BtReadCard(btAdapt);
				Log.e("For Test", " ReadCard TT=" + tt);

				// Codes 2, 41, 42 and 43 each show their own dialog. Any other value except 90
				// shows nothing beyond the failure text below.
				if (tt == 2) {
					new AlertDialog.Builder(ExpertOpenAccount1Activity.this).setTitle("提示").
							setMessage("接收数据超时！").setPositiveButton("确定", null).show();
				}

				if (tt == 41) {
					new AlertDialog.Builder(ExpertOpenAccount1Activity.this).setTitle("提示").
							setMessage("读卡失败！").setPositiveButton("确定", null).show();
				}

				if (tt == 42) {
					new AlertDialog.Builder(ExpertOpenAccount1Activity.this).setTitle("提示").
							setMessage("没有找到服务器！").setPositiveButton("确定", null).show();
				}

				if (tt == 43) {
					new AlertDialog.Builder(ExpertOpenAccount1Activity.this).setTitle("提示").
							setMessage("服务器忙！").setPositiveButton("确定", null).show();
				}

				// Success: the card's name, address, number and photo are copied in, and the
				// reader is released after the data is taken.
				if (tt == 90) {

					open_count_name.setText(ReadCardAPI.Name());
					open_account_address.setText(ReadCardAPI.Address());
					open_idcard_no.setText(ReadCardAPI.CardNo());
					bm = Bytes2Bimap(ReadCardAPI.GetImage());
					photoView.setImageBitmap(bm);
					connect_blueTooth.setEnabled(true);
					connect_blueTooth.setFocusable(true);
					ReadCardAPI.release();
				}


				// Runs after every outcome: the button is usable again, readflag returns to 0, and
				// the info text reports success only for 90.
				connect_blueTooth.setEnabled(true);
				connect_blueTooth.setFocusable(true);
				readflag=0;
				tv_info.setText(tt == 90 ? "读卡成功" : "读卡失败");
				break;
			}
		}
	}
};


	/**
	 * Same digit rule as the result handler. Returns the previous cust_gender when the field is
	 * empty or not 15 or 18 characters long.
	 */
	public String getGender(){
		String idcode = open_idcard_no.getText().toString().trim();
		if(idcode!=null && !"".equals(idcode)){
			if(idcode.length()==15){
				String sex = idcode.substring(idcode.length()-1);
				int gender=Integer.parseInt(sex);
				if(gender%2==0){
					cust_gender="2";
					System.out.println("女");
				}else{
					cust_gender="1";
					System.out.println("男");
				}
			}else if(idcode.length()==18){
				String sex = idcode.substring(idcode.length()-2, idcode.length()-1);
				int gender=Integer.parseInt(sex);
				if(gender%2==0){
					cust_gender="2";
					System.out.println("女");
				}else{
					cust_gender="1";
					System.out.println("男");
				}
			}

		}
		return cust_gender;
	}

	/**
	 * Opens the database at the static DB_NAME path. onCreate builds setipconfig only when the
	 * file is first created, and onUpgrade leaves existing tables as they are.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.e("ERROR","test here DBOperation this channel onCreate");

			db.execSQL(DB_CREATE_TABLE_IPCONFIG);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Holds a reference to an activity but adds no message handling of its own.
	 */
	class MyHandler extends Handler {
		private ExpertOpenAccount1Activity activity;

		MyHandler(ExpertOpenAccount1Activity activity) {
			this.activity = activity;
		}
	}
}

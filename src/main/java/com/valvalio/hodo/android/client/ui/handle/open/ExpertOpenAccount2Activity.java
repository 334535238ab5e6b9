/*
 * Runs the account-opening screen: it reads an ID card through a Bluetooth reader client, fills
 * the name, ID number and address views, and checks a scanned or typed ICCID against the one
 * passed in the intent. It then submits everything through OpenSvcImpl.openUser. onCreate starts
 * the reader client, and onResume connects it to the MAC address from the intent. The connect
 * button starts a GetDataThread that reports each step to the UI handler, which writes the fields
 * and the photo bitmap. The confirm button runs doclick, which validates and then calls loadData,
 * an async upload that opens OpenAccountSuccessActivity on code "0000".
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.valvalio.hodo.android.saoclient.MipcaActivityCapture;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.sdses.BtReaderClient;
import com.sdses.IClientCallBack;
import com.sdses.globalEnum;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Expects intent extras NAME, MAC, RegionId, RegionName, iccid, phoneNum and prepayFee; onCreate
 * and init both read getExtras() without a null check.
 */
public class ExpertOpenAccount2Activity extends BaseActivity implements
		View.OnClickListener {
	private String RegionId;
	private String RegionName;
	private static final String TAG = "ExpertOpenAccount1Activity";
	/**
	 * Attempt counter for the read loop, reset to 0 at the start of every GetDataThread run.
	 */
	private int readCount = 0;
	private int okCount = 0;
	private int errorCount = 0;
	/**
	 * Upper bound on search/select/read attempts per run; with the 50 ms sleep between failed
	 * attempts, 100 attempts spend at least 5000 ms sleeping.
	 */
	private int iNeedReadCount = 100;
	private boolean bStopReadCard = false;

	/**
	 * Raw card record; replaced on the read thread by GetCardInfoBytes and read back by the UI
	 * handler when it fills the text fields.
	 */
	private byte[] cardInfo = new byte[256];
	private Context context;
	public static final int TO_SELECT_PHOTO = 3;
	public static final String EXTRA_FILE_CHOOSER = "选择文件";
	private ImageView photoView;

	public static Handler uiHandler;

	public static final int TO_SELECT_BACK_PHONE = 4;
	public static final int TO_SIM_SELECT_BACK_PHONE = 5;
	private ImageView handle_img;
	private ImageView sim_idcard_back;
	private ImageView idcard_back;
	private TextView open_order_id;
	private RadioButton open_rule;
	private Button confirm_btn;
	private static final int REQUEST_CODE = 1;

	private TextView read_message;

	private TextView open_account_address;

	private TextView open_idcard_no;
	private TextView open_count_name;

	private String code1;
	private EditText open_iccid;
	private EditText open_iccid3;
	private EditText iccidb3;

	private String iccidb3str;
	private String iccidresult;
	private String offId;

	private TextView saoyisao;
	private static final int SCANNING_REQUEST_CODE = 7;
	/**
	 * Stays null until a scan returns a result; doclick chooses its ICCID check by whether this is
	 * null.
	 */
	private String saoresult;

	private BtReaderClient mClient;
	private TextView tv_info;

	private TextView idcard_back_path;

	private TextView sim_idcard_back_path;
	private TextView handle_img_path;

	/**
	 * ICCID passed in by the previous screen; doclick compares scanned or typed values against
	 * parts of it.
	 */
	private String iccidStr = "";
	private String cust_name = "";
	/**
	 * Gender code sent with the request: "1" for an odd gender digit, "2" for even, and "0" until
	 * a 15- or 18-character ID number has been parsed.
	 */
	private String cust_gender = "0";

	private String phoneNum;
	private String prepayFee;

	private TextView setting_blueTooth;
	private TextView connect_blueTooth;
	private TextView ocr_tip;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.open_account_idcard2);

		// open_account_layout init View
		init();

		context = this.getApplicationContext();

		// The client is created once and receives the connection-state callback before Start, so
		// onBtState can update tv_info from the first connection attempt.
		if (mClient == null) {
			mClient = new BtReaderClient(this);
		}

		mBtState = new ReceiveBtStateData();
		mClient.setCallBack(mBtState);
		mClient.Start();

		m_soundSucess = MediaPlayer.create(ExpertOpenAccount2Activity.this, R.raw.success);
		m_soundError = MediaPlayer.create(ExpertOpenAccount2Activity.this, R.raw.error);

		// 连接指定主机号
		Bundle bunde = this.getIntent().getExtras();
		// The reader's MAC comes from the launching intent; onResume passes strAddress to
		// connectBt each time the screen returns to the foreground.
		strName = bunde.getString("NAME");
		strAddress = bunde.getString("MAC");

		tv_info.append(strAddress + "......\n");

		// 检测是否存在蓝牙设备
		btAdapt = BluetoothAdapter.getDefaultAdapter();
		// Without an adapter, or with Bluetooth not on, the screen finishes; only the else branch
		// sets the title and click listeners.
		if (btAdapt == null) {
			tv_info.append("本机无蓝牙，连接失败" + "\n");
			this.finish();
		} else if (btAdapt.getState() != BluetoothAdapter.STATE_ON) {
			tv_info.append("本机蓝牙状态不正常，连接失败" + "\n");
			this.finish();
		} else {
			CommonTitleView title_re = (CommonTitleView) findViewById(R.id.title);
			title_re.setTitle("开户");
			findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_linear).setOnClickListener(this);

			read_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Toast.makeText(ExpertOpenAccount2Activity.this,
							"后续提供开户协议！", Toast.LENGTH_LONG).show();
				}
			});
		}

	}

	Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	private void init() {
		// Copies all business parameters from the intent extras into fields before any view is
		// used, so loadData and doclick can read them later.
		RegionId = this.getIntent().getExtras().getString("RegionId");// 获取业务所需参数
		System.out.println("预开户中regionId" + RegionId);
		RegionName = this.getIntent().getExtras().getString("RegionName");
		System.out.println("预开户中regionName" + RegionName);
		iccidStr = this.getIntent().getExtras().getString("iccid");
		phoneNum = this.getIntent().getExtras().getString("phoneNum");
		prepayFee = this.getIntent().getExtras().getString("prepayFee");
		strName = this.getIntent().getExtras().getString("NAME");
		strAddress = this.getIntent().getExtras().getString("MAC");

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

		// Shows the ICCID that was passed in; the value the user must confirm goes into iccidb3.
		open_iccid.setText(iccidStr);

		saoyisao = (TextView) findViewById(R.id.saoyisao);
		saoyisao.setOnClickListener(this);

		iccidb3 = (EditText) findViewById(R.id.iccidb3);

		connect_blueTooth = (TextView) findViewById(R.id.connect_blueTooth);
		connect_blueTooth.setOnClickListener(this);

		setting_blueTooth = (TextView) findViewById(R.id.setting_blueTooth);
		setting_blueTooth.setOnClickListener(this);

		tv_info = (TextView) findViewById(R.id.tv_info);

		photoView = (ImageView) findViewById(R.id.iv_photo);
	}

	/**
	 * Background card read: it loops search, select and read on mClient until a read succeeds or
	 * the attempt limit is reached, posting a message code to handler after each step.
	 */
	private class GetDataThread implements Runnable {
		private Message msg;
		private String data = null;
		private int count = 0;
		private String wltPath = "";
		private String termBPath = "";
		private boolean bRet = false;
		globalEnum ge = globalEnum.GetIndentiyCardData_GetData_Failed;

		public GetDataThread() {
		}

		@Override
		public void run() {
			if (mClient != null) {
				try {
					// When the shell flag is false the thread returns before the loop starts.
					if (!mClient.bShellOk) {
						return;
					}
					Log.w("ComShell", "after  bShellOk");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.w("ComShell", "mClient null");
			}
			try {
				readCount = 0;
				okCount = 0;
				// When mClient is null the first SearchCard call throws, the generic catch takes
				// it, and the finally block still posts 110.
				while (!bStopReadCard && readCount < iNeedReadCount) {
					readCount++;
					Log.w("ComShell", "GetDataThread while...");
					bRet = mClient.SearchCard();
					if (bRet) {
						// Codes 1 to 5 are posted after each step, but handler's switch has no
						// case for them, so they change nothing on screen.
						msg = handler.obtainMessage(1, data);
						handler.sendMessage(msg);

						bRet = mClient.SelectCard();
						if (bRet) {
							msg = handler.obtainMessage(2, data);
							handler.sendMessage(msg);

							// Only GetDataSuccess counts as a read; any other enum value posts 6
							// ("read failed") and the loop tries again.
							ge = mClient.ReadCard();

							if (ge == globalEnum.GetDataSuccess) {
								msg = handler.obtainMessage(3, data);
								handler.sendMessage(msg);

								okCount++;
								// The formatted string sent as message 0 is only tested for null
								// by the handler, which reads the fields again from cardInfo.
								cardInfo = mClient.GetCardInfoBytes();
								data = String
										.format("姓名：%s 性别：%s 民族：%s 出生日期：%s 住址：%s 身份证号：%s 签发机关：%s 有效期：%s-%s",
												mClient.GetName(cardInfo),
												mClient.GetGender(cardInfo),
												mClient.GetNational(cardInfo),
												mClient.GetBirthday(cardInfo),
												mClient.GetAddress(cardInfo),
												mClient.GetIndentityCard(cardInfo),
												mClient.GetIssued(cardInfo),
												mClient.GetStartDate(cardInfo),
												mClient.GetEndDate(cardInfo));
								msg = handler.obtainMessage(0, data);
								handler.sendMessage(msg);

								wltPath = "/data/data/com.valvalio.hodo.android/files/";
								termBPath = "/mnt/sdcard/";
								// GetPic writes zp.bmp into wltPath; a positive result means the
								// photo can be decoded, -5 and -1 map to messages 101 and 102.
								int nret = mClient.GetPic(wltPath, termBPath);
								if (nret > 0) {
									bm = BitmapFactory
											.decodeFile("/data/data/com.valvalio.hodo.android/files/zp.bmp");
									msg = handler.obtainMessage(100, bm);
									handler.sendMessage(msg);
									break;
								} else if (nret == -5) {
									msg = handler.obtainMessage(101, data);
									handler.sendMessage(msg);
									break; // 授权文件不正确
								} else if (nret == -1) {
									msg = handler.obtainMessage(102, data);
									handler.sendMessage(msg);
									break; // 照片原始数据不正确
								}
								// After a successful read the loop ends whatever GetPic returned,
								// so any other return code leaves no photo and posts no photo
								// message.
								break;
							} else {
								Log.w("ComShell", "GetDataThread readCard error");
								msg = handler.obtainMessage(6, data);
								handler.sendMessage(msg);
							}
						} else {
							Log.w("ComShell", "GetDataThread selectCard error");
							msg = handler.obtainMessage(5, data);
							handler.sendMessage(msg);
						}
					} else {
						Log.w("ComShell", "GetDataThread searchCard error");
						msg = handler.obtainMessage(4, data);
						handler.sendMessage(msg);
					}
					// Pause between failed attempts only; a successful read has already broken out
					// of the loop.
					Thread.sleep(50);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Sent after the loop whether or not a card was read, and after a failed read too.
				// The UI handler re-enables the connect button on it.
				msg = handler.obtainMessage(110, data);
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.w("ComShell", "In ReadCardActivity onResume....");
		if (null != mClient) {
			// Reconnects on each resume because onPause always disconnects; the result is only
			// logged, and the connection state reaches the UI through onBtState.
			boolean b = mClient.connectBt(strAddress);
			if (b)
				Log.w("ComShell", "onResume connectBt is true;");
			else
				Log.w("ComShell", "onResume connectBt is false;");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.w("ComShell", "In ReadCardActivity onPause....");
		if (null != mClient) {
			// Drops the reader link whenever the screen leaves the foreground; onResume restores
			// it.
			mClient.disconnectBt();
			if (bConnect) {
				bConnect = false;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees both sound players created in onCreate.
		if (m_soundSucess != null) {
			m_soundSucess.release();
		}
		if (m_soundError != null) {
			m_soundError.release();
		}
	}

	MediaPlayer m_soundError;

	MediaPlayer m_soundSucess;
	private String strName = null;
	private String strAddress = null;

	private IClientCallBack mBtState;

	/**
	 * Shows connected or failed in tv_info for each state change reported by the reader client.
	 */
	class ReceiveBtStateData implements IClientCallBack {
		@Override
		public void onBtState(boolean is_connect) {
			if (is_connect) {
				tv_info.setText("蓝牙连接成功");
			} else if (!is_connect) {
				tv_info.setText("蓝牙连接失败");
			}
		}
	}

	class MyHandler extends Handler {
		private ExpertOpenAccount2Activity activity;

		MyHandler(ExpertOpenAccount2Activity activity) {
			this.activity = activity;
		}
	}

	private Bitmap bm;
	BluetoothAdapter btAdapt = null;
	BluetoothSocket btSocket = null;

	Boolean bConnect = false;

	int nNeed = 0;
	byte[] bRecv = new byte[1024];
	int nRecved = 0;

	// OCR识别结果回填姓名、证件号、地址并推算性别
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Expects arg1 == 1 and a Map in obj with code, real_name, addr and idcode; any other
			// arg1 value shows the OCR failure toast.
			int validStatus = msg.arg1;
			if (validStatus == 1) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code;
				try {
					// The "code" entry may arrive as a String or an Integer; the cast failure path
					// turns Integer 1 into "1" so the same check works.
					code = (String) map.get("code");
				} catch (ClassCastException e) {
					Log.e("OCR返回参数code类型转换错误", e.getMessage());
					code = String.valueOf((Integer) map.get("code"));
				}
				if ("1".equals(code)) {
					String realName = (String) map.get("real_name");
					String addr = (String) map.get("addr");
					String idcode = (String) map.get("idcode");
					open_count_name.setText(realName);
					cust_name = realName;
					open_idcard_no.setText(idcode);
					open_account_address.setText(addr);
					ocr_tip.setText("");
					if (idcode != null && !"".equals(idcode)) {
						// For a 15-character ID number the last digit gives gender, e.g. a final
						// "7" is odd, so cust_gender becomes "1".
						if (idcode.length() == 15) {
							String sex = idcode.substring(idcode.length() - 1);
							int gender = Integer.parseInt(sex);
							if ((gender % 2) == 0) {
								cust_gender = "2";
								System.out.println("女");
							} else {
								cust_gender = "1";
								System.out.println("男");
							}
						} else if (idcode.length() == 18) {
							// For an 18-character ID number the second-to-last character is used,
							// because the last is a check character; for "...1234" the digit is
							// "3", odd, so "1".
							String sex = idcode.substring(idcode.length() - 2,
									idcode.length() - 1);
							int gender = Integer.parseInt(sex);
							if ((gender % 2) == 0) {
								cust_gender = "2";
								System.out.println("女");
							} else {
								cust_gender = "1";
								System.out.println("男");
							}
						}
					}
				} else {
					Toast.makeText(ExpertOpenAccount2Activity.this,
							"OCR校验不成功！", Toast.LENGTH_LONG).show();
					ocr_tip.setText("身份证校验失败！");
				}
			} else {
				Toast.makeText(ExpertOpenAccount2Activity.this,
						"OCR校验不成功！", Toast.LENGTH_LONG).show();
				ocr_tip.setText("身份证校验失败！");
			}
		}
	};

	public Handler handler = new Handler() {
		private Calendar t;
		private int t_sec1, t_sec2;
		private int t_msec1, t_msec2;
		private String data;
		private Bitmap bm;

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread and receives every message from GetDataThread; codes 87 and
			// 88 are never posted by the shown code.
			switch (msg.what) {
			case 0: {
				data = (String) msg.obj;
				if (null != data) {
					try {
						// Reads from the activity's cardInfo, which the read thread set before it
						// posted message 0.
						open_count_name.setText(mClient
								.GetName(ExpertOpenAccount2Activity.this.cardInfo));
						open_account_address.setText(mClient.GetAddress(ExpertOpenAccount2Activity.this.cardInfo));
						open_idcard_no.setText(mClient.GetIndentityCard(ExpertOpenAccount2Activity.this.cardInfo));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				break;
			}

			case 6: {
				tv_info.setText("读卡失败");
				break;
			}

			case 87: {
				tv_info.setText("读卡初始化中，请稍候...");
				break;
			}

			case 88: {
				tv_info.setText("机具信息监听中...");
				break;
			}

			case 100: {// 此时可更新照片.
				bm = (Bitmap) msg.obj;
				photoView.setImageBitmap(bm);

				tv_info.setText("读卡完成");

				// Context.deleteFile removes zp.bmp from the app's files directory once the bitmap
				// is on screen; the decoded Bitmap in bm stays in memory for the upload.
				deleteFile("zp.bmp");
				break;
			}

			case 101: {
				tv_info.setText("照片解码授权文件不正确");
				break;
			}

			case 102: {
				tv_info.setText("照片原始数据不正确");
				break;
			}

			case 110: {
				connect_blueTooth.setEnabled(true);
				break;
			}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// The button stays disabled while a request is pending. Every failed check below
			// re-enables it, and so does the end of the request, whatever its outcome.
			confirm_btn.setEnabled(false);
			doclick();
			break;
		case R.id.title_left_linear:
			finish();
			break;
		case R.id.connect_blueTooth: {
			if (mClient != null) {
				tv_info.setText("读卡中请稍后......");
				// The read thread resets readCount itself as well. The button stays disabled until
				// the read thread's message 110 re-enables it.
				readCount = 0;
				connect_blueTooth.setEnabled(false);

				Thread tGetData;
				tGetData = new Thread(new GetDataThread());
				tGetData.start();
			}
			break;
		}
		case R.id.saoyisao:
			// 打开扫描界面扫描条形码或二维码
			Intent intent = new Intent();
			intent.setClass(ExpertOpenAccount2Activity.this,
					MipcaActivityCapture.class);
			// The scan screen returns its result under SCANNING_REQUEST_CODE, and onActivityResult
			// handles it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNING_REQUEST_CODE);

			break;
		}
	}

	/**
	 * Uploads the account request off the main thread, showing a progress dialog before it starts
	 * and dismissing it when it finishes.
	 */
	private void loadData(String custName) {
		EveAsyncTask task = new EveAsyncTask(null) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected Object doInBackground() throws HttpException {
				System.out.println(phoneNum);
				// Uses the current text of the views rather than the custName argument.
				String custName = open_count_name.getText().toString().trim();

				String certType = "1";
				String certCode = open_idcard_no.getText().toString().trim();
				String certAddr = open_account_address.getText().toString()
						.trim();

				String iccId = open_iccid.getText().toString();

				// bm here is the activity field set by GetDataThread, so the uploaded image is the
				// photo from the last card read.
				String images = SaveUtil.bitmapToBase64(bm);
				// Recomputes gender from the ID number as it stands now, so a number edited after
				// OCR or a card read is still honoured.
				cust_gender = getGender();
				System.out.println("===================上传到网厅的身份证图片字符串长度="
						+ images.length());

				HDJsonBean result = new OpenSvcImpl()
						.openUser(RegionId, custName, cust_gender, certType,
								certCode, certAddr, phoneNum, RegionName,
								phoneNum, iccId, prepayFee + "00", images);

				System.out.println(result.toString());
				return result;
			}

			@Override
			protected void onPostExecute(Object o) {
				stopProgressDialog();
				// Re-enabled on every outcome, a failed request or an unknown code too.
				confirm_btn.setEnabled(true);
				if (null != o) {
					HDJsonBean json = (HDJsonBean) o;
					// handleJson comes from BaseActivity; only a non-null return goes on to read
					// the result map.
					HDJsonBean jsonBean = handleJson(json);
					if (jsonBean != null) {
						// Only "0000" opens the success screen, with orderId, phoneNum and
						// prepayFee as extras; "0001" shows the server message, "0002" a
						// certificate failure toast, and any other code just leaves the screen as
						// it is.
						Map<String, String> resultMap = (Map) json.dataToString("map");
						code1 = resultMap.get("code");
						if ("0000".equals(code1)) {
							Toast.makeText(ExpertOpenAccount2Activity.this,
									"开户成功", Toast.LENGTH_LONG).show();
							open_order_id.setText(resultMap.get("orderId"));
							Intent intent = new Intent();
							intent.setClass(ExpertOpenAccount2Activity.this,
									OpenAccountSuccessActivity.class);
							intent.putExtra("prepayFee", prepayFee);
							intent.putExtra("orderId", resultMap.get("orderId"));
							intent.putExtra("phoneNum", phoneNum);
							startActivity(intent);
						} else if ("0001".equals(code1)) {
							String errmessage = resultMap.get("message");
							System.out.println("~~~~~~~~~~errmessage"
									+ errmessage);
							Toast.makeText(ExpertOpenAccount2Activity.this,
									errmessage, Toast.LENGTH_LONG).show();
						} else if ("0002".equals(code1)) {
							Toast.makeText(ExpertOpenAccount2Activity.this,
									"您的身份证信息未通过校验!", Toast.LENGTH_LONG).show();
						}
					}
				}
			}

		};
		task.execute();
	}

	/**
	 * Validates in order: name, ID number, ICCID confirmation, address, then the agreement radio
	 * button. The first failing check shows a toast and stops, and only a full pass calls
	 * loadData.
	 */
	public void doclick() {
		String custName = open_count_name.getText().toString().trim();
		String certCode = open_idcard_no.getText().toString().trim();
		String certAddr = open_account_address.getText().toString().trim();
		String iccid_title = open_iccid.getText().toString();

		boolean msg = true;

		// Without a scan the user has typed the confirmation into iccidb3; the two blocks below
		// never both run, because saoresult is not changed in between.
		if (saoresult == null) {

			iccidb3str = iccidb3.getText().toString();
			if (custName.equals("")) {
				msg = false;
				Toast.makeText(ExpertOpenAccount2Activity.this, "用户姓名不能为空!",
						Toast.LENGTH_LONG).show();
				confirm_btn.setEnabled(true);
			} else if (certCode.equals("")) {
				msg = false;
				Toast.makeText(ExpertOpenAccount2Activity.this, "证件号码不能为空!",
						Toast.LENGTH_LONG).show();
				confirm_btn.setEnabled(true);
			} else if (iccidb3str.equals("")) {
				msg = false;
				Toast.makeText(ExpertOpenAccount2Activity.this, "扫描条形码获取iccid",
						Toast.LENGTH_LONG).show();
				confirm_btn.setEnabled(true);

			} else {
				Log.v("后台给出的iccid号：", iccidStr);
				// Takes the three characters before the last one of iccidStr, e.g. "1234567890"
				// gives "789"; iccidStr must have at least 4 characters or substring throws.
				String iccidtemp = iccidStr.substring(iccidStr.length() - 4,
						iccidStr.length() - 1);// 截取后台给出的最后verfy验证码
				if (!iccidtemp.equals(iccidb3str)) {
					msg = false;
					Toast.makeText(ExpertOpenAccount2Activity.this,
							"iccid后三位校验不通过!", Toast.LENGTH_LONG).show();
					confirm_btn.setEnabled(true);
				} else if (certAddr.equals("")) {
					msg = false;
					Toast.makeText(ExpertOpenAccount2Activity.this, "证件地址不能为空!",
							Toast.LENGTH_LONG).show();
					confirm_btn.setEnabled(true);
				} else if (!open_rule.isChecked()) {
					msg = false;
					Toast.makeText(ExpertOpenAccount2Activity.this,
							"请阅读并同意开户协议！", Toast.LENGTH_LONG).show();
					confirm_btn.setEnabled(true);
				} else {
					msg = true;
				}
			}
			if (msg) {
				loadData(custName);
			}
		}
		if (saoresult != null) {
			if (custName.equals("")) {
				msg = false;
				Toast.makeText(ExpertOpenAccount2Activity.this, "用户姓名不能为空!",
						Toast.LENGTH_LONG).show();
				confirm_btn.setEnabled(true);
			} else if (certCode.equals("")) {
				msg = false;
				Toast.makeText(ExpertOpenAccount2Activity.this, "证件号码不能为空!",
						Toast.LENGTH_LONG).show();
				confirm_btn.setEnabled(true);

			} else if (iccidb3.getText().toString().equals("")) {
				msg = false;
				Toast.makeText(ExpertOpenAccount2Activity.this, "扫描条形码获取iccid",
						Toast.LENGTH_LONG).show();
				confirm_btn.setEnabled(true);

			} else {
				// With a scan the whole scanned value must equal iccidStr minus its final
				// character, e.g. "1234567890" must be scanned as "123456789". iccidb3 is only
				// checked for being non-empty.
				String iccidtemp = iccidStr.substring(0, iccidStr.length() - 1);
				Log.v("后台给出的iccid号：", iccidStr);
				Log.v("iccidStr取后三位：", iccidtemp);
				Log.v("扫描结果：", saoresult);
				if (!iccidtemp.equals(saoresult)) {
					msg = false;
					Toast.makeText(ExpertOpenAccount2Activity.this,
							"iccid校验不通过!", Toast.LENGTH_LONG).show();
					confirm_btn.setEnabled(true);
				} else if (certAddr.equals("")) {
					msg = false;
					Toast.makeText(ExpertOpenAccount2Activity.this, "证件地址不能为空!",
							Toast.LENGTH_LONG).show();
					confirm_btn.setEnabled(true);
				} else if (!open_rule.isChecked()) {
					msg = false;
					Toast.makeText(ExpertOpenAccount2Activity.this,
							"请阅读并同意开户协议！", Toast.LENGTH_LONG).show();
					confirm_btn.setEnabled(true);
				} else {
					msg = true;
				}
			}
			if (msg) {
				loadData(custName);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "onActivityResult#requestCode:" + requestCode
				+ "#resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// 显示扫描到的内容

				saoresult = bundle.getString("result");
				// Writes the scan into iccidb3 so that doclick's empty check on that field passes.
				if (saoresult != null) {
					saoyisao.setText("您的iccid号为：");
					iccidb3.setText(saoresult);
				}
			}
			break;
		}

	}

	/**
	 * Repeats the gender rule used for OCR results, on the current ID number text. A length other
	 * than 15 or 18 keeps the previous cust_gender, and a non-digit in the chosen position makes
	 * parseInt throw.
	 */
	public String getGender() {
		String idcode = open_idcard_no.getText().toString().trim();
		if (idcode != null && !"".equals(idcode)) {
			if (idcode.length() == 15) {
				String sex = idcode.substring(idcode.length() - 1);
				int gender = Integer.parseInt(sex);
				if ((gender % 2) == 0) {
					cust_gender = "2";
					System.out.println("女");
				} else {
					cust_gender = "1";
					System.out.println("男");
				}
			} else if (idcode.length() == 18) {
				String sex = idcode.substring(idcode.length() - 2,
						idcode.length() - 1);
				int gender = Integer.parseInt(sex);
				if ((gender % 2) == 0) {
					cust_gender = "2";
					System.out.println("女");
				} else {
					cust_gender = "1";
					System.out.println("男");
				}
			}
		}
		return cust_gender;
	}

}

/*
 * Shows the front-side ID card data read by IdCardScanActivity, lets the user rescan the front or
 * scan the back, and submits the card number and name for a server check. Card data arrives
 * through static fields of IdCardScanActivity: positiveCardInfo on create and after a front
 * rescan, and bitmap after a back scan, both read in onActivityResult. Confirm needs checkAll to
 * pass and a back image. It then stores the card in wholeCardInfo and runs doCheckCrmIdCard on a
 * background task, whose reply decides whether AuthenticationActivity opens.
 */
package com.valvalio.hodo.android.client.ui.handle.open.idcardcheck;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDIdCard;
import com.valvalio.hodo.android.client.bean.IdCardCheckInfo;
import com.valvalio.hodo.android.client.ui.handle.open.AuthenticationActivity;
import com.valvalio.hodo.android.client.ui.handle.open.svc.OpenSvcImpl;
import com.valvalio.hodo.android.client.ui.handle.open.util.OrderUtil;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.hodo.android.idcard.CardInfo;
import com.valvalio.hodo.android.idcard.IdCardInterface;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 身份信息确认界面
 */
public class IdCardConfirmActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView name_text, sex_text, fox_text, birth_text, address_text,
			card_no_text;
	/**
	 * Back-side image; null until a back scan returns, and confirm refuses to submit while it is
	 * null.
	 */
	private Bitmap nagetivebitmap = null;
	private Bitmap positivebitmap = null;
	private ImageView positive_img, negative_img;
	/**
	 * Intent extra key; set to true on the intent that opens AuthenticationActivity after a
	 * passing check.
	 */
	public final static String isCheck = "isCheck";
	/**
	 * Front-side data shown on screen and checked on confirm; replaced on each successful front
	 * rescan, and null when no front scan is stored.
	 */
	private CardInfo cardInfo;

	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idcard_confim);
		// Reads the static front result rather than intent extras; if none is stored, the fields
		// keep their layout text and confirm is refused.
		cardInfo = IdCardScanActivity.positiveCardInfo;
		initView();
	}

	private void initView() {
		CommonTitleView titleView = (CommonTitleView) this
				.findViewById(R.id.title);
		titleView.setTitle("确认信息");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		findViewById(R.id.confirm_btn).setOnClickListener(this);
		findViewById(R.id.negative_relative).setOnClickListener(this);
		findViewById(R.id.negative_img_icon).setOnClickListener(this);
		positive_img = (ImageView) findViewById(R.id.positive_img);
		positive_img.setOnClickListener(this);
		negative_img = (ImageView) findViewById(R.id.negative_img);
		// The back image stays hidden until a back scan returns with IDCARD_RESPONSE_CODE.
		negative_img.setVisibility(View.GONE);
		name_text = (TextView) findViewById(R.id.name_text);// 姓名
		sex_text = (TextView) findViewById(R.id.sex_text);// 性别
		fox_text = (TextView) findViewById(R.id.fox_text);// 民族
		birth_text = (TextView) findViewById(R.id.birth_text);// 出生年月日
		address_text = (TextView) findViewById(R.id.address_text);// 地址
		card_no_text = (TextView) findViewById(R.id.card_no_text);// 身份证号
		updateView(cardInfo);
	}

	/**
	 * Writes only non-empty values, so a field missing from a new scan keeps the earlier text on
	 * screen, while checkAll tests the card itself and still rejects it.
	 */
	private void updateView(CardInfo cardinfo) {
		if (cardinfo != null) {
			if (!TextUtils.isEmpty(cardinfo.getName())) {// 姓名
				name_text.setText("");
				name_text.setText(cardinfo.getName());
			}
			if (!TextUtils.isEmpty(cardinfo.getSex())) {// 性别
				sex_text.setText("");
				sex_text.setText(cardinfo.getSex());
			}
			if (!TextUtils.isEmpty(cardinfo.getFolk())) {// 民族
				fox_text.setText("");
				fox_text.setText(cardinfo.getFolk());
			}
			if (!TextUtils.isEmpty(cardinfo.getBirthDay())) {
				birth_text.setText("");// 出生年月日
				birth_text.setText(cardinfo.getBirthDay());
			}
			if (!TextUtils.isEmpty(cardinfo.getAddress())) {// 地址
				address_text.setText("");
				address_text.setText(cardinfo.getAddress());
			}
			if (!TextUtils.isEmpty(cardinfo.getCardNum())) {// 身份证号
				card_no_text.setText("");
				card_no_text.setText(cardinfo.getCardNum());
			}
			// The front image is only replaced when the new card carries one.
			if (cardinfo.getCardPositiveBitmap() != null) {
				positive_img.setImageBitmap(cardinfo.getCardPositiveBitmap());
			}
		}
	}

	/**
	 * onClick
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// The front fields and the back image must both be present; either gap gives the same
			// incomplete-information toast.
			if (checkAll(cardInfo)) {
				if (nagetivebitmap != null) {
					cardInfo.setCardNagetiveBitmap(nagetivebitmap);
					// Set before the server answers, so the static field holds this card, back
					// image included, even when the check later fails.
					wholeCardInfo = cardInfo;
					doCheckCrmIdCard(cardInfo.getCardNum(), cardInfo.getName());

				} else {
					ToastMessage.showMsg(this, "信息不完整,请检查之后再提交");
				}
			} else {
				ToastMessage.showMsg(this, "信息不完整,请检查之后再提交");
			}
			break;
		case R.id.title_left_linear:
			finish();
			break;
		case R.id.positive_img:
			Intent intent1 = new Intent(IdCardConfirmActivity.this,
					IdCardScanActivity.class);
			// A front rescan uses IDCARD_POSITIVE_2 and its own request code, so onActivityResult
			// can tell it apart from a back scan.
			intent1.putExtra("side", IdCardInterface.IDCARD_POSITIVE_2);
			startActivityForResult(intent1, IdCardInterface.IDCARD_RESPONSE_POSITIVE_CODE);
			break;
		case R.id.negative_relative:
		case R.id.negative_img_icon:
			Intent intent = new Intent(IdCardConfirmActivity.this,
					IdCardScanActivity.class);
			intent.putExtra("side", IdCardInterface.IDCARD_NEGATIVE);
			startActivityForResult(intent, IdCardInterface.IDCARD_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the JSON from getBusiParams together with OrderUtil's public info and a signature
	 * built from a second getBusiParams call with the same arguments; the reply string carries the
	 * HDIdCard JSON before its first ';'.
	 */
	private void doCheckCrmIdCard(final String cardNo, final String userName) {
		new EveAsyncTask(null) {
			@Override
			protected Object doInBackground() throws HttpException {
				String str = "";
				OpenSvcImpl impl = new OpenSvcImpl();
				str = impl.checkCrmIdCard(getBusiParams(cardNo, userName),
						OrderUtil.getPubInfo(),
						OrderUtil.getSignInfo(getBusiParams(cardNo,
								userName)));
				return str;
			}

			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(Object object) {
				stopProgressDialog();
				if (object != null) {
					if (!TextUtils.isEmpty(object.toString())) {
						// Only the first ';'-separated segment is parsed and the rest is ignored;
						// a reply with no ';' is parsed whole.
						String[] arrays = object.toString().split(";");
						if (!TextUtils.isEmpty(arrays[0])) {
							HDIdCard jsonBean = JSON.parseObject(arrays[0],
									HDIdCard.class);
							if (jsonBean.isSuccess()) {// 获取 校验是否通过的结果=3时通过，=2身份证号码和姓名不匹配，=1库中没有此身份证号码
								// Only a data value of 3 moves on; this screen finishes, so going
								// back from AuthenticationActivity skips it.
								if (jsonBean.getData() == 3) {
									Intent intent = new Intent(
											IdCardConfirmActivity.this,
											AuthenticationActivity.class);
									intent.putExtra(isCheck, true);
									startActivity(intent);
									finish();
								} else if (jsonBean.getData() == 2) {
									ToastMessage.showMsg(
											IdCardConfirmActivity.this,
											"身份信息不一致,请确认");
								} else if (jsonBean.getData() == 1) {
									ToastMessage.showMsg(
											IdCardConfirmActivity.this,
											"库中无此号");
								} else {
									ToastMessage.showMsg(
											IdCardConfirmActivity.this,
											"校验失败");
								}

							} else {
								// A failed reply with no error message shows nothing.
								if (!TextUtils.isEmpty(jsonBean.getErrMsg())) {
									ToastMessage.showMsg(
											IdCardConfirmActivity.this,
											jsonBean.getErrMsg());
								}
							}

						}
					}
				} else {
					// A null result from the background call gets a generic data-error toast.
					ToastMessage.showMsg(IdCardConfirmActivity.this, "数据异常");
				}

			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches need resultCode IDCARD_RESPONSE_CODE; any other result leaves the current
		// images and data unchanged.
		if (requestCode == IdCardInterface.IDCARD_REQUEST_CODE
				&& resultCode == IdCardInterface.IDCARD_RESPONSE_CODE) {
			// The back image comes from the static IdCardScanActivity.bitmap, not from the result
			// intent.
			nagetivebitmap = IdCardScanActivity.bitmap;
			negative_img.setImageBitmap(nagetivebitmap);
			negative_img.setVisibility(View.VISIBLE);
		}
		if (requestCode == IdCardInterface.IDCARD_RESPONSE_POSITIVE_CODE
				&& resultCode == IdCardInterface.IDCARD_RESPONSE_CODE) {
			cardInfo = IdCardScanActivity.positiveCardInfo;
			positive_img.setImageBitmap(cardInfo.getCardPositiveBitmap());
			positive_img.setVisibility(View.VISIBLE);
			// Refreshes the text fields from the new card; the front image was already set just
			// above.
			updateView(cardInfo);
		}
	}

	/**
	 * This checks only the front data. The back image is tested separately at the confirm button.
	 * With no front scan stored the card is null and incomplete.
	 */
	private boolean checkAll(CardInfo cardinfo) {
		return cardinfo != null && !TextUtils.isEmpty(cardinfo.getName())
				&& !TextUtils.isEmpty(cardinfo.getSex())
				&& !TextUtils.isEmpty(cardinfo.getFolk())
				&& !TextUtils.isEmpty(cardinfo.getBirthDay())
				&& !TextUtils.isEmpty(cardinfo.getAddress())
				&& !TextUtils.isEmpty(cardinfo.getCardNum())
				&& cardinfo.getCardPositiveBitmap() != null;
	}

	protected void onDestroy() {
		super.onDestroy();
	};

    /**
     * Starts as an empty CardInfo and is replaced by the confirmed card on each confirm that
     * reaches the server check.
     */
    public  static CardInfo wholeCardInfo=new CardInfo();
	
	/**
	 * Builds the check body: the card number as certificate number, the name, and fixed channel
	 * and certificate-type codes from Constant.openOrder; it is called twice per check, once for
	 * the body and once for its signature.
	 */
	public String getBusiParams(String cardNo,String userName) {
		IdCardCheckInfo idCardCheckInfo = new IdCardCheckInfo();
		idCardCheckInfo.setCertNo(cardNo);
		idCardCheckInfo.setOrderChannel(Constant.openOrder.orderChannel_result);// 订单来源编码
		idCardCheckInfo.setCertType(Constant.openOrder.innetCertType);// 证件类型
		idCardCheckInfo.setUserName(userName);// 用户名称
		return JSONObject.toJSONString(idCardCheckInfo);
	}
}

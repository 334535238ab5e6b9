/*
 * Confirms an applicant's identity and contact details for opening a phone line, then runs a chain
 * of background requests that ends on the payment screen. The scanned ID card comes from the
 * static IdCardConfirmActivity.wholeCardInfo. The package, phone info, number and verification
 * flag come from the launching intent. The hand-held photo URL, contact number, email and SIM
 * identifier come back from other screens through onActivityResult. After checkAll passes, confirm
 * runs checkSim, upload, toUploadFiles, toUploadFile, getOrder and preoccupy in sequence, each
 * started only from the previous step's onPostExecute, so later steps can read what earlier ones
 * stored in fields. onDestroy deletes the temporary JPEG files and clears shared static card and
 * bitmap state.
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.HDOrder;
import com.valvalio.hodo.android.client.bean.OpenAccount;
import com.valvalio.hodo.android.client.bean.OpenCardType;
import com.valvalio.hodo.android.client.bean.PhoneInfo;
import com.valvalio.hodo.android.client.bean.TransOrder;
import com.valvalio.hodo.android.client.bean.TransOrderItem;
import com.valvalio.hodo.android.client.ui.handle.open.activity.EditTextActivity;
import com.valvalio.hodo.android.client.ui.handle.open.idcardcheck.IdCardConfirmActivity;
import com.valvalio.hodo.android.client.ui.handle.open.idcardcheck.IdCardHandleActivity;
import com.valvalio.hodo.android.client.ui.handle.open.idcardcheck.IdCardScanActivity;
import com.valvalio.hodo.android.client.ui.handle.open.svc.OpenSvcImpl;
import com.valvalio.hodo.android.client.ui.handle.open.util.OrderUtil;
import com.valvalio.hodo.android.client.util.BitmapConfig;
import com.valvalio.hodo.android.client.util.BitmapUtils;
import com.valvalio.hodo.android.client.util.CommonTools;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.hodo.android.client.util.OrderSort;
import com.valvalio.hodo.android.idcard.CardInfo;
import com.valvalio.hodo.android.idcard.IdCardInterface;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.storage.FileUtil;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.EveLog;
import com.valvalio.mobile.eve.util.ToastMessage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every tappable view registered in initView, so onClick
 * dispatches on the view id.
 */
public class AuthenticationActivity extends BaseActivity implements android.view.View.OnClickListener {

    /** 身份证扫描控件 */
    private IdCardInterface idCardInterface;
    /**
     * Card data read in onCreate and onNewIntent from the static
     * IdCardConfirmActivity.wholeCardInfo; it supplies the name, number, address and both side
     * photos used by validation, upload and order building.
     */
    private CardInfo info;
    /**
     * Temporary JPEGs of the scaled front and back photos, written by the upload tasks and kept in
     * fields so clear() can delete them in onDestroy.
     */
    public File file1 = null;
    public File file2 = null;

    private TextView contact_phone_text;
    private TextView email_text;
    private TextView sim_text;
    private String phoneNum;
    /**
     * Holds the uploaded image URLs in front, back, hand-held order; getBusiParams writes them
     * into the order only when exactly three are present.
     */
    private List<String> fileNames = new ArrayList<String>();

    private ArrayList<OpenCardType> cardTypes = new ArrayList<OpenCardType>();
    /**
     * Filled only after a successful preoccupy and passed to OpenPayActivity as the account extra.
     */
    private OpenAccount account = new OpenAccount();

    /**
     * Chosen package from the package extra; its monthly fee, name, CRM id, display id and
     * allowances feed getBusiParams and the account summary.
     */
    private com.valvalio.hodo.android.client.bean.Package local;

    /**
     * Phone info from the launching intent; its monthly spending and prepaid amounts are two of
     * the three figures compared in getBusiParams, and it is forwarded to the payment screen.
     */
    private PhoneInfo phoneInfo;

    /**
     * URL of the hand-held ID photo, set only in onActivityResult; it stays null until that screen
     * returns its success code.
     */
    private String handle_img_url = null;

    /**
     * Whether identity verification passed, read from the isCheck extra; confirm does not start
     * the submit chain while it is false.
     */
    private boolean isCheck = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication);
        
        // Read before any click, so checkAll and upload see whatever card data the confirm screen
        // left in the static field; a null value here makes checkAll return false.
        info = IdCardConfirmActivity.wholeCardInfo;
        isCheck = getIntent().getBooleanExtra("isCheck", false);
        // phoneNum is the key into HDApplication.doneCodeMap in preoccupy and getBusiParams, and
        // becomes the phone number of the order and the account summary.
        phoneNum = getIntent().getStringExtra("phoneNum");
        local = (com.valvalio.hodo.android.client.bean.Package) this.getIntent()
                .getSerializableExtra("package");
        phoneInfo = (PhoneInfo) this.getIntent().getSerializableExtra(
                "phoneInfo");
        initView();
    }

    /**
     * 控件初始化
     */
	private void initView() {
        CommonTitleView commontitle = (CommonTitleView) findViewById(R.id.title);
        commontitle.setTitle("确认信息");

        findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
        findViewById(R.id.title_left_linear).setOnClickListener(this);
        
        // 注册按钮监听事件
        findViewById(R.id.confirm_btn).setOnClickListener(this);
        findViewById(R.id.idcard_relative).setOnClickListener(this);
        findViewById(R.id.idcard_hand_relative).setOnClickListener(this);
        findViewById(R.id.contact_phone_linear).setOnClickListener(this);
        findViewById(R.id.email_linear).setOnClickListener(this);
        findViewById(R.id.sim_linear).setOnClickListener(this);
        findViewById(R.id.idcard_img).setOnClickListener(this);
        findViewById(R.id.idcard_hand_img).setOnClickListener(this);
        contact_phone_text = (TextView) findViewById(R.id.contact_phone_text);
        // 联系号码
        contact_phone_text.setOnClickListener(this);
        email_text = (TextView) findViewById(R.id.email_text);
        // 电子邮箱
        email_text.setOnClickListener(this);
        sim_text = (TextView) findViewById(R.id.sim_text);
        // sim卡标识
        sim_text.setOnClickListener(this);
        
    	// Created last in initView; onClick calls doPlay on it and onDestroy clears and nulls it,
    	// so it must exist before the first click.
    	idCardInterface = new IdCardInterface(this);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes must match the ones used in onClick. EDITRESULT means the
		// editor returned text. Any other result, such as going back, leaves the field unchanged.
		switch (requestCode) {
		case Constant.OnActivityResult.phone_request:
			if (resultCode == Constant.OnActivityResult.EDITRESULT) {
				contact_phone_text.setText("");
				contact_phone_text.setText(data.getStringExtra("content"));
			}
			break;
		case Constant.OnActivityResult.email_request:
			if (resultCode == Constant.OnActivityResult.EDITRESULT) {
				email_text.setText("");
				email_text.setText(data.getStringExtra("content"));
			}
			break;
		case Constant.OnActivityResult.sim_request:
			if (resultCode == Constant.OnActivityResult.EDITRESULT) {
				sim_text.setText("");
				sim_text.setText(data.getStringExtra("content"));
			}
			break;
		case IdCardInterface.IDCARD_WHOLE_HANDLE_REQUEST_CODE:
			// Only IDCARD_WHOLE_HANDLE_RESPONSE_CODE from the hand-held photo screen stores the URL. checkAll refuses to
			// submit while handle_img_url is empty.
			if (resultCode == IdCardInterface.IDCARD_WHOLE_HANDLE_RESPONSE_CODE) {
				handle_img_url = data.getStringExtra("handle_pic_url");
			}
			break;
		}
	}
    
    @Override
    public void onClick(View v) {
        // Built on every click, but only the three editor branches use it; each passes the current
        // trimmed text as content so the editor opens prefilled.
        Intent it = new Intent(AuthenticationActivity.this, EditTextActivity.class);

        switch (v.getId()) {
        case R.id.confirm_btn:
            // checkAll runs first and shows its own message when an input is missing. When
            // checkAll passes but isCheck is false, only the unverified message appears; when both
            // fail, the user can see two toasts. Only checkAll true with isCheck true starts the
            // submit chain, and the region id read here is safe to fetch because checkAll has
            // already confirmed userInfo is non-null.
            if (checkAll() && isCheck) {
                // 检测SIM卡号码
                checkSim(HDApplication.userInfo.getRegionId(), sim_text.getText().toString().trim());
            } else if (!isCheck) {
                ToastMessage.showMsg(this, "身份信息未成功校验,请校验");
            }
          break;
        case R.id.title_left_linear:
            finish();
          break;
        // The row and the image fall through to the same action, and the hand-held photo, phone,
        // email and SIM pairs below work the same way.
        case R.id.idcard_relative:
            // 证件信息提取
        case R.id.idcard_img:
            idCardInterface.doPlay(1);
          break;
        case R.id.idcard_hand_relative:
            // 手持身份证件拍照
        case R.id.idcard_hand_img:
            Intent intent = new Intent(AuthenticationActivity.this, IdCardHandleActivity.class);
            // This request code must match the case in onActivityResult that stores
            // handle_pic_url.
            startActivityForResult(intent, IdCardInterface.IDCARD_WHOLE_HANDLE_REQUEST_CODE);
            break;
        case R.id.contact_phone_linear:
            // 联系电话
        case R.id.contact_phone_text:
            it.putExtra("title", "联系号码");
            it.putExtra("type", Constant.AuthentionType.PHONENUM);
            it.putExtra("content", contact_phone_text.getText().toString().trim());
            startActivityForResult(it, Constant.OnActivityResult.phone_request);
          break;
        case R.id.email_linear:
            // 电子邮箱
        case R.id.email_text:
            // Unlike the phone and SIM editors, no type extra is sent for email.
            it.putExtra("title", "电子邮箱");
            it.putExtra("content", email_text.getText().toString().trim());
            startActivityForResult(it, Constant.OnActivityResult.email_request);
          break;
        case R.id.sim_linear:
            // sim卡号
        case R.id.sim_text:
            it.putExtra("title", "SIM卡标识");
            it.putExtra("content", sim_text.getText().toString().trim());
            it.putExtra("type", Constant.AuthentionType.SIM);
            startActivityForResult(it, Constant.OnActivityResult.sim_request);
            break;
        }

    }

    /**
     * 检查sim卡
     * 
     * @param regionId  地市编码
     * @param simCardNo sim卡号码
     */
    private void checkSim(final String regionId, final String simCardNo) {
        // First step of the submit chain: only a flag of "1" in the response data moves on to
        // upload; any other flag shows the server's error message, if it has one.
        new EveAsyncTask(null) {
            @Override
            protected Object doInBackground() throws HttpException {
                HDJsonBean bean = new OpenSvcImpl().getSimCardCheck(regionId,simCardNo);
                return bean;
            }

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(Object result) {
                stopProgressDialog();
                // handleJson from the base activity turns the raw result into a bean or null; a
                // null bean is reported as an invalid SIM identifier.
                HDJsonBean bean = handleJson((HDJsonBean)result);
                if (bean != null) {
                    if (bean.dataToString("flag").toString().equals("1")) {
                        upload();
                    } else {
                        if(!TextUtils.isEmpty(bean.getErrMsg())){
                            ToastMessage.showMsg(AuthenticationActivity.this, bean.getErrMsg());
                        }
                        
                    }
                } else {
                    ToastMessage.showMsg(AuthenticationActivity.this, "sim卡标识不正确");
                }
            }
        }.execute();
    }
    
    /**
     * 图片上传
     */
    private void upload() {
        // checkAll(CardInfo) already required both bitmaps; this repeats the check on the current
        // info just before uploading.
        if (info.getCardPositiveBitmap() != null && info.getCardNagetiveBitmap() != null) {
            toUploadFiles(info.getCardPositiveBitmap(), info.getCardNagetiveBitmap());
        } else {
            ToastMessage.showMsg(this, "请上传正反面2张照片");
        }
    }

    /**
     * 文件上传
     * 
     * @param bitmap1 身份证正面
     * @param bitmap2 身份证反面
     */
    private void toUploadFiles(final Bitmap bitmap1, final Bitmap bitmap2) {
        // Uploads the front photo, then starts toUploadFile for the back photo with the front URL,
        // so the two uploads never overlap and the URLs keep a fixed order.
        new EveAsyncTask(null) {
            @Override
            protected Object doInBackground() throws HttpException {
                // Scaling and JPEG writing run on the background thread; the file name is fixed,
                // so every attempt writes open_position.jpg again.
                Bitmap bitmap = new BitmapConfig().ratio(bitmap1, 400, 800);
                file1 = BitmapUtils.getFileFromBytes(BitmapUtils.Bitmap2Bytes(bitmap), "open_position.jpg");
                HDJsonBean json = new OpenSvcImpl().getImgload(file1);
                return json;
            }

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(Object result) {
                stopProgressDialog();
                // A null result and an empty picUrl both show the upload-failed message; a
                // non-null result that handleJson turns into null shows nothing from this method.
                if(result != null){
                    HDJsonBean bean = handleJson((HDJsonBean)result);
                    if (bean != null) {
                        String url = bean.dataToString("picUrl").toString();
                        if(!TextUtils.isEmpty(url)){
                            toUploadFile(url, bitmap2);
                        }
                        else{
                            ToastMessage.showMsg(AuthenticationActivity.this, "图片上传失败,请重新上传");
                        }
                    }
                }
                else {
                    ToastMessage.showMsg(AuthenticationActivity.this, "图片上传失败,请重新上传");
                }

            }
        }.execute();
    }

    /**
     * Second upload: url1 is the front image URL from toUploadFiles, and bitmap1 here is the back
     * photo, saved as open_nagetive.jpg.
     */
    private void toUploadFile(final String url1,final Bitmap bitmap1) {
        new EveAsyncTask(null) {
            @Override
            protected Object doInBackground() throws HttpException {
                Bitmap bitmap = new BitmapConfig().ratio(bitmap1, 400, 800);
                file2 = BitmapUtils.getFileFromBytes(BitmapUtils.Bitmap2Bytes(bitmap), "open_nagetive.jpg");
                HDJsonBean json = new OpenSvcImpl().getImgload(file2);
                return json;
            }

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(Object result) {
                stopProgressDialog();
                
                HDJsonBean bean = handleJson((HDJsonBean)result);
                if(result != null){
                    if (bean != null) {
                        String url = bean.dataToString("picUrl").toString();
                        if(!TextUtils.isEmpty(url)){
                            // This order (front, back, hand-held) is the order written into the
                            // copy-file field. It holds because the front upload finishes before
                            // the back upload starts. An earlier try's URLs are dropped first.
                            fileNames.clear();
                            fileNames.add(url1);
                            fileNames.add(url);
                            fileNames.add(handle_img_url);
                            
                            // Order creation starts only after all three URLs are stored, because
                            // getBusiParams reads fileNames to fill the copy-file field.
                            getOrder();
                            
                        }
                        else{
                            ToastMessage.showMsg(AuthenticationActivity.this, "图片上传失败,请重新上传");
                        }
                    }
                }
                else {
                    ToastMessage.showMsg(AuthenticationActivity.this, "图片上传失败,请重新上传");
                }

            }
        }.execute();
    }
    
    
    /** 
     * 获取订单号
     */
    public void getOrder() {
        // Requests an order number; getBusiParams is built twice on the background thread, once as
        // the request body and once as the input passed to OrderUtil.getSignInfo.
        new EveAsyncTask(null) {
            @Override
            protected Object doInBackground() throws HttpException {
                String jsonBean = new OpenSvcImpl().getOrder(getBusiParams(),
                        OrderUtil.getPubInfo(), OrderUtil.getSignInfo(getBusiParams()));
                return jsonBean;
            }

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(Object result) {
                stopProgressDialog(); 
                if (result != null) {
                    if (!TextUtils.isEmpty(result.toString())) {
                        
                        // The response is split on semicolons and only the first segment is parsed
                        // as an HDOrder, so "{...};extra" parses just the JSON part. A non-null
                        // empty string or an empty first segment ends the chain without a message.
                        String[] arrays = result.toString().split(";");
                        if(!TextUtils.isEmpty(arrays[0])){
                            HDOrder order = JSON.parseObject(arrays[0], HDOrder.class);
                            // Only a successful order with non-empty data reaches preoccupy, and
                            // that data becomes the order id forwarded to the payment screen.
                            if(order.isSuccess()){
                                if(!TextUtils.isEmpty(order.getData())){
                                    preoccupy(order.getData());
                                }
                                else{
                                    if (!TextUtils.isEmpty(order.getErrMsg())) {
                                        ToastMessage.showMsg(AuthenticationActivity.this, order.getErrMsg());
                                    }
                                }
                            }
                            else{
                                if (!TextUtils.isEmpty(order.getErrMsg())) {
                                    ToastMessage.showMsg(AuthenticationActivity.this, order.getErrMsg());
                                }
                                
                            }
                        }
                    }
                } else {
                    ToastMessage.showMsg(AuthenticationActivity.this, "数据异常");
                }
            }
        }.execute();

    }
    
    /**
     * 订单预占
     * @param data 订单号
     */
    private void preoccupy(final String data){
        // Final step: reserves the chosen number using the done code stored for phoneNum in
        // HDApplication.doneCodeMap, Constant.Preoccupy.CAMPONTIME_3, the string "1" and the
        // unchanged card number. A null result or null bean shows nothing here.
        new EveAsyncTask(null) {
            @Override
            protected Object doInBackground() throws HttpException {
                String doneCode = HDApplication.doneCodeMap.get(phoneNum);
                HDJsonBean ysJsonBean = new OpenSvcImpl().preoccupy(phoneNum, Constant.Preoccupy.CAMPONTIME_3, doneCode,
                		String.valueOf(1) , info.getCardNum());
                return ysJsonBean;
            }

            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(Object result) {
                stopProgressDialog();
                if (result != null) {
                    HDJsonBean bean = handleJson((HDJsonBean) result);
                    if (bean != null) {
                        String flag = bean.dataToString("flag").toString();
                        // 预占成功，跳转到支付页面
                        Intent intent = new Intent(AuthenticationActivity.this, OpenPayActivity.class);
                        // On flag "1", the account summary is built from the package, the card
                        // info and the current field texts, then sent with the order id and phone
                        // info to OpenPayActivity. This activity is not finished, so going back
                        // returns here.
                        if (flag.equals("1")) {
                            // 账户信息
                            account.setPhoneNum(phoneNum);
                            account.setSim(sim_text.getText().toString().trim());
                            account.setPackageType(local.getPackageName());
                            account.setBuildFlow(local.getFlow());
                            account.setBuildSpeech(local.getLocalspeech());
                            account.setShortMessage(local.getShortMessage());
                            account.setCardType("身份证");
                            account.setCardNum(info.getCardNum());
                            account.setUsername(info.getName());
                            account.setCardAddress(info.getAddress());
                            account.setPhone(contact_phone_text.getText().toString().trim());
                            intent.putExtra("account", account);
                            
                            intent.putExtra("orderId", data);
                            intent.putExtra("phoneInfo", phoneInfo);
                            startActivity(intent);
                        } else {
                            if(!TextUtils.isEmpty(bean.getErrMsg())){
                                ToastMessage.showMsg(AuthenticationActivity.this, bean.getErrMsg());
                            }
                        }
                    }
                }
            }
        }.execute();
  
    }
    
    /**
     * 获取Json数据
     * @return String
     */
    public String getBusiParams(){
        // Builds the JSON order body: one TransOrder holding one TransOrderItem. Most fields are
        // Constant.openOrder values; the rest come from the package, phone info, card info,
        // uploaded URLs and field texts.
        TransOrder transOrder = new TransOrder();
        //订单类型
        transOrder.setOrderType(Constant.openOrder.orderType_result);
        transOrder.setOrderChannel(Constant.openOrder.orderChannel_result);
       
        transOrder.setPayType(Constant.openOrder.payType_result);
        transOrder.setPayState(Constant.openOrder.payState_result);
        transOrder.setPayorderFlag(Constant.openOrder.payorderFlag_result);
        //套餐项
        transOrder.setOrderItemNums(Constant.openOrder.orderItemNums_result);
        transOrder.setDealItemNums(Constant.openOrder.dealItemNums_result);
        //金额计算
        int[] price = {Math.round(Float.parseFloat(local.getMonthly())),Math.round(Float.parseFloat(phoneInfo.getMothlySpending())),Math.round(Float.parseFloat(phoneInfo.getBeforeHand()))};
        EveLog.e("金额:", price[0] + " " + price[1] + "    " + price[2]);
        //选择出金额最大的
        int[] sorted = OrderSort.insertSort(price);
        EveLog.e("最大金额", sorted[sorted.length - 1] + "");
        //排序后，最大的金额放在数组末尾
        transOrder.setOrderOriFee(new BigDecimal(sorted[sorted.length - 1]));
        transOrder.setOrderDealFee(new BigDecimal(sorted[sorted.length - 1]));
        transOrder.setOrderLgstcFee(Constant.openOrder.orderLgstcFee_result);
        transOrder.setOrderOffsetFee1(Constant.openOrder.orderOffsetFee1_result);
        // Built from String.valueOf of the int, so the BigDecimal has scale 0 before the two
        // constant fees are added.
        BigDecimal bigDecimal =new BigDecimal(String.valueOf(sorted[sorted.length - 1]));
        bigDecimal = bigDecimal.add(Constant.openOrder.orderLgstcFee_result);
        bigDecimal = bigDecimal.add(Constant.openOrder.orderOffsetFee1_result);
        // The actual fee is the chosen amount plus the logistics and offset constants; for
        // example, 100 with fees of 5 and 0 gives 105.
        transOrder.setOrderActFee(bigDecimal);
        transOrder.setOpenFlag(Constant.openOrder.openFlag_result);
        
        TransOrderItem item = new TransOrderItem();
        item.setItemCode(local.getCrmId());
        item.setItemName(local.getPackageName());
        item.setItemType(Constant.openOrder.itemType_result);
        item.setItemOriPrice(new BigDecimal(sorted[sorted.length - 1]));
        item.setItemActPrice(new BigDecimal(sorted[sorted.length - 1]));
        item.setItemDisctFee(Constant.openOrder.itemDisctFee_result);        
        item.setOrderNums(Constant.openOrder.buyNums_result);
        item.setPriceSubtotal(new BigDecimal(sorted[sorted.length - 1]));
        item.setDtlFee1(new BigDecimal(sorted[sorted.length - 1]));        
        item.setInnetCertType(Constant.openOrder.innetCertType);
        item.setInnetUserName(info.getName());
        // The card number passes through CommonTools.getRightIdCard before it is stored here,
        // while preoccupy and the account summary use the number as scanned.
        item.setInnetCertNo(CommonTools.getRightIdCard(info.getCardNum()));
        item.setInnetCertAddress(info.getAddress());
        item.setInnetUserPhone(contact_phone_text.getText().toString().trim());
        // Email is optional; the field is left unset when the trimmed text is blank.
        if(!TextUtils.isEmpty(email_text.getText().toString().trim())){
            item.setInnetUserEmail(email_text.getText().toString().trim());
        }
        // Each URL is followed by a comma, so URLs a, b and c give "a,b,c," with a trailing comma.
        // Fewer than three URLs leaves the field unset.
        if(fileNames != null && fileNames.size() == 3){
            StringBuilder builder = new StringBuilder();
            for(int i = 0;i<fileNames.size();i++){
                builder.append(fileNames.get(i));
                builder.append(",");
            }
            item.setInnetCertCopyfile(builder.toString());
        }
        // The CRM order number is the done code for phoneNum, set only when both the number and
        // its code are non-empty.
        if(!TextUtils.isEmpty(phoneNum) &&!TextUtils.isEmpty(HDApplication.doneCodeMap.get(phoneNum))){
            item.setCrmOrderNo(HDApplication.doneCodeMap.get(phoneNum));
        }
        item.setMktcasePhone(phoneNum);
        item.setPhonenoType(Constant.openOrder.phonenoType);
        // Long.parseLong throws if the logged-in user's region id is not numeric.
        item.setPhonenoCityId(Long.parseLong(HDApplication.userInfo.getRegionId()));
        item.setSimCardNo(sim_text.getText().toString().trim());
        item.setSimCardType(Constant.openOrder.simCardType);
        item.setOpenFlag(Constant.openOrder.openFlag_result);
        // With a display id such as D7, the service string becomes "1|1|D7||"; without one, the
        // constant default is used.
        if(!TextUtils.isEmpty(local.getDisplayId())){
            StringBuilder builder = new StringBuilder();
            builder.append("1|1|").append(local.getDisplayId()).append("||");
            item.setSrvCodeStr(builder.toString());
        }
        else{
            item.setSrvCodeStr(Constant.openOrder.srvCodeStr);
        }
        transOrder.getOrderItemList().add(item);
        // fastjson serializes the whole order, including the item list, into one string.
        return JSONObject.toJSONString(transOrder);
    }
    
    /**
     * 检查输入
     * @return 检查完成
     */
    private boolean checkAll(){
        // Checks run in a fixed order and only the first failing one shows a message; with info
        // null, the method returns false without any message.
        boolean flag = false;
        if(info != null){
            if(info != null && !checkAll(info)){
                ToastMessage.showMsg(this, "身份信息不完整,请检查之后再提交");
            }
            else{
                if(TextUtils.isEmpty(handle_img_url)){
                    ToastMessage.showMsg(this, "请上传手持身份证照片");
                }
                else if(TextUtils.isEmpty(contact_phone_text.getText().toString().trim())){
                    ToastMessage.showMsg(this, "请输入联系号码");
                }
                else if(TextUtils.isEmpty(sim_text.getText().toString().trim())){
                    ToastMessage.showMsg(this, "请输入SIM卡标识");
                }
                else if(!TextUtils.isEmpty(sim_text.getText().toString().trim()) && sim_text.getText().toString().trim().length() != 20){
                    // Reached when the trimmed SIM identifier is not exactly 20 characters; for
                    // example, 19 or 21 characters shows this format message.
                    ToastMessage.showMsg(this, "请输入正确的SIM卡标识");
                }
                else if(HDApplication.userInfo == null){
                    // Login is checked after all inputs; checkSim and getBusiParams both read the
                    // region id from userInfo, so it must be present to pass.
                    ToastMessage.showMsg(this, "用户未登录，请重新登录");
                }
                else if(HDApplication.userInfo != null && TextUtils.isEmpty(HDApplication.userInfo.getOpId())){
                    ToastMessage.showMsg(this, "用户登录信息错误，请重新登录");
                }
                else{
                    flag = true;
                }
                
            }
        }
        
        return flag;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Re-reads the card info and the verification flag when the activity receives a new
    	// intent. phoneNum, the package and the phone info keep their values, because getIntent
    	// still returns the original intent.
    	info = IdCardConfirmActivity.wholeCardInfo;
    	isCheck = intent.getBooleanExtra("isCheck", false);
    }
    
    /**
     * 检查身份证信息
     * @param cardInfo 身份证信息
     * @return 身份证信息完成
     */
    private boolean checkAll(CardInfo cardInfo) {
    	boolean flag = false;
    	// All six text fields must be non-empty before the number is checked with
    	// CommonTools.isIdCard. An invalid number shows its own message, and the caller then adds
    	// its incomplete-info message.
    	if(!TextUtils.isEmpty(cardInfo.getName())
    			&& !TextUtils.isEmpty(cardInfo.getSex())
    			&& !TextUtils.isEmpty(cardInfo.getFolk())
    			&& !TextUtils.isEmpty(cardInfo.getBirthDay())
    			&& !TextUtils.isEmpty(cardInfo.getAddress())
                && !TextUtils.isEmpty(cardInfo.getCardNum())){
            if(!TextUtils.isEmpty(cardInfo.getCardNum()) && !CommonTools.isIdCard(cardInfo.getCardNum())){
                ToastMessage.showMsg(this, "身份证号码不正确");
            }
            else if(cardInfo.getCardPositiveBitmap() != null && cardInfo.getCardNagetiveBitmap() != null){
                flag = true;
            }
        }
    	// Returns false without a message from this method when either side photo is missing.
    	return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the scanner before nulling it; the static card info is reset so a later instance
        // starts without this applicant's data.
        idCardInterface.clear();
        idCardInterface = null;
        IdCardConfirmActivity.wholeCardInfo = null;
        clear();
    }

    /**
     * Deletes both temporary JPEGs if they were written, and releases the static scan bitmap and
     * front card info held by IdCardScanActivity.
     */
    private void clear() {
            if(file1 != null && file1.exists()){
            FileUtil.deleteFile(file1);
        }
        if(file2 != null && file2.exists()){
            FileUtil.deleteFile(file2);
        }
            if(IdCardScanActivity.bitmap != null){
                // recycle frees the bitmap's pixel memory, so the static field is set to null
                // right after it; later readers then see null rather than a recycled bitmap.
                IdCardScanActivity.bitmap.recycle();
                IdCardScanActivity.bitmap =null; 
            }

            if(IdCardScanActivity.positiveCardInfo != null){
                IdCardScanActivity.positiveCardInfo = null;
            }
    }
    
}

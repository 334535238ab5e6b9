/*
 * Main screen hosting three tabs (manager, handle, more) in a FragmentTabHost. On creation it
 * registers with the push service if no binding is recorded, and runs an automatic login from
 * saved credentials. A tab change posts a message to handler, which updates the title. The login
 * result's success and flag fields decide whether to store the user in CurrentUser, open
 * PersonalInfoMakeup, or show a dialog or toast. The tab host is kept in a static field, which
 * onDestroy clears only if it still points at this activity's view.
 */
package com.valvalio.hodo.android.client;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.bpush.Utils;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.CurrentUser;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.IdCardCheckInfo;
import com.valvalio.hodo.android.client.bean.UserInfo;
import com.valvalio.hodo.android.client.constans.SharePreferenceConstans;
import com.valvalio.hodo.android.client.ui.handle.HandleFragment;
import com.valvalio.hodo.android.client.ui.handle.open.PersonalInfoMakeup;
import com.valvalio.hodo.android.client.ui.login.svc.LoginSvcImpl;
import com.valvalio.hodo.android.client.ui.manager.ManagerFragment;
import com.valvalio.hodo.android.client.ui.more.MoreFragment;
import com.valvalio.hodo.android.client.util.BaseConfig;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.hodo.android.widget.FragmentTabHost;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.EveLog;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;

import java.util.Map;

public class HDActivity extends BaseActivity
{
    
    // 主框架中的FragmentTabHost
    public static FragmentTabHost fragmentTabHost;
    
    /**
     * Tab tags in display order. Each tag's index is also the message code that handler handles,
     * so reordering must keep the two in step.
     */
    public static final String[] TAB_TAG = {"manager", "handle", "more"};
    
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final long DIFF_DEFAULT_BACK_TIME = 2000;
    
    /**
     * Time of the last back press that showed the exit toast. -1 means none yet, so the first
     * press always shows it.
     */
    private long mBackTime = -1;
    
    private ImageView logo;
    
    private TextView title_text;
    
    private CommonTitleView titleView;
    
    private SharePreferenceConstans constans;
    
    /**
     * Each code sets the title to the matching tab's string, with logo hidden and the title text
     * shown; codes outside 0–2 are ignored. The views used here are assigned in initView. The
     * handler is created on the main thread, so queued messages run only after onCreate has
     * returned.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    logo.setVisibility(View.GONE);
                    title_text.setVisibility(View.VISIBLE);
                    titleView.setTitle(getString(R.string.manager_tab));
                    break;
                case 1:
                    logo.setVisibility(View.GONE);
                    title_text.setVisibility(View.VISIBLE);
                    titleView.setTitle(getString(R.string.handle_tab));
                    break;
                case 2:
                    logo.setVisibility(View.GONE);
                    title_text.setVisibility(View.VISIBLE);
                    titleView.setTitle(getString(R.string.more_tab));
                    break;
                
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        EveLog.e("手机密度密度:", BaseConfig.density + "");
        EveLog.e("手机width:", BaseConfig.width + "");
        EveLog.e("手机height:", BaseConfig.height + "");
        // Push registration starts only when Utils.hasBind reports no binding. The API key comes
        // from Utils.getMetaValue with the key api_key.
        if (!Utils.hasBind(getApplicationContext()))
        {
            EveLog.e("推送 是否绑定", Utils.hasBind(getApplicationContext()) + "");
            PushManager.startWork(getApplicationContext(),
                0,
                Utils.getMetaValue(this, "api_key"));
        }
        fragmentTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup has to come before any addTab; tab fragments are placed in the container
        // R.id.fl_real_content.
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.fl_real_content);
        initTabFragment();
        // constans must exist before initView, which reads the saved login settings from it.
        constans = new SharePreferenceConstans(this);
        initView();
        
    }
    
    private void initTabFragment()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec(TAB_TAG[0])
            .setIndicator(inflater.inflate(R.layout.tab_manager, null)),
            ManagerFragment.class,
            null);
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec(TAB_TAG[1])
            .setIndicator(inflater.inflate(R.layout.tab_handle, null)),
            HandleFragment.class,
            null);
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec(TAB_TAG[2])
            .setIndicator(inflater.inflate(R.layout.tab_more, null)),
            MoreFragment.class,
            null);
        // A tab switch only posts a message; the title changes later, in handler.
        fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            
            @Override
            public void onTabChanged(String tabId)
            {
                if (tabId.equals(TAB_TAG[0]))
                {
                    handler.sendEmptyMessage(0);
                }
                if (tabId.equals(TAB_TAG[1]))
                {
                    handler.sendEmptyMessage(1);
                }
                if (tabId.equals(TAB_TAG[2]))
                {
                    handler.sendEmptyMessage(2);
                }
            }
        });
        
    }
    
    private void initView()
    {
        titleView = (CommonTitleView)findViewById(R.id.title);
        logo = (ImageView)findViewById(R.id.logo);
        title_text = (TextView)findViewById(R.id.main_title_TextView);
        logo.setVisibility(View.GONE);
        title_text.setVisibility(View.VISIBLE);
        titleView.setTitle(getString(R.string.manager_tab));
        // Auto-login runs only when the preference is on and both the saved name and password are
        // non-empty. Otherwise the screen just shows the manager title.
        if (constans.getAutoLogin() && !TextUtils.isEmpty(constans.getLoginName())
            && !TextUtils.isEmpty(constans.getLoginPassword()))
        {
            new EveAsyncTask(null) {
                
                @Override
                protected Object doInBackground()
                    throws HttpException
                {
                    // Runs off the UI thread; the bean it returns reaches onPostExecute unchanged.
                    LoginSvcImpl loginSvcImpl = new LoginSvcImpl();
                    HDJsonBean json =
                        loginSvcImpl.loginForApp(constans.getLoginName(),
                            constans.getLoginPassword());
                    return json;
                }
                
                @Override
                protected void onPreExecute()
                {
                    
                }
                
                @Override
                protected void onPostExecute(Object result)
                {
                    if (null != result)
                    {
                        HDJsonBean json = (HDJsonBean)result;
                        // handleJson comes from BaseActivity, and a null return stops all
                        // processing. The map is then read from the original json, not from
                        // jsonBean.
                        HDJsonBean jsonBean = handleJson(json);
                        if (null != jsonBean)
                        {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> resultMap =
                                (Map<String, Object>)json.dataToString("map");
                            // Every user field is read before status and flag are checked, so each
                            // response that gets this far is expected to carry a user object.
                            JSONObject userInfo =
                                (JSONObject)resultMap.get("user");
                            String status =
                                (String)resultMap.get("success");
                            String msg = (String)resultMap.get("msg");
                            String flag = (String)resultMap.get("flag");
                            String agentId = userInfo.getString("agentId");
                            String code = userInfo.getString("code");
                            String amount = userInfo.getString("amount");
                            String name = userInfo.getString("name");
                            String paper = userInfo.getString("paper");
                            String net_name = userInfo.getString("net_name");
                            String unit_name = userInfo.getString("unit_name");
                            String unit_address =
                                userInfo.getString("unit_address");
                            String bill_id = userInfo.getString("bill_id");
                            String e_maill = userInfo.getString("e_maill");
                            String createdate =
                                userInfo.getString("createdate");
                            String front_pic_1 =
                                userInfo.getString("front_pic_1");
                            String back_pic_1 =
                                userInfo.getString("back_pic_1");
                            String join_pic_1 =
                                userInfo.getString("join_pic_1");
                            String opId = userInfo.getString("opId");
                            String organizeId = userInfo.getString("orgId");
                            String one_level_agent =
                                userInfo.getString("one_level_agent");
                            // status and flag are compared as strings. With success true: flag 0
                            // saves the full profile, 1 saves only the three picture fields and
                            // opens PersonalInfoMakeup, and 2 shows a notice dialog. With success
                            // false: flag 4 toasts the server's msg and 3 toasts a fixed text. Any
                            // other combination does nothing.
                            if (status.equals("true"))
                            {
                                if (flag.equals("0"))
                                {
                                    // CurrentUser is built on the application context and given a
                                    // fully filled UserInfo. The last four fields are read
                                    // straight from the JSON rather than from the locals above.
                                    CurrentUser currentUser =
                                        new CurrentUser(getApplicationContext());
                                    UserInfo userinfos = new UserInfo();
                                    userinfos.setAgentId(agentId);
                                    userinfos.setCode(code);
                                    userinfos.setAmount(amount);
                                    userinfos.setBill_id(bill_id);
                                    userinfos.setFront_pic_1(front_pic_1);
                                    userinfos.setCreatedate(createdate);
                                    userinfos.setUnit_name(unit_name);
                                    userinfos.setUnit_address(unit_address);
                                    userinfos.setNet_name(net_name);
                                    userinfos.setPaper(paper);
                                    userinfos.setE_maill(e_maill);
                                    userinfos.setName(name);
                                    userinfos.setBack_pic_1(back_pic_1);
                                    userinfos.setJoin_pic_1(join_pic_1);
                                    userinfos.setOpId(opId);
                                    userinfos.setOrgId(organizeId);
                                    userinfos.setOne_level_agent(one_level_agent);
                                    userinfos.setUsername(userInfo.getString("username"));
                                    userinfos.setRegionId(userInfo.getString("regionId"));
                                    userinfos.setChannelNo(userInfo.getString("channelNo"));
                                    userinfos.setCurrentDate(userInfo.getString("currentDate"));
                                    currentUser.setUserInfo(userinfos);
                                }
                                if (flag.equals("1"))
                                {
                                    Intent intent = new Intent();
                                    intent.putExtra("name", name);
                                    intent.putExtra("paper", paper);
                                    intent.putExtra("bill_id",
                                        bill_id);
                                    intent.putExtra("unit_name",
                                        unit_name);
                                    intent.putExtra("unit_address",
                                        unit_address);
                                    intent.putExtra("e_maill",
                                        e_maill);
                                    intent.putExtra("agentId",
                                        agentId);
                                    // Only the picture fields are stored here; the text details go
                                    // to PersonalInfoMakeup as intent extras instead.
                                    CurrentUser currentUser1 =
                                        new CurrentUser(getApplicationContext());
                                    UserInfo userinfos1 = new UserInfo();
                                    userinfos1.setFront_pic_1(front_pic_1);
                                    userinfos1.setBack_pic_1(back_pic_1);
                                    userinfos1.setJoin_pic_1(join_pic_1);
                                    currentUser1.setUserInfo(userinfos1);
                                    intent.setClass(HDActivity.this,
                                        PersonalInfoMakeup.class);
                                    startActivity(intent);
                                }
                                //合作审核中
                                if (flag.equals("2"))
                                {
                                    // The positive button has no listener, so it only dismisses
                                    // the dialog.
                                    AlertDialog.Builder builder =
                                        new AlertDialog.Builder(HDActivity.this);
                                    builder.setTitle("提示");
                                    builder.setMessage("您的个人信息在审核当中，请稍后重试！");
                                    builder.setPositiveButton("是", null);
                                    builder.show();
                                }
                            }
                            else if (status.equals("false"))
                            {
                                if (flag.equals("4"))
                                {
                                    Toast.makeText(HDActivity.this,
                                        msg,
                                        Toast.LENGTH_LONG).show();
                                }
                                if (flag.equals("3"))
                                {
                                    Toast.makeText(HDActivity.this,
                                        "该账号无效",
                                        Toast.LENGTH_LONG).show();
                                }
                            }
                            
                        }
                    }
                    
                }
            }.execute();
        }
    }
    
    /**
     * Double-press to exit. A press at least 2000 ms after the last toast shows the toast again
     * and restarts the window; a press inside the window goes back normally. Example: presses at
     * 10000 and 11500 exit (1500 apart), while presses at 10000 and 12500 show the toast twice
     * (2500 apart).
     */
    @Override
    public void onBackPressed()
    {
        long nowTime = System.currentTimeMillis();
        if (nowTime - mBackTime >= DIFF_DEFAULT_BACK_TIME)
        {
            mBackTime = nowTime;
            Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
        }
        else
        {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // HDApplication.clear runs every time this activity is destroyed.
        HDApplication.clear();
        // The static host is cleared only if it is still this activity's view, so a newer instance
        // that has replaced it keeps its reference.
        if (fragmentTabHost == findViewById(android.R.id.tabhost))
        {
            fragmentTabHost = null;
        }
    }
    
    /**
     * Builds the JSON business parameters for an ID card check. It combines the caller's card
     * number and user name with the fixed channel and certificate type from Constant.openOrder,
     * then serialises the result with JSONObject.toJSONString.
     */
    public String getBusiParams(String cardNo, String userName)
    {
        IdCardCheckInfo idCardCheckInfo = new IdCardCheckInfo();
        idCardCheckInfo.setCertNo(cardNo);
        idCardCheckInfo.setOrderChannel(Constant.openOrder.orderChannel_result);
        idCardCheckInfo.setCertType(Constant.openOrder.innetCertType);
        idCardCheckInfo.setUserName(userName);
        String busiParams = JSONObject.toJSONString(idCardCheckInfo);
        return busiParams;
    }
}

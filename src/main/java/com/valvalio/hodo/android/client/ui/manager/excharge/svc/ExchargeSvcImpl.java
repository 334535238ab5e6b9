/*
 * Builds the form parameters for an exchange-record query and posts them synchronously through
 * DataLoader, returning the parsed HDJsonBean, and an HttpException from the request passes to the
 * caller.
 */
package com.valvalio.hodo.android.client.ui.manager.excharge.svc;

import android.text.TextUtils;

import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.util.HashMap;

public class ExchargeSvcImpl{
    public HDJsonBean getExchargeRecord(String opId, String serviceNum, String phoneNum, String startTime,
            String endTime, String code, String level) throws HttpException {
        String actionClass = NetConstans.exchargeRecord_url;
        HashMap<String, String> map = new HashMap<String, String>();
        // The phone number goes under the key serviceNum, and that key is left out when phoneNum
        // is null or empty.
        if (!TextUtils.isEmpty(phoneNum))
        	map.put("serviceNum", phoneNum);
        // AgentId is read from the logged-in user held on HDApplication, so userInfo must be set
        // before this call.
        map.put("AgentId", HDApplication.userInfo.getAgentId());
        map.put("AgentLevel", level);
        map.put("code", code);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
        HDJsonBean json = data.doPost(actionClass, map, "",HDJsonBean.class);
        return json;

    }
}

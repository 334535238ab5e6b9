/*
 * Sends agent recharge requests as form posts to one shared endpoint, and paySrcType tells the two
 * kinds apart: 2 for a direct recharge of a phone number by amount, 1 for a request tied to an
 * existing order id. Each call builds a fresh parameter map and DataLoader and returns the parsed
 * HDJsonBean. Network failures reach the caller as HttpException.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.recharge.svc;

import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;

import java.util.HashMap;

public class AgentRechargeSvcImpl {

    // rechargePhone 充值手机号
    // rechargePrice 金额
    // paySrcType=2

    public HDJsonBean reChargePrice(String channelType, String opId, String orgId,
            String phoneNum, String rechargePrice) throws HttpException {
        String actionClass = NetConstans.agent_recharge_url;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("channelType", channelType);
        map.put("opId", opId);
        map.put("orgId", orgId);
        map.put("rechargePhone", phoneNum);
        map.put("rechargePrice", rechargePrice);
        // Hard-coded to 2, the value that separates this request from openCharge on the same URL.
        map.put("paySrcType", "2");
        DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
        HDJsonBean json = data.doPost(actionClass, map, "", HDJsonBean.class);
        return json;
    }

    // paySrcType=1
    // orderId 订单id
    public HDJsonBean openCharge(String orderId, String channelType, String opId,
            String orgId) throws HttpException {
        String actionClass = NetConstans.agent_recharge_url;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("channelType", channelType);
        map.put("orderId", orderId);
        map.put("opId", opId);
        map.put("orgId", orgId);
        // Value 1 marks the order-based request, which sends the order id and no phone number or
        // price.
        map.put("paySrcType", "1");
        DataLoader<HDJsonBean> data = new DataLoader<HDJsonBean>();
        HDJsonBean json = data.doPost(actionClass, map, "", HDJsonBean.class);
        return json;
    }
}

/*
 * Holds a redirect target action, a launch mode flag and a map of serializable extras.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.recharge.util;

import java.io.Serializable;
import java.util.HashMap;

public class RedirectParam {

    // 跳转参数 ：
    public String action;
    // 跳转方式 ：
    public int flag;
    // 传递参数变量
    public HashMap<String, Serializable> data;


}

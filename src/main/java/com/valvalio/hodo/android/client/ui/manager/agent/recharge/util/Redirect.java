/*
 * Parses the JSON once in the constructor into a RedirectParam, so malformed JSON fails at
 * construction. startActivity then builds an implicit Intent from it and may be called more than
 * once.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.recharge.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Map;

/**
 * 网页通过 JsInterface.redirect(json) 发起的跳转：json 解析为 RedirectParam，
 * action 为要打开的界面的 action，flag 为 Intent 的 flags，data 作为 extras 传递
 */
public class Redirect {

    private Context context;

    private RedirectParam param;

    public Redirect(Context context, String json) {
        this.context = context;
        this.param = JSON.parseObject(json, RedirectParam.class);
    }

    public void startActivity() {
        Intent intent = new Intent(param.action);
        intent.addFlags(param.flag);
        // Null data sends the Intent with no extras, and a flag of 0 adds no flags.
        if (param.data != null) {
            for (Map.Entry<String, Serializable> entry : param.data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }
}

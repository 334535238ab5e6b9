/*
 * Stand-in for the payment plugin's entry point (YSPayAssist), which can't be had here: there is
 * no payment plugin APK and no payment network on this machine. Written from the app's call:
 * AgentPayInterface.startPay calls
 *     YSPayAssist.getInstance().startPay(context, callback, orderInfoJson, "EvveTiaPlugin.apk").
 *
 * What it does: nothing is paid. startPay records the order JSON and then answers, like a
 * plugin returning, by posting callback.callBack("fail") to the main looper (the callers treat
 * "fail" as not paid and open their failure screen).
 *
 * Only a test's own call to setPaidForTest(true) makes it answer "success" instead; that stays in
 * force until setPaidForTest(false). Neither the app nor the start may call setPaidForTest.
 */
package com.evvetia.android.app.merchant;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class YSPayAssist {

    /** The result the callers take as paid. */
    public static final String RESULT_SUCCESS = "success";

    /** The result the callers take as not paid. */
    public static final String RESULT_FAIL = "fail";

    private static final YSPayAssist INSTANCE = new YSPayAssist();

    private static volatile boolean paidForTest;

    private volatile String lastOrderInfo;

    private YSPayAssist() {
    }

    public static YSPayAssist getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a payment. The callback gets "fail" (or "success" after setPaidForTest(true)),
     * posted to the main looper, so it arrives after this call returns.
     */
    public void startPay(Context context, final IActionCallBack callBack, String orderInfo,
            String pluginApkName) {
        lastOrderInfo = orderInfo;
        final String result = paidForTest ? RESULT_SUCCESS : RESULT_FAIL;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.callBack(result);
                }
            }
        });
    }

    /** The order JSON passed to the last startPay, or null when none was started. */
    public String getLastOrderInfo() {
        return lastOrderInfo;
    }

    /** For tests only: true makes later payments answer "success"; false restores "fail". */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}

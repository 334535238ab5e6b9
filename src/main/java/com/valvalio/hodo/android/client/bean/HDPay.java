/*
 * Carries a single trade serial string, TradeSn, which stays null until set.
 */
package com.valvalio.hodo.android.client.bean;

public class HDPay {
    private String TradeSn;

    public String getTradeSn() {
        return TradeSn;
    }

    public void setTradeSn(String tradeSn) {
        TradeSn = tradeSn;
    }
}

/*
 * Stand-in for the payment plugin's callback interface, which can't be had here. Written from
 * the app's implementors (AgentPayInterface, MPaySelectActivity): one method, callBack(Object),
 * which YSPayAssist calls with the payment result as a String ("success", "fail", "cancel" or a
 * message).
 */
package com.evvetia.android.app.merchant;

public interface IActionCallBack {

    void callBack(Object obj);
}

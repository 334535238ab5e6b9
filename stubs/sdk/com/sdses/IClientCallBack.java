/*
 * Stand-in for the SDSES Bluetooth ID-card reader SDK's connection callback, which can't be had
 * here. Written from the app's implementor (ExpertOpenAccount2Activity.ReceiveBtStateData):
 * BtReaderClient calls onBtState(true) when the Bluetooth link to the reader is up and
 * onBtState(false) when it failed or went down, on the main looper.
 */
package com.sdses;

public interface IClientCallBack {

    void onBtState(boolean isConnected);
}

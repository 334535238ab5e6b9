/*
 * Stand-in for the Baidu push SDK, which can't be had here: there is no push service on this
 * machine. It is written from the app's own calls only (HDActivity.onCreate calls
 * startWork(Context, int, String)).
 *
 * What it does:
 * - startWork records that work was started, with the login type and the API key it was given.
 *   Nothing is bound and nothing is sent anywhere. isWorkStarted(), getApiKey() and getLoginType()
 *   read the record back.
 * - deliverMessage(Context, String) is how a test or the start hands a push message to the app.
 *   It is not part of the app's calls; the app never calls it.
 *
 * Delivery contract (for whoever writes the app's push receiver):
 *   deliverMessage sends one broadcast with context.sendBroadcast(intent), where
 *     intent action   = "com.baidu.android.pushservice.action.MESSAGE"  (MESSAGE_ACTION)
 *     intent package  = context.getPackageName()   (setPackage, so only the app receives it)
 *     extra "message_string" (String)             (MESSAGE_EXTRA) = the message text as given.
 *   The app's receiver is a BroadcastReceiver declared in the manifest with an intent filter for
 *   that action. The message is delivered whether or not startWork has been called in this run,
 *   as a push service keeps running between runs of the app.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    /** Action of the broadcast that carries a push message to the app. */
    public static final String MESSAGE_ACTION = "com.baidu.android.pushservice.action.MESSAGE";

    /** String extra holding the message text. */
    public static final String MESSAGE_EXTRA = "message_string";

    private static volatile boolean workStarted;
    private static volatile int loginType;
    private static volatile String apiKey;

    private PushManager() {
    }

    /** Records that push work was started, with its login type and API key. */
    public static void startWork(Context context, int loginType, String apiKey) {
        PushManager.loginType = loginType;
        PushManager.apiKey = apiKey;
        PushManager.workStarted = true;
    }

    public static boolean isWorkStarted() {
        return workStarted;
    }

    /** The API key given to the last startWork, or null when work was never started. */
    public static String getApiKey() {
        return apiKey;
    }

    public static int getLoginType() {
        return loginType;
    }

    /**
     * For a test or the start: hands one push message to the app's push receiver by an explicit
     * broadcast to the app's package (see the contract at the top of this file).
     */
    public static void deliverMessage(Context context, String message) {
        Intent intent = new Intent(MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(MESSAGE_EXTRA, message);
        context.sendBroadcast(intent);
    }

    /** For tests: forgets the record of startWork. */
    public static void resetForTest() {
        workStarted = false;
        loginType = 0;
        apiKey = null;
    }
}

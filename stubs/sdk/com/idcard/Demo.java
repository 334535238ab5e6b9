/*
 * Stand-in for the ID-card OCR engine (class com.idcard.Demo), which can't be had here: there is
 * no recognition engine or native library on this machine. Written from the app's calls in
 * idcard.IdCardInterface: Demo(), initengine(Context), uinitengine() and the static
 * SetParam(int, int) with GlobalData.T_SET_HEADIMG.
 *
 * Licence: the engine's licence check stays in force. initengine(Context) answers 100 (the
 * engine has expired; IdCardInterface shows 引擎过期！) and leaves the engine uninitialised,
 * unless a test's own call to setLicensedForTest(true) makes the licence valid; that stays in
 * force until setLicensedForTest(false). Neither the app nor the start may call it.
 *
 * Engine life: with a valid licence, initengine(Context) returns 1 (ok; IdCardInterface opens the
 * scan screen only on 1). uinitengine() returns 1 (released) for an initialised engine, 0
 * otherwise.
 *
 * Recognising: the engine "sees" the card that a test or the start placed in front of it with
 * the static
 *     Demo.place(name, sex, folk, birthDay, address, cardNum, headImage)
 * (headImage = encoded image bytes, e.g. PNG or JPEG, or null) until remove() takes it away.
 * The scan screen calls readCard() on the engine (IdCardInterface.idCardJni):
 *     1 = recognised; getName(), getSex(), getFolk(), getBirthDay(), getAddress() and
 *         getCardNum() then give the placed card's fields as plain strings, for the caller to
 *         copy into its own bean, and getHeadImage() its head photo, but only while
 *         SetParam(GlobalData.T_SET_HEADIMG, 1) is in force (otherwise null);
 *     0 = no card recognised (none placed); the getters keep the previous result;
 *    -1 = the engine is not initialised.
 */
package com.idcard;

import android.content.Context;

import com.valvalio.hodo.android.idcard.GlobalData;

import java.util.HashMap;
import java.util.Map;

public class Demo {

    public static final int RESULT_OK = 1;
    public static final int RESULT_NO_CARD = 0;
    public static final int RESULT_NOT_INITIALISED = -1;
    public static final int INIT_EXPIRED = 100;

    private static volatile boolean licensedForTest;

    private static final Map<Integer, Integer> params = new HashMap<Integer, Integer>();

    /** The card in front of the engine: {name, sex, folk, birthDay, address, cardNum}, or null. */
    private static String[] placedFields;
    private static byte[] placedHeadImage;

    private volatile boolean initialised;

    private String[] fields;
    private byte[] headImage;

    public Demo() {
    }

    /** For a test or the start: places a card in front of the engine. */
    public static synchronized void place(String name, String sex, String folk, String birthDay,
            String address, String cardNum, byte[] headImage) {
        placedFields = new String[] {name, sex, folk, birthDay, address, cardNum};
        placedHeadImage = headImage;
    }

    /** For a test or the start: takes the card away. */
    public static synchronized void remove() {
        placedFields = null;
        placedHeadImage = null;
    }

    /** Sets an engine parameter, e.g. GlobalData.T_SET_HEADIMG to 1 or 0. */
    public static synchronized void SetParam(int key, int value) {
        params.put(key, value);
    }

    private static synchronized boolean headImageWanted() {
        Integer v = params.get(GlobalData.T_SET_HEADIMG);
        return v != null && v.intValue() == 1;
    }

    /** For tests only: true makes the engine's licence valid; false restores the expired one. */
    public static void setLicensedForTest(boolean licensed) {
        licensedForTest = licensed;
    }

    /** Initialises the engine: 1 = ok, 100 = the licence has expired. */
    public int initengine(Context context) {
        if (!licensedForTest) {
            return INIT_EXPIRED;
        }
        initialised = true;
        return 1;
    }

    /** Releases the engine: 1 = released, 0 = it was not initialised. */
    public int uinitengine() {
        if (!initialised) {
            return 0;
        }
        initialised = false;
        return 1;
    }

    /** Recognises the placed card; see the codes at the top of this file. */
    public synchronized int readCard() {
        if (!initialised) {
            return RESULT_NOT_INITIALISED;
        }
        String[] placed;
        byte[] head;
        synchronized (Demo.class) {
            placed = placedFields;
            head = placedHeadImage;
        }
        if (placed == null) {
            return RESULT_NO_CARD;
        }
        fields = placed.clone();
        headImage = head == null ? null : head.clone();
        return RESULT_OK;
    }

    private synchronized String field(int index) {
        return fields == null ? null : fields[index];
    }

    public String getName() {
        return field(0);
    }

    public String getSex() {
        return field(1);
    }

    public String getFolk() {
        return field(2);
    }

    public String getBirthDay() {
        return field(3);
    }

    public String getAddress() {
        return field(4);
    }

    public String getCardNum() {
        return field(5);
    }

    /** The head photo of the last recognised card, or null (see SetParam). */
    public synchronized byte[] getHeadImage() {
        return headImageWanted() ? headImage : null;
    }
}

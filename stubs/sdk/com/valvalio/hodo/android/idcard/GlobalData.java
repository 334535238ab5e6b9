/*
 * Stand-in for the ID-card OCR engine's constants holder, which can't be had here. It sits in the
 * app's idcard package because IdCardInterface names it there without an import. Only the member
 * IdCardInterface uses exists: T_SET_HEADIMG, the com.idcard.Demo.SetParam key that switches the
 * engine's head-photo output on (value 1) or off (value 0).
 */
package com.valvalio.hodo.android.idcard;

public class GlobalData {

    /** SetParam key: 1 = also give the holder's head photo, 0 = do not. */
    public static final int T_SET_HEADIMG = 1;

    private GlobalData() {
    }
}

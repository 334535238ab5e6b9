/*
 * Stand-in for the Baidu Frontia SDK's application class, which can't be had here. It is written
 * from the app's one call: HDApplication.onCreate calls the static
 * initFrontiaApplication(Context). That call is only recorded; isInitialized() reads the record.
 * The class extends android.app.Application only so that its name means what it says; the app
 * does not extend it.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

    private static volatile boolean initialized;

    /** Records that the SDK was initialised. */
    public static void initFrontiaApplication(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

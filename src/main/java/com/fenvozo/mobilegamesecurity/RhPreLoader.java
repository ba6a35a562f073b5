/*
 * Application subclass that loads the native library rhcore while its base context is attached,
 * logging any load failure and continuing.
 */
package com.fenvozo.mobilegamesecurity;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class RhPreLoader extends Application {

    private final static String core_lib = "rhcore";

    @Override
    protected void attachBaseContext(Context base) {
        Log.e("MobileGameSecurity-LOG", "RH PreLoader Child");

        try {
            // A missing or unloadable library throws UnsatisfiedLinkError, an Error rather than an
            // Exception, so the second catch handles it and startup still proceeds.
            System.loadLibrary(core_lib);

        } catch (Exception e) {
            Log.e("MobileGameSecurity-LOG", "exception 1");
        } catch (UnsatisfiedLinkError e) {
            Log.e("MobileGameSecurity-LOG", "exception 2");
        }

        super.attachBaseContext(base);
    }

}

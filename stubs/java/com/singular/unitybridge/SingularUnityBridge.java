/*
 * Plain stand-in of the attribution SDK's Unity bridge (com.singular.unitybridge.SingularUnityBridge),
 * for running under Robolectric. It is not served by any registry; this keeps only the call the
 * activity makes: each new intent (a deep link that reopened the app) is kept for the bridge.
 */
package com.singular.unitybridge;

import android.content.Intent;

public class SingularUnityBridge {
    private static Intent lastIntent;

    public static void onNewIntent(Intent intent) {
        lastIntent = intent;
    }

    /** The last intent handed over, or null. */
    public static Intent getLastIntent() {
        return lastIntent;
    }
}

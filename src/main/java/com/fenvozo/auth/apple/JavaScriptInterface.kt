/*
 * The bridge object that the Apple login page calls with an action name, optional arguments and a
 * callback id. Each call is logged, and AppleCloseActionRunnable then handles it on the UI thread
 * with this bridge and its listener.
 */
package com.fenvozo.auth.apple

import android.webkit.JavascriptInterface
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList

internal class JavaScriptInterface(val listener: (name: String, value: String?) -> Unit) {
    /**
     * Only the page's JavaScript calls this method, so it looks unused from Kotlin.
     */
    @Suppress("unused")
    @JavascriptInterface
    operator fun invoke(action: String, args: String?, callbackId: String?) {
        Logger.trace(
            LogLevel.DEBUG,
            "AuthApple.JavaScriptInterface.$action",
            logTagList(LogTag.WEBVIEW),
            mapOf(
                "action" to action,
                "parameter" to args,
                "callback_id" to callbackId
            )
        )
        // JavascriptInterface methods are called on a WebView background thread, so the handling
        // is posted to the UI thread.
        ThreadHelper.runOnUiThread(
            AppleCloseActionRunnable(action, this, args)
        )
    }

    companion object {
        const val InterfaceName: String = "_StoveJSBridge"
        const val Close: String = "close"
    }
}

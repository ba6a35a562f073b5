/*
 * Bridges calls from the page's JavaScript into Kotlin. Each call is logged, then on the UI thread
 * an "openIdResult" action is passed to the listener as the Close action, with its raw argument
 * string.
 */
package com.fenvozo.auth.steam

import android.webkit.JavascriptInterface
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList

internal class JavaScriptInterface(
	val listener: (action: String, args: String?) -> Unit
) {
	@JavascriptInterface
	operator fun invoke(action: String, args: String?, callbackId: String?) {
		Logger.trace(
			LogLevel.DEBUG,
			"AuthSteam.JavaScriptInterface.$action",
			logTagList(LogTag.WEBVIEW),
			mapOf(
				"action" to action,
				"parameter" to args,
				"callback_id" to callbackId
			)
		)

		// WebView runs bridge methods on a background thread, so the listener is run on the UI
		// thread; any action other than "openIdResult" is logged and then ignored.
		ThreadHelper.runOnUiThread {
			when (action) {
				"openIdResult" -> {
					listener.invoke(Close, args)
				}
			}
		}
	}

	companion object {
		const val InterfaceName = "_StoveJSBridge"

		const val Close = "close"
	}
}

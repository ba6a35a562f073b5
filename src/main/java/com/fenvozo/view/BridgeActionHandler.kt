/*
 * Dispatches web bridge actions by name: query actions load the given data into the web view,
 * refreshToken answers through a JavaScript callback, the close actions notify the close listener
 * with any data, and sendingDataToClient stores the data and may log the user out. Unknown actions
 * do nothing.
 */
package com.fenvozo.view

import com.fenvozo.auth.Auth
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList

internal class BridgeActionHandler(
  private val fragment: ViewFragment,
) : (String, String?, String?) -> Unit {
  override fun invoke(action: String, data: String?, callbackId: String?) {
    when (action) {
      "getAllStoveValue",
      "getStoveValue",
      "getDeviceInfo",
      "getVersion",
      "getValue",
      -> this.fragment.getWebView()?.let {
        Logger.trace(
          category = "${this@BridgeActionHandler.fragment.logPrefix}.onViewCreated",
          logTags = logTagList(LogTag.WEBVIEW, "StoveJavaScriptInterface"),
          context = mapOf(
            "action" to action,
            "data" to data,
            "callback_id" to callbackId,
          ),
        )

        // The data string itself is loaded as a URL, and nothing is loaded when data is null.
        data?.also(it::loadUrl)
      }

      "refreshToken" -> Auth.getAccessToken()?.refresh(
        context = this.fragment.attachedContext,
        listener = JavascriptCallbackSender(callbackId, this.fragment, action, data),
      )

      "closeCommunity",
      "closeWebview",
      -> this.fragment.closeListener?.invoke(
        false,
        data?.let {
          mapOf(
            "received_data" to it,
          )
        } ?: mapOf(),
      )

      "sendingDataToClient" -> data?.also {
        ViewFragment.userAction = mapOf("userAction" to it)

        // A withdraw_complete value is stored first, then also logs the user out.
        if (it == "withdraw_complete") {
          Auth.logout(this.fragment.attachedContext)
        }
      }
    }
  }
}

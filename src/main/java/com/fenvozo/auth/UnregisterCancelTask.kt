/*
 * Sends the unregister-cancel request to the gateway with headers built from the given token and
 * the current language string. The body is an empty JSON object, and UnregisterResultCallback
 * wraps the CancelWithdrawalHandler.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import org.json.JSONObject

internal class UnregisterCancelTask(
  private val context: Context,
  private val token: String,
  private val callback: CancelWithdrawalHandler
) : () -> Unit {
  override fun invoke() {
    val url = Constants.get("gateway_url", "https://api.gateway.example")
    val languageString = Localization.getLanguageString(context)
    Gateway.unregisterCancel(
      url,
      Gateway.makeHeaders(context, token, languageString),
      JSONObject(),
      UnregisterResultCallback(callback)
    )
  }
}

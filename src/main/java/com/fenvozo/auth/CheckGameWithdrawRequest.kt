/*
 * Sends the game-withdraw check to the gateway. It uses headers from the current access token and
 * a body carrying gds_info, and routes the reply to CheckGameWithdrawCallback.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

internal class CheckGameWithdrawRequest(
  private val context: Context,
  private val handler: CheckGameWithdrawCallback
) : () -> Unit {
  override fun invoke() {
    val gatewayUrl = Constants.get("gateway_url", "https://api.gateway.example")

    // When no access token is held, the safe call passes null to makeHeaders.
    val headers = Gateway.makeHeaders(context, Auth.getAccessToken()?.token)

    val requestData = JSONObject()
    try {
      // With the default "{}", the body holds an empty gds_info object.
      requestData.putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
    } catch (e: JSONException) {
      // gds_info is left out when the gds constant is not valid JSON
    }

    Gateway.checkGameWithdraw(gatewayUrl, headers, requestData) {
      handler(it)
    }
  }
}

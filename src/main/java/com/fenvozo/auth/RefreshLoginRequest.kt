/*
 * Sends a refresh-login request when invoked. It reads the sign URL and the app identifiers from
 * Constants and builds a JSON body around the refresh token held in Auth. MegaGateway.refreshLogin
 * sends that body, and FetchResultAdapter brings its result back to the FetchResultHandler.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import org.json.JSONException
import org.json.JSONObject

internal class RefreshLoginRequest(private val context: Context, private val callback: FetchResultHandler) : () -> Unit {
    override operator fun invoke() {
        val authSignUrl = Constants.get("auth_sign_url", "https://s-api.vendor.example")
        val marketGameId = Constants.get("market_game_id", "")
        val serviceId = Constants.get("service_id", "")
        val languageCode = Localization.getLanguageString(context)

        val requestBody = JSONObject()

        // The refresh token comes from the access token held in Auth. When no access token is
        // stored, the value passed here is null.
        requestBody.putIgnoreException("refresh_token", Auth.accessToken?.refreshToken)
        requestBody.putIgnoreException("client_id", marketGameId)
        requestBody.putIgnoreException("service_id", serviceId)
        requestBody.putIgnoreException("device_info", Operation.getDeviceInfoWithoutCarrier())
        requestBody.putIgnoreException("regist_flag", "1")
        try {
            // An unset gds constant defaults to "{}", so in that case the field is an empty JSON
            // object.
            requestBody.putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
        } catch (e: JSONException) {
            // Invalid gds JSON is left out of the request
        }

        MegaGateway.refreshLogin(context, authSignUrl, requestBody, languageCode, FetchResultAdapter(callback))
    }
}

/*
 * Completes a login request body by setting regist_flag to "1" or "0" from registerFlag. It then
 * sends the body through MegaGateway.login with the language string from Localization, wrapping
 * the caller in AccessTokenCallback so it receives a parsed token.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import org.json.JSONObject

class RegisterRequestHandler(
    private val registerFlag: Boolean,
    private val context: Context,
    private val loginId: String,
    private val callback: (Result, AccessToken?) -> Unit
) : (JSONObject) -> Unit {
    override fun invoke(requestBody: JSONObject) {
        if (registerFlag) {
            requestBody.putIgnoreException("regist_flag", "1")
        } else {
            requestBody.putIgnoreException("regist_flag", "0")
        }
        MegaGateway.login(context, loginId, requestBody, Localization.getLanguageString(context), AccessTokenCallback(callback))
    }
}

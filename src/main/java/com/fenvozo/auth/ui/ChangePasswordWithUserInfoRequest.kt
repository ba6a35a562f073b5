/*
 * Sends a password change request. It gathers the sign URL, the language, the current access token
 * and the service ID, and merges them into the headers. The current and new passwords go into a
 * JSON body, which is posted through MegaGateway.changePassword. The reply goes to
 * ChangePasswordCallback2, which logs it and returns it to the caller.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class ChangePasswordWithUserInfoRequest(
    private val context: Context,
    private val currentPassword: String,
    private val password: String,
    private val logoutType: String?,
    private val header: Map<String, Any>?,
    private val callback: (Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        val url = Constants.get("auth_sign_url", "https://api.service.example")
        val language = Localization.getLanguageString(context)
        val accessToken = Auth.accessToken?.token
        val serviceId = Constants.get("service_id", "")
        // The maps are merged in order and later keys win. Service-ID replaces any gateway header
        // of that name, and entries from the caller's "header" map replace both.
        val headers = mutableMapOf<String, String>()
            .apply {
                putAll(MegaGateway.makeHeaders(context, accessToken, language))
                putAll(mapOf("Service-ID" to serviceId))
                // When the "header" entry is missing or is not a map, nothing is added here.
                putAll(header?.get("header") as? Map<String, String> ?: mapOf())
            }
        JSONObject().apply {
            putIgnoreException("current_password", currentPassword)
            putIgnoreException("password", password)
            // logoutType is sent only when it is non-null.
            logoutType?.let { putIgnoreException("logoutType", logoutType) }
            MegaGateway.changePassword(url, headers, this, ChangePasswordCallback2(context, header, callback))
        }
    }
}

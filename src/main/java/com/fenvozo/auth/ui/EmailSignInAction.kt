/*
 * Performs an email sign-in when invoked. With Constants.enableGUID set, it hands everything to
 * Email.signInGame. Otherwise it builds a JSON body, the request language and the headers, then
 * passes them to MegaGateway.login. The reply goes through a CredentialMapMerger that holds the
 * credentials and the callback.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization

internal class EmailSignInAction(
    private val context: Context,
    private val loginId: String,
    private val password: String,
    private val options: Map<String, Any>?,
    private val loginCallback: EmailLoginCallback
) : () -> Unit {
    override fun invoke() {
        if (Constants.enableGUID) {
            Email.signInGame(context, loginId, password, options, loginCallback)
            return
        }

        val url = Constants.get("auth_sign_url", "https://s-api.auth.example")
        val body = Email.makeBaseJsonBody(loginId, password)
        // regist_flag is copied into the body only if the key is present; a null or non-String
        // value makes the cast throw.
        options?.takeIf { it.contains("regist_flag") }
            ?.let { it["regist_flag"] as String }
            ?.also { putIgnoreException(body, "regist_flag", it) }

        val lang = Localization.getLanguageString(context)
        // On duplicate keys, the header map from options wins over the gateway's default headers.
        val headers = MegaGateway.makeHeaders(context) + (options?.get("header") as? Map<String, String> ?: emptyMap())

        MegaGateway.login(
            context, url, body, lang, headers, CredentialMapMerger(
                loginId,
                password,
                loginCallback
            )
        )
    }
}

/*
 * Sends an email sign-in request for a game: it reads the sign URL and language, merges default
 * and caller headers, builds the JSON body from the email and password, then calls
 * MegaGateway.signInGame with a handler that carries the credentials on to the callback.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization

internal class SignInGameAction(
    private val context: Context,
    private val extras: Map<*, *>?,
    private val email: String,
    private val password: String,
    private val callback: EmailLoginForGameCallback
) : () -> Unit {
    override fun invoke() {
        val url = Constants.get("auth_sign_url", "https://api.example")
        val language = Localization.getLanguageString(context)
        val header = MegaGateway.makeHeaders(context).toMutableMap()
        // Caller headers from extras["header"] are added after the gateway defaults, so they win
        // on a duplicate key; a missing or non-map value adds nothing.
        header.putAll(extras?.get("header") as? Map<String, String> ?: emptyMap())

        val bodyJson = Email.makeBaseJsonBody(email, password)
        // regist_flag is put in the body only when extras holds that key; otherwise the body has
        // just the base email and password fields.
        if (extras?.containsKey("regist_flag") == true) {
            val registFlag = extras["regist_flag"] as String
            bodyJson.putIgnoreException("regist_flag", registFlag)
        }

        MegaGateway.signInGame(
            context, url, header, bodyJson,
            language, CredentialsResultHandler(email, password, callback)
        )
    }
}

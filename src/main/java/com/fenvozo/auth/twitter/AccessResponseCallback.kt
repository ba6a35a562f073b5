package com.fenvozo.auth.twitter

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

/**
 * Reads the access-token reply (form-encoded: oauth_token, oauth_token_secret, user_id, ...) into
 * a map for the listener; a failed request passes its result through with an empty map.
 */
internal class AccessResponseCallback(private val listener: (Result, Map<String, String>) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) listener(result, parseForm(response?.body?.toString(Charsets.UTF_8) ?: "")) else listener(result, emptyMap())
    }
}

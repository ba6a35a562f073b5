package com.fenvozo.auth.twitter

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

/**
 * Reads the request-token reply (form-encoded) and hands its oauth_token to the listener; a reply
 * without one is a server error, and a failed request passes its result through.
 */
internal class TokenResponseCallback(private val listener: (Result, String?) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            listener(result, null)
            return
        }
        val body = response?.body?.toString(Charsets.UTF_8) ?: ""
        val token = parseForm(body)["oauth_token"]
        if (token.isNullOrEmpty()) listener(Result.makeServerErrorResult(-1, body), null) else listener(result, token)
    }
}

/** The fields of a form-encoded body. */
internal fun parseForm(body: String): Map<String, String> = body.split("&").filter { it.contains("=") }.associate {
    java.net.URLDecoder.decode(it.substringBefore("="), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8")
}

package com.fenvozo.auth.twitter

import android.util.Base64
import java.net.URLEncoder
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Builds the OAuth 1.0a Authorization header of a POST: HMAC-SHA1 over the method, the URL and
 * the sorted oauth_ parameters. Without a token the header asks for a request token and carries
 * the callback; with one it carries the token (whose secret is not known yet, so it is empty).
 */
internal class OAuthHeaderBuilder {
    fun buildAuthorization(url: String, callbackUrl: String, consumerKey: String, consumerSecret: String, token: String? = null): String {
        val params = sortedMapOf(
            "oauth_consumer_key" to consumerKey,
            "oauth_nonce" to ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) },
            "oauth_signature_method" to "HMAC-SHA1",
            "oauth_timestamp" to (System.currentTimeMillis() / 1000).toString(),
            "oauth_version" to "1.0"
        )
        if (token == null) params["oauth_callback"] = callbackUrl else params["oauth_token"] = token
        val base = "POST&${encode(url)}&${encode(params.entries.joinToString("&") { "${encode(it.key)}=${encode(it.value)}" })}"
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec("${encode(consumerSecret)}&".toByteArray(), "HmacSHA1"))
        params["oauth_signature"] = Base64.encodeToString(mac.doFinal(base.toByteArray()), Base64.NO_WRAP)
        return "OAuth " + params.entries.joinToString(", ") { "${encode(it.key)}=\"${encode(it.value)}\"" }
    }

    /** RFC 3986 percent-encoding, as OAuth signs with. */
    private fun encode(value: String): String =
        URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")
}

/*
 * Builds and sends the HTTP requests of the auth flow. Each method joins a server base URL with a
 * fixed path, encodes any JSON body as UTF-8, tags the request with module and version, and passes
 * it to Network.performRequest. A handler object goes with each request and turns the raw response
 * into the listener's callback arguments. Callers build a header map with makeHeaders first and
 * pass it to the methods that take one; the two captcha calls send no headers or body. The object
 * keeps no state, so calls do not depend on each other.
 */
package com.fenvozo.auth

import android.content.Context
import android.net.Uri
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import org.json.JSONObject

internal object Gateway {
    /**
     * The result always carries the SDK, game version and platform headers. Authorization is added
     * only for a non-empty token, so a null or empty token sends no bearer header, and
     * Accept-Language is added only when a language is given.
     */
    internal fun makeHeaders(
        context: Context,
        token: String? = null,
        language: String? = null
    ): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        headers["SDK-Version"] = "2.9.1"
        headers["Game-Version"] = Utils.getAppVersion(context)
        headers["platform-type"] = "MOBILE"
        token?.let {
            if (it.isNotEmpty()) {
                headers["authorization"] = "bearer $it"
            }
        }
        language?.let { headers["Accept-Language"] = it }
        return headers
    }

    fun fetchCaptcha(
        serverUrl: String,
        listener: (Result, String?, String?) -> Unit
    ) {
        // No body, content type or headers are sent; the reply goes to CaptchaResponseHandler,
        // while reloadCaptcha reads its reply with CaptchaResponseCallback.
        val url = "$serverUrl/blockchecker/v1.0/captcha/keys"
        val request = Request(
            url,
            HttpMethod.POST,
            null,
            null,
            null,
            7
        ).setModule("Auth").setVersion("2.9.1")
        Network.performRequest(request, false, CaptchaResponseHandler(listener))
    }

    fun reloadCaptcha(
        serverUrl: String,
        listener: (Result, String?, String?) -> Unit
    ) {
        val url = "$serverUrl/blockchecker/v1.0/captcha/reload"
        val request = Request(
            url,
            HttpMethod.POST,
            null,
            null,
            null,
            7
        ).setModule("Auth").setVersion("2.9.1")
        Network.performRequest(request, false, CaptchaResponseCallback(listener))
    }

    fun checkGameWithdraw(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result) -> Unit
    ) {
        // The service id comes from Constants with an empty default, in which case the path ends
        // in a bare slash.
        val url = "$serverUrl/gc/v1.1/mobile/check/${Constants.get("service_id", "")}"
        val request = Request(
            url,
            HttpMethod.POST,
            requestBody.toString().toByteArray(Charsets.UTF_8),
            "application/json",
            headers
        ).setModule("Auth").setVersion("2.9.1")
        Network.performRequest(request, false, WithdrawResponseHandler(listener))
    }

    fun cancelGameWithdraw(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result) -> Unit
    ) {
        // This is sent as DELETE with a JSON body, and the service id goes in the query string
        // rather than the path.
        val url = "$serverUrl/stove-terms/v3.0/withdraw/cancel?service_id=${Constants.get("service_id", "")}"
        val request = Request(
            url,
            HttpMethod.DELETE,
            requestBody.toString().toByteArray(Charsets.UTF_8),
            "application/json",
            headers
        ).setModule("Auth").setVersion("2.9.1")
        Network.performRequest(request, false, ServerResponseHandler2(listener))
    }

    /**
     * wakeup and the calls after it differ from each other only in path, HTTP method, argument
     * list and the handler that reads the reply.
     */
    fun wakeup(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result) -> Unit
    ) {
        val url = "$serverUrl/mauth/v2/wakeup"
        val request = Request(
            url,
            HttpMethod.POST,
            requestBody.toString().toByteArray(Charsets.UTF_8),
            "application/json",
            headers
        ).setModule("Auth").setVersion("2.9.1")
        Network.performRequest(request, false, SimpleServerResponseCallback(listener))
    }

    fun unregisterCancel(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result) -> Unit
    ) {
        val url = "$serverUrl/mmember/v2/unregister/cancel"
        val request = Request(
            url,
            HttpMethod.POST,
            requestBody.toString().toByteArray(Charsets.UTF_8),
            "application/json",
            headers
        ).setModule("Auth").setVersion("2.9.1")
        Network.performRequest(request, false, ServerResponseCallback(listener))
    }

    fun withdrawal(
        serverUrl: String,
        headers: Map<String, String>,
        listener: (Result) -> Unit
    ) {
        val url = "$serverUrl/mmember/v2/platform/withdrawal"

        // The body is an empty byte array with the JSON content type, since this call takes no
        // request body.
        val request = Request(
            url,
            HttpMethod.POST,
            ByteArray(0),
            "application/json",
            headers
        ).setModule("Auth").setVersion("2.9.1")
        Network.performRequest(request, false, UnlinkCallback(listener))
    }

    fun validAuthCode(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result, String?) -> Unit
    ) {
        val url = "$serverUrl/mauth/v3/valid_authcode"

        val request = Request(
            url,
            HttpMethod.POST,
            requestBody.toString().toByteArray(Charsets.UTF_8),
            "application/json",
            headers
        ).setModule("Auth").setVersion("2.9.1")
        // The single String given to the listener is whatever RefreshTokenCallback extracts from
        // the reply.
        Network.performRequest(request, false, RefreshTokenCallback(listener))
    }

    fun restrict(
        serverUrl: String,
        headers: Map<String, String>,
        banCd: String,
        appId: String,
        language: String,
        listener: (Result, String?) -> Unit
    ) {
        // Uri.Builder percent-encodes each query value, so ban code, app id and language may
        // contain reserved characters without breaking the URL.
        val url = Uri.parse("$serverUrl/mauth/v4/restrict")
            .buildUpon()
            .appendQueryParameter("ban_cd", banCd)
            .appendQueryParameter("app_id", appId)
            .appendQueryParameter("lang_cd", language)
            .build()
            .toString()

        // GET with an empty body; every input apart from the headers travels in the query string.
        val request = Request(
            url,
            HttpMethod.GET,
            ByteArray(0),
            "application/json",
            headers
        ).setModule("Auth").setVersion("2.9.1")
        Network.performRequest(request, false, MessageResponseCallback(listener))
    }

    fun tempCode(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result, String?) -> Unit
    ) {
        val url = "$serverUrl/mauth/v4/tempcode"

        val request = Request(
            url,
            HttpMethod.POST,
            requestBody.toString().toByteArray(Charsets.UTF_8),
            "application/json",
            headers
        ).setModule("Auth").setVersion("2.9.1")
        Network.performRequest(request, false, TempCodeCallback(listener))
    }
}

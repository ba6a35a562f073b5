/*
 * Turns an authorization code into a browser visit. After validating the code result, it builds a
 * token-exchange URL and opens it with an ACTION_VIEW intent. Every outcome is reported through
 * the ExternalBrowserHandler.
 */
package com.fenvozo.view

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

class TokenExchangeHandler(
    private val handler: ExternalBrowserHandler,
    private val redirectUrl: String,
    private val activity: Activity
) : (Result, String?) -> Unit {
    override fun invoke(codeResult: Result, code: String?) {
        if (!codeResult.isSuccessful) {
            handler(codeResult)
            return
        }

        // A successful result with a null or empty code is reported as canceled, not as an error.
        if (code.isNullOrEmpty()) {
            handler(Result.canceledResult)
            return
        }

        // Both values are URL-encoded so that reserved characters cannot break the query string.
        val encodedCode = Uri.encode(code)
        val encodedRedirectUrl = Uri.encode(redirectUrl)
        // The accounts_gateway_url constant takes priority. Otherwise the default is chosen by
        // whether service_region equals vn, with global assumed when the region is unset.
        val baseUrl = Constants.get(
            "accounts_gateway_url",
            if (Constants.get("service_region", "global") == "vn") "https://accounts.sdk-vn.example" else "https://accounts.sdk.example"
        )
        val exchangedUrl = baseUrl + "/auth/token-exchange?state=" + encodedCode + "&redirect_url=" + encodedRedirectUrl
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(exchangedUrl))
        try {
            // When no app can handle the URL, the flow reports canceled instead of calling
            // startActivity.
            if (intent.resolveActivity(activity.packageManager) == null) {
                handler(Result.canceledResult)
            } else {
                activity.startActivity(intent)
                // Success here means the browser was launched, not that the exchange completed.
                handler.invoke(Result.successResult)
            }
        } catch (e: java.lang.Exception) {
            handler(Result.canceledResult)
        }
    }
}

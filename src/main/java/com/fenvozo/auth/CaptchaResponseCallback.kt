/*
 * Turns the network response to a captcha request into a result plus a captcha key and an image
 * URL. On any failure it passes null for both strings, so callers only read them when the result
 * succeeds.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class CaptchaResponseCallback(
    private val callback: (Result, String?, String?) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(
        result: Result,
        response: Response?
    ) {
        if (result.isSuccessful) {
            try {
                val json = JSONObject(String(response!!.body))
                val code = json.getInt("code")
                val message = json.getString("message")
                // A code of 0 means success. Any other code, such as 5, becomes a server error
                // result that carries the server's own code and message.
                if (code == 0) {
                    val value = json.getJSONObject("value")
                    val captchaKey = value.getString("captcha_key")
                    val imageUrl = value.getString("image_url")
                    callback.invoke(Result.successResult, captchaKey, imageUrl)
                } else {
                    callback.invoke(Result.makeServerErrorResult(code, message), null, null)
                }
            } catch (e: JSONException) {
                // Malformed JSON or a missing key is reported as a server error with code -1 and
                // the exception text.
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null, null)
            }
        } else {
            // Transport failures pass the original result through unchanged.
            callback.invoke(result, null, null)
        }
    }
}

/*
 * Turns a raw gateway response into a captcha result for a three-argument callback. A transport
 * failure passes through with a null key and URL. A successful response body is parsed as JSON,
 * and key and URL are non-null only when the server code is 0.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class CaptchaResponseParser(val callback: (Result, String?, String?) -> Unit) : (Result, Response?) -> Unit {

    override operator fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback.invoke(result, null, null)
        } else {
            try {
                // A successful result must come with a response. Its body bytes are decoded as
                // UTF-8 before JSON parsing.
                val bodyString = String(response!!.body, Charsets.UTF_8)
                val responseJsonObject = JSONObject(bodyString)
                val resultCode = responseJsonObject.getInt("code")
                val resultMessage = responseJsonObject.getString("message")
                // For example,
                // {"code":0,"message":"ok","value":{"captcha_key":"k","image_url":"u"}} yields a
                // success result with key k and URL u. Any other code becomes a server error
                // carrying that code and message.
                if (resultCode == 0) {
                    val value = responseJsonObject.getJSONObject("value")
                    val captchaKey = value.getString("captcha_key")
                    val imageUrl = value.getString("image_url")

                    callback.invoke(Result.getSuccessResult(), captchaKey, imageUrl)
                } else {
                    val errorResult = Result.makeServerErrorResult(resultCode, resultMessage)

                    callback.invoke(errorResult, null, null)
                }
            } catch (exception: JSONException) {
                // Malformed JSON or a missing field maps to a server error with code -1 and the
                // exception text, again with a null key and URL.
                callback.invoke(Result.makeServerErrorResult(-1, exception.toString()), null, null)
            }
        }
    }
}

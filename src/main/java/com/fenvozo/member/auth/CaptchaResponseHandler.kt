/*
 * Parses a captcha response into a (Result, captchaKey, imageUrl) callback. Both strings are null
 * unless the result is a success.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import org.json.JSONException
import org.json.JSONObject

internal class CaptchaResponseHandler(private val callback: (Result, String?, String?) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        // A failed request is forwarded unchanged, and the body is never read.
        if (!result.isSuccessful) {
            callback(result, null, null)
            return
        }
        try {
            val body = JSONObject(String(response!!.body))
            val returnCode = body.getInt("code")
            val returnMessage = body.getString("message")
            // On code 0, the key and the image URL come from the nested "value" object. A missing
            // field throws, and control ends in the catch below.
            if (returnCode == 0) {
                val value = body.getJSONObject("value")
                val captchaKey = value.getString("captcha_key")
                val imageUrl = value.getString("image_url")
                callback(Result.successResult, captchaKey, imageUrl)
            } else callback(Result.makeServerErrorResult(returnCode, returnMessage), null, null)
        } catch (e: JSONException) {
            // Any malformed body is reported as server error -1, with the exception text as the
            // message.
            callback(Result.makeServerErrorResult(-1, "$e"), null, null)
        }
    }

}

/*
 * Converts a network result and raw response into a captcha outcome, delivered to the callback as
 * a result, a captcha key and an image URL.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

/**
 * 캡차 응답 처리
 */
internal class CaptchaResponseHandler(private val callback: (Result, captchaKey: String?, imageUrl: String?) -> Unit) : (Result, Response?) -> Unit {

    /**
     * 캡차 응답 처리
     * @param result 결과
     * @param response 응답
     */
    override fun invoke(result: Result, response: Response?) {
        // Transport failures pass through unchanged with key and URL null, so the body is only
        // read on success.
        if (result.isSuccessful) {
            try {
                val jsonString = String(response!!.body, Charsets.UTF_8)
                val json = JSONObject(jsonString)
                val code = json.getInt("code")
                val message = json.getString("message")

                // Code 0 requires value.captcha_key and value.image_url; if either is missing, the
                // JSONException branch reports code -1 instead.
                if (code == 0) {
                    val value = json.getJSONObject("value")
                    var key = value.getString("captcha_key");
                    var imageUrl = value.getString("image_url");
                    callback(Result.successResult, key, imageUrl)
                } else {
                    callback(Result.makeServerErrorResult(code, message), null, null)
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()), null, null)
            }
        } else {
            callback(result, null, null)
        }
    }
}

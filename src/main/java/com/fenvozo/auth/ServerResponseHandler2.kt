/*
 * Maps a network result and a JSON response body to a single result for the callback. Transport
 * failures pass through unchanged. On success the body's code decides the outcome, and any code
 * other than the accepted ones becomes a server error carrying the server's message.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

/**
 * 서버 응답 처리
 * @param callback 결과 콜백 함수
 */
class ServerResponseHandler2(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {

    /**
     * 서버 응답 처리
     * @param result 결과
     * @param response 응답
     */
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonString = String(response!!.body, Charsets.UTF_8)
                val json = JSONObject(jsonString)
                val code = json.getInt("code")
                // message is read before the code is checked, so a code 0 response without message
                // still ends as a code -1 error.
                val message = json.getString("message")

                if (code == 0 || code == 70821) {
                    // 70821도 성공으로 처리
                    callback(Result.successResult)
                } else {
                    callback(Result.makeServerErrorResult(code, message))
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()))
            }
        } else {
            callback(result)
        }
    }
}

/*
 * Interprets the withdraw response body: code 0 means success, Operation.GameWithdrawCode becomes
 * an error that also carries withdraw_dt, and any other code becomes a plain server error with the
 * server message. Transport failures pass through unchanged, and malformed JSON becomes code -1.
 */
package com.fenvozo.auth

import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

/**
 * 탈퇴 응답 처리
 */
internal class WithdrawResponseHandler(private val callback: (Result) -> Unit) : (Result, Response?) -> Unit {

    /**
     * 탈퇴 응답 처리
     * @param result 결과
     * @param response 응답
     */
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonString = String(response!!.body, Charsets.UTF_8)
                val json = JSONObject(jsonString)
                val code = json.getInt("code")
                val message = json.getString("message")
                when (code) {
                    0 -> {
                        callback(Result.successResult)
                    }
                    Operation.GameWithdrawCode -> {
                        // value의 withdraw_dt를 extra로 전달
                        val extra = json.optJSONObject("value")?.getLong("withdraw_dt").toString()
                        callback(Result.makeServerErrorResult(code, message, mapOf("withdraw_dt" to extra)))
                    }
                    else -> {
                        callback(Result.makeServerErrorResult(code, message))
                    }
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()))
            }
        } else {
            callback(result)
        }
    }
}

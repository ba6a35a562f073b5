/*
 * Reduces the server's response to the list of term numbers the user has not agreed to, paired
 * with a result. Every failure path, whether a transport failure, a non-zero server code or
 * malformed JSON, delivers an empty list, so callers must check the result rather than the list
 * size.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

/**
 * 미동의 약관 목록 응답 처리
 */
internal class DisagreeTermsResponseHandler(private val callback: (Result, ids: List<Int>) -> Unit) : (Result, Response?) -> Unit {

    /**
     * 미동의 약관 목록 응답 처리
     * @param result 결과
     * @param response 응답
     */
    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful) {
            callback(result, listOf())
        } else {
            try {
                val jsonString = String(response!!.body, Charsets.UTF_8)
                val json = JSONObject(jsonString)
                val code = json.getInt("code")
                val message = json.getString("message")
                if (code != 0) {
                    callback(Result.makeServerErrorResult(code, message), listOf())
                } else {
                    // Numbers from every entry's disagree_terms_nos are appended in order and
                    // duplicates are kept; for example, entries with [1, 2] and [2] yield [1, 2,
                    // 2], and an empty list yields an empty success.
                    val array = json.getJSONObject("value").getJSONArray("list")
                    val tempIds = mutableListOf<Int>()
                    for (i in 0 until array.length()) {
                        val obj = array.getJSONObject(i)
                        val disagreeArray = obj.getJSONArray("disagree_terms_nos")
                        for (j in 0 until disagreeArray.length()) {
                            tempIds.add(disagreeArray.getInt(j))
                        }
                    }
                    callback(Result.successResult, tempIds)
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()), listOf())
            }
        }
    }
}

/*
 * Parses an access-token reply whose fields sit at the top level rather than under "value".
 * Successful network results are parsed as JSON, reading code and message from "code" and
 * "message" or else "return_code" and "return_message". Zero yields the token map; any other code
 * yields a server error carrying that code and message.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ServerResponseParser3 internal constructor(private val callback: (Result, Map<String, String>) -> Unit) : (Result, Response?) -> Unit {

    override operator fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                // A null response on a successful result throws NullPointerException, which this
                // catch does not cover.
                val jsonObject = JSONObject(String(response!!.body))

                val return_code = if (jsonObject.has("code")) jsonObject.getInt("code") else jsonObject.getInt("return_code")
                // The message is read before the code is checked, so a success reply without its
                // message key still ends in the JSONException path.
                val return_message = if (jsonObject.has("code")) jsonObject.getString("message") else jsonObject.getString("return_message")

                if (return_code == 0) {
                    val accessToken = jsonObject.getString("access_token")
                    val memberNo = jsonObject.getJSONObject("account_info").getString("member_no")
                    // The keys match AccessTokenResponseHandler, but "access_token_result" holds
                    // the whole reply here.
                    callback.invoke(Result.successResult, mapOf("access_token_result" to jsonObject.toString(), "token" to accessToken, "member_no" to memberNo))
                } else {
                    callback.invoke(Result.makeServerErrorResult(return_code,return_message),emptyMap())
                }

            } catch (e: JSONException) {
                // Parse failures give code -1 with the exception text.
                callback.invoke(Result.makeServerErrorResult(-1,e.toString()),emptyMap())
            }

        } else {
            callback.invoke(result,emptyMap())
        }
    }
}

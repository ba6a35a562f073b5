/*
 * Extracts a temporary code from a server response. Transport failures pass through with null, a
 * return_code of 0 yields the tempcode field, and any other code becomes a server error with
 * return_message.
 */
package com.fenvozo.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class TempCodeCallback(
    private val callback: (Result, String?) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                // The body must be non-null. Malformed JSON, or a missing tempcode or
                // return_message, becomes code -1 with the exception text.
                val responseJSONObject = JSONObject(String(response!!.body))
                val returnCode = responseJSONObject.getInt("return_code")
                if (returnCode == 0) {
                    val tempCode = responseJSONObject.getString("tempcode")
                    callback(Result.successResult, tempCode)
                } else {
                    // return_message is read only on failure, so a success reply does not need it.
                    val returnMessage = responseJSONObject.getString("return_message")
                    callback(Result.makeServerErrorResult(returnCode, returnMessage), null)
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, "$e"), null)
            }
        } else {
            callback(result, null)
        }
    }
}

/*
 * Pulls a temporary code out of a raw HTTP response. A transport failure is passed on with null.
 * On success the body is parsed as JSON, and a return_code equal to SUCCESS_RETURN_CODE (0) yields
 * the tempcode string. Any other code is reported with its return_message.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class TempCodeCallback(private val callback: Function2<Result, String?, Unit>) :
    Function2<Result, Response?, Unit> {

    /** The Constant SUCCESS_RETURN_CODE 성공. */
    private val SUCCESS_RETURN_CODE = 0

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val body = String(response!!.body)
                val json = JSONObject(body)
                val code = json.getInt("return_code")
                if (code == SUCCESS_RETURN_CODE) {
                    val tempCodeValue = json.getString("tempcode")
                    callback.invoke(Result.getSuccessResult(), tempCodeValue)
                } else {
                    val error = json.getString("return_message")
                    callback.invoke(Result.makeServerErrorResult(code, error), null)
                }
            } catch (e: JSONException) {
                // An unparsable body or a missing key, such as tempcode or return_message, ends
                // here as code -1 with the exception text.
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            callback.invoke(result, null)
        }
    }
}

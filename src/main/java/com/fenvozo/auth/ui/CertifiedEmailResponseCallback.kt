/*
 * Turns a network response into a result, a certified-email flag and an address for resultHandler.
 * A failed request is passed on with null for both values. A successful body is parsed as UTF-8
 * JSON: return_code 0 yields success with certified_email and email, and any other code yields a
 * server-error result carrying that code and return_message.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class CertifiedEmailResponseCallback(
    private val resultHandler: (Result, Boolean?, String?) -> (Unit)
) : (Result, Response?) -> (Unit) {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful)
            try {
                val jsonObject = JSONObject(response!!.body.toString(Charsets.UTF_8))
                val returnCode = jsonObject.getInt("return_code")
                val returnMessage = jsonObject.getString("return_message")

                if (returnCode == 0)
                    resultHandler.invoke(Result.successResult,
                        jsonObject.getBoolean("certified_email"),
                        jsonObject.getString("email")
                    )
                else
                    resultHandler.invoke(Result.makeServerErrorResult(returnCode, returnMessage), null, null)
            } catch (e: JSONException) {
                // A missing or mistyped field in the body becomes a server error with code -1 and
                // the exception text, with null values.
                resultHandler.invoke(Result.makeServerErrorResult(-1, e.toString()), null, null)
            }
        else
            resultHandler.invoke(result, null, null)

    }
}

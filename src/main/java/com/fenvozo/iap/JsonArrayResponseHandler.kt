/*
 * Turns a network callback into one that receives the "data" array of a JSON reply carrying "code"
 * and "message" fields. Each branch ends by calling the wrapped callback, and it passes an empty
 * JSONArray whenever the request failed, the code is nonzero or parsing throws.
 */
package com.fenvozo.iap

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class JsonArrayResponseHandler(private val callback: (Result, JSONArray) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonObject = JSONObject(String(response!!.body))
                val code = jsonObject.getInt("code")
                val message = jsonObject.getString("message")
                if (code == 0) {
                    val jsonArray = jsonObject.getJSONArray("data")
                    callback.invoke(result, jsonArray)
                } else {
                    callback.invoke(Result.makeServerErrorResult(code, message), JSONArray())
                }
            } catch (e: JSONException) {
                // Malformed or incomplete JSON is reported as server error code -1, with the
                // exception text as the message.
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), JSONArray())
            }
        } else {
            callback.invoke(result, JSONArray())
        }
    }
}

/*
 * Turns the purchase verification reply into a Result and a transaction id for the callback. Code
 * 0 gives a success result, with the "tid" field as the id and the "data" object passed as a
 * string in the extras map. Any other code gives a server-domain result and a null id. Failed
 * requests are passed on unchanged, and parse errors become code -1.
 */
package com.fenvozo.iap

import android.app.Activity
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class PurchaseVerifyCallback(private val callback: (Result, String?) -> Unit,
                                      private val activity: Activity) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonObject = JSONObject(String(response!!.body))
                val responseCode = jsonObject.getInt("code")
                if (responseCode == 0) {
                    val data = jsonObject.getJSONObject("data")
                    val transactionId = data.getString("tid")
                    callback.invoke(Result("com.fenvozo.success", 0, "Success",
                            mapOf("data" to data.toString())), transactionId)
                    return
                } else {
                    // Localized text found for the response code takes precedence over the
                    // server's "message". For code 40, a nonempty resource string built from 40 is
                    // used if one exists.
                    var message = Utils.fetchMessage(activity.applicationContext, responseCode)
                    if (message == null) {
                        message = jsonObject.getString("message")
                    }
                    // Without a "debug_message" in the body, debugMessage is the message.
                    val debugMessage = jsonObject.optString("debug_message", message)
                    callback.invoke(Result("com.fenvozo.server", responseCode, message!!, mapOf("responseCode" to responseCode.toString(),
                            "debugMessage" to debugMessage)), null)
                    return
                }
            } catch (e: JSONException) {
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
                return
            }
        } else {
            callback.invoke(result, null)
        }
    }
}

/*
 * Handles a verification reply the same way. On code 0, the "tid" of the "data" object becomes the
 * transaction id, and the data object, written as a string, goes in the success result's extras.
 * Other codes produce a server-domain result keyed by the response code with a null id. Failed
 * requests are forwarded as they are, and JSON errors report code -1.
 */
package com.fenvozo.iap

import android.app.Activity
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class PurchaseVerifyCallbackDirect(private val callback: (Result, String?) -> Unit,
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
                    // fetchMessage returns null when no nonempty localized text exists for this
                    // code. Only then is the server's "message" field read, so a body without
                    // "message" throws only in that case.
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

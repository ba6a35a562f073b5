/*
 * Produces the same callbacks as VerifyResponseHandler for the same inputs. A failed request's
 * Result is forwarded with receipt.tid. A successful reply is decoded from UTF-8 JSON, its code is
 * mapped to a Result, and its data object is searched for tid and service_order_id. Parsing
 * failures become a server error Result with code -1 and the receipt's tid.
 */
package com.fenvozo.iap.internal

import android.app.Activity
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Utils
import org.json.JSONException
import org.json.JSONObject

class VerifyResponseHandlerCopy (val activity: Activity, val receipt: Receipt, val callback: (Result, Response?, String?, String?) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                // A body that is not valid JSON throws JSONException, which the catch below
                // handles.
                val body = JSONObject(String(response!!.body, Charsets.UTF_8))
                val code = body.getInt("code")

                val message = Utils.fetchMessage(activity.applicationContext, code) ?: body.getString("message")
                // When debug_message is absent, the chosen message is used instead, so extras
                // carry a debugMessage value.
                val debug = body.optString("debug_message", message)

                val extras = mapOf("responseCode" to code.toString(),
                        "debugMessage" to debug)

                var tid: String? = null
                var serviceOrderId: String? = null
                if (body.has("data")) {
                    val data = body.getJSONObject("data")
                    if (data.has("tid")) {
                        tid = data.getString("tid")
                    }
                    if (data.has("service_order_id")) {
                        serviceOrderId = data.getString("service_order_id")
                    }
                }
                // A tid from data wins. Otherwise receipt.tid is used, so callbacks from this
                // branch get a non-null tid.
                if(tid == null){
                    tid = receipt.tid
                }

                // 0 means success. Mismatch codes give 40000, WaitingVerify gives 40006 and
                // WaitingSupply or WaitingNoti give 40001. Other codes pass through under
                // com.fenvozo.server.
                if (code == 0) {
                    callback(Result.successResult, response, tid, serviceOrderId)
                } else if(code == Gateway.IAPServerResponse.SuccessButMemberNoMismatch.value ||  code == Gateway.IAPServerResponse.SuccessButGuidMismatch.value){
                    //member no mismatch, guid mismatch
                    callback(Result("com.fenvozo.iap", 40000, message, extras), response, tid, serviceOrderId)
                } else if(code == Gateway.IAPServerResponse.WaitingVerify.value){
                    callback(Result("com.fenvozo.iap", 40006, message, extras), response, tid, serviceOrderId)
                } else if(code == Gateway.IAPServerResponse.WaitingSupply.value || code == Gateway.IAPServerResponse.WaitingNoti.value){
                    callback(Result("com.fenvozo.iap", 40001, message, extras), response, tid, serviceOrderId)
                } else {
                    // Unmapped codes pass straight through. For example, 5001 gives
                    // Result("com.fenvozo.server", 5001, message, extras).
                    callback(Result("com.fenvozo.server", code, message, extras), response, tid, serviceOrderId)
                }

            } catch (exception: JSONException) {
                // Any values parsed before the failure are discarded, and receipt.tid and null are
                // reported.
                callback(Result.makeServerErrorResult(-1, exception.toString()), response, receipt.tid, null)
            }
        } else {
            callback(result, response, receipt.tid, null)
        }
    }
}

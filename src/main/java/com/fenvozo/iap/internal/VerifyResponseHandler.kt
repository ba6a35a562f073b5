/*
 * Turns the raw reply of a verification request for a receipt into a Result, a tid and a service
 * order id for callback. A failed request is passed on as it is. A successful reply is parsed as
 * UTF-8 JSON, its code is mapped to a Result, and its data object is read for tid and
 * service_order_id. Any JSONException while parsing becomes a server error with code -1.
 */
package com.fenvozo.iap.internal

import android.app.Activity
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Utils
import org.json.JSONException
import org.json.JSONObject

class VerifyResponseHandler (val activity: Activity, val receipt: Receipt, val callback: (Result, Response?, String?, String?) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val text = String(response!!.body, charset = Charsets.UTF_8)
                val body = JSONObject(text)
                // getInt and getString throw JSONException when the key is missing or has the
                // wrong type, and the catch below handles it.
                val code = body.getInt("code")

                // Text that fetchMessage finds for the code wins. The server's message is read
                // only when fetchMessage returns null.
                val message = Utils.fetchMessage(activity.applicationContext, code) ?: body.getString("message")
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
                // When the reply has no data.tid, the receipt's own tid is reported. For example,
                // {"code":0,"data":{"service_order_id":"A1"}} gives success, receipt.tid and "A1".
                if(tid == null){
                    tid = receipt.tid
                }


                // Code 0 is success. Gateway codes map to com.fenvozo.iap codes 40000, 40006 and
                // 40001, and any other code is passed on unchanged under com.fenvozo.server.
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
                    callback(Result("com.fenvozo.server", code, message, extras), response, tid, serviceOrderId)
                }

            } catch (exception: JSONException) {
                // Any tid or service order id read before the failure is dropped in favour of
                // receipt.tid and null.
                callback(Result.makeServerErrorResult(-1, exception.toString()), response, receipt.tid, null)
            }
        } else {
            // The request itself failed, so its Result is forwarded unchanged with the receipt's
            // tid and no service order id.
            callback(result, response, receipt.tid, null)
        }
    }
}

/*
 * Parses the response to a terms of service list request into TermsOfServiceData items with
 * Gateway.parseTermsOfServiceGUIDDataList. The callback gets an empty list whenever the request,
 * the server code or the JSON parsing fails, so callers can check the result before they use the
 * list.
 */
package com.fenvozo.auth

import com.fenvozo.auth.termsofservice.Gateway
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class TermsOfServiceListCallback2(
    private val callback: (Result, List<TermsOfServiceData>) -> Unit
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {

        // Transport failures return early with the original result.
        if (result.isSuccessful == false) {
            callback(result, emptyList())
            return
        }

        try {
            val json = JSONObject(String(response!!.body))
            val code = json.getInt("code")
            val message = json.getString("message")
            // A nonzero code returns early with a server error built from the response's own code
            // and message.
            if (code != 0) {
                callback(Result.makeServerErrorResult(code, message), emptyList())
                return
            }
            val value = json.getJSONObject("value")
            val serviceInfos = value.getJSONArray("service_infos")
            // The parser reads the service_infos array found under value.
            val list = Gateway.parseTermsOfServiceGUIDDataList(serviceInfos)
            callback(Result.successResult, list)
        } catch (e: JSONException) {
            // Missing keys or malformed JSON give code -1 with the exception text, together with
            // an empty list.
            callback(Result.makeServerErrorResult(-1, e.toString()), emptyList())
        }
    }
}

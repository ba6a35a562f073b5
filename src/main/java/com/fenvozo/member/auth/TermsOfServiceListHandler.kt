/*
 * Parses a response into TermsOfServiceData objects using the termsofservice Gateway. On any
 * failure it calls back with an empty list.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.termsofservice.Gateway

import org.json.JSONException
import org.json.JSONObject

internal class TermsOfServiceListHandler(private val callback: (Result, List<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {

        if (!result.isSuccessful) {
            callback(result, emptyList())
            return
        }

        try {
            val valueJson = JSONObject(String(response!!.body))
            val returnCode = valueJson.getInt("code")
            val returnMessage = valueJson.getString("message")

            // A nonzero code skips parsing and reports that code and message as a server error.
            if (returnCode != 0) {
                callback(Result.makeServerErrorResult(returnCode, returnMessage), emptyList())
                return
            }

            // Parsing of value.service_infos is left to termsofservice.Gateway. Any JSONException
            // thrown there also lands in the catch below.
            val termsOfServicesList = Gateway.parseTermsOfServiceDataList(
                valueJson.getJSONObject("value").getJSONArray("service_infos")
            )
            callback(Result.successResult, termsOfServicesList)
        } catch (e: JSONException) {
            callback(Result.makeServerErrorResult(-1, "$e"), emptyList())
        }
    }

}

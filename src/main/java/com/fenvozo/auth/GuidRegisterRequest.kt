/*
 * Completes a GUID registration request body with the terms agreements and sends it through
 * MegaGateway.registerGUID. AccessTokenResultHandler passes the reply to the callback as a result
 * plus an access token. How many agreement lists are sent depends on the provider type.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import org.json.JSONArray
import org.json.JSONObject

class GuidRegisterRequest(
    private val provider: Provider,
    private val termsList: List<TermsOfServiceData>,
    private val context: Context,
    private val guid: String,
    private val gameCode: String,
    private val callback: (Result, AccessToken?) -> Unit
) : (JSONObject) -> Unit {

    override fun invoke(requestBody: JSONObject) {
        // Provider type 0 gets a two-element array: the game list first, then the second list that
        // Auth builds from termsList. Any other type gets a one-element array holding only the
        // game list.
        if (provider.providerType == 0) {
            val array = JSONArray()
                .put(Auth.makeGameTermsOfServiceList(termsList))
                .put(Auth.makeStoveTermsOfServiceList(termsList))
            // This writes into the JSONObject the caller passed in, so the caller's body is
            // changed in place before it is sent.
            requestBody.putIgnoreException("terms_agree", array)
        } else {
            val array = JSONArray()
                .put(Auth.makeGameTermsOfServiceList(termsList))
            requestBody.putIgnoreException("terms_agree", array)
        }
        MegaGateway.registerGUID(
            context,
            guid,
            requestBody,
            gameCode,
            AccessTokenResultHandler(callback)
        )
    }
}

/*
 * Parses a terms response into one flat list of term numbers. Every failure path still calls back,
 * always with an empty list, so the Result is the only sign of an error.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result

import org.json.JSONException
import org.json.JSONObject

internal class TermsListResponseHandler(private val callback: (Result, List<Int>) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {

        if (!result.isSuccessful) {
            callback(result, emptyList())
            return
        }

        try {
            val json = JSONObject(String(response!!.body))
            val returnCode = json.getInt("code")
            val returnMessage = json.getString("message")
            if (returnCode != 0) {
                callback(Result.makeServerErrorResult(returnCode, returnMessage), emptyList())
                return
            }
            // Each entry of value.list carries its own disagree_terms_nos array. The loops join
            // these in order, so entries [1,2] and [3] give [1,2,3]. Duplicates across entries are
            // kept.
            val disagreeTermsNosArray = json.getJSONObject("value").getJSONArray("list")
            val disagreeTermsNosList = mutableListOf<Int>()
            var i = 0
            val count = disagreeTermsNosArray.length()
            while (i < count) {
                val item = disagreeTermsNosArray.getJSONObject(i)
                val disagreeTermsNos = item.getJSONArray("disagree_terms_nos")
                var j = 0
                val T = disagreeTermsNos.length()
                while (j < T) {
                    disagreeTermsNosList.add(disagreeTermsNos.getInt(j))
                    ++j
                }
                ++i
            }
            // An empty list here means success with no numbers, unlike the empty lists on the
            // error paths.
            callback(Result.successResult, disagreeTermsNosList)
        } catch (e: JSONException) {
            // A missing key or a non-integer element discards whatever was collected so far.
            callback(Result.makeServerErrorResult(-1, "$e"), emptyList())
        }
    }

}

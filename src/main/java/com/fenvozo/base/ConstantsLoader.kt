/*
 * Handles the constants fetch and always ends by calling the callback exactly once. On success,
 * the body replaces the constants, the zone is added, and the result is persisted. On failure, it
 * falls back to constants already held in memory, if any.
 */
package com.fenvozo.base

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ConstantsLoader(
    private val callback: (Result) -> Unit,
    private val zone: String,
    private val context: Context
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful()) {
            // With no constants loaded there is nothing to fall back on, so the failure is passed
            // through unchanged.
            if (Constants.constants.length() == 0) {
                callback(result)
            } else {
                // Reuse the constants already loaded
                Constants.putZoneAtConstants(zone)
                // The fallback turns the failure into a success for the caller.
                callback(Result.successResult)
            }
        } else {
            try {
                val constantsJson =
                    JSONObject(String(response!!.body, Charsets.UTF_8))
                Constants.set(context, constantsJson)
                // The zone is added before saving, so the stored string already includes it.
                Constants.putZoneAtConstants(zone)
                Constants.saveConstantsInStorage(context, Constants.constants.toString())
            } catch (e: JSONException) {
            }
            // The fetch result is reported as it arrived, whether or not the body parsed.
            callback(result)
        }
    }
}

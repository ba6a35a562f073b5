/*
 * Completes a gateway recipients put. On success it builds and saves the registered push data
 * locally, then hands the result to the caller.
 */
package com.fenvozo.push.firebase

import android.content.Context
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class RecipientsPutResultHandler(
    private val firebase: Firebase,
    private val memberNumber: Long,
    private val registrationData: JSONObject,
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        if (result.isSuccessful()) {
            val registeredInfo = firebase.makeRegisteredPushData(memberNumber, registrationData)
            firebase.saveRegisteredPushData(context, registeredInfo)
        }
        // Also called on failure, and only after any save.
        callback(result)
    }
}

/*
 * Converts raw registration data through Firebase.makeRegisteredPushData, using the start time
 * given at construction, then passes it on with the unchanged result.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class RegisteredPushDataCallback(private val callback: RegistrationCheckCallback, private val firebase: Firebase, private val startTime:Long):(Result, JSONObject) -> Unit {
    override fun invoke(result: Result, data: JSONObject) {

        val callbackData = firebase.makeRegisteredPushData(startTime, data)

        callback.invoke(result, callbackData)
    }
}

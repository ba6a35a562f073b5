/*
 * Turns a result-and-data callback into one that makes the activity finish with an email-listener
 * callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class CallbackFinisher(private val activity: AuthUIActivity) : (Result, Map<String, String>) -> Unit {
    override operator fun invoke(result: Result, data: Map<String, String>) {
        activity.setCallbackAndFinish(EmailCallbackInvoker3(result, data))
    }
}

/*
 * Adapts a result-and-map callback: the activity gets both values wrapped in an
 * EmailCallbackInvoker, which gives them to the email UI's listener when run.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ActivityMapResultCallback(private val activity: AuthUIActivity) : (Result, Map<String, String>) -> Unit {
    override operator fun invoke(result: Result, map: Map<String, String>) {
        activity.setCallbackAndFinish(EmailCallbackInvoker(result,map))
    }
}

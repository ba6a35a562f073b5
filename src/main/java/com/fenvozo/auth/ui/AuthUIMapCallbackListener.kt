/*
 * Packs a result and its string map into EmailCallbackInvoker2 and gives that to the activity
 * through setCallbackAndFinish.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class AuthUIMapCallbackListener(private val activity: AuthUIActivity) :
    (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        activity.setCallbackAndFinish(EmailCallbackInvoker2(result, map))
    }
}

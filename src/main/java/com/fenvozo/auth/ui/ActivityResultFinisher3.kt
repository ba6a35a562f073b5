/*
 * Turns a result and string map into an EmailCallbackDispatch and passes it to the activity's
 * setCallbackAndFinish.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class ActivityResultFinisher3(private val activity: AuthUIActivity) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) = activity.setCallbackAndFinish(EmailCallbackDispatch(result, map))
}

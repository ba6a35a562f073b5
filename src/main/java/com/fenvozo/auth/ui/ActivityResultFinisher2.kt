/*
 * Hands the result unchanged, wrapped in SwitchAccountCallback, to the activity's
 * setCallbackAndFinish.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ActivityResultFinisher2 internal constructor(private val activity: AuthUIActivity) : (Result) -> Unit {
    override operator fun invoke(result: Result) {
        activity.setCallbackAndFinish(SwitchAccountCallback(result))
    }
}

/*
 * Binds a listener to a fixed result and settings so the call can be posted as a no-argument task.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.result.Result
import com.fenvozo.push.PushSettings

class SettingsCallbackDispatch(private val listener:(Result, PushSettings?) -> Unit, private val result: Result, private val settings: PushSettings?) : () -> Unit {
    override fun invoke() {
        listener(result, settings)
    }
}

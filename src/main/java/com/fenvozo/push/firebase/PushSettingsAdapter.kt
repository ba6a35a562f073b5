/*
 * Forwards a settings fetch outcome unchanged to the wrapped PushSettingsCallback, in the function
 * shape Gateway.fetch takes.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.result.Result
import com.fenvozo.push.PushSettings

class PushSettingsAdapter(private val callback: PushSettingsCallback): (Result, PushSettings?) -> Unit {
    override fun invoke(result: Result, settings: PushSettings?) {
        callback(result, settings)
    }
}

/*
 * Forwards the gateway's settings update outcome to an UpdatePushSettingsHandler, so
 * Gateway.update can take it as a plain function.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.result.Result
import com.fenvozo.push.PushSettings

internal class UpdatePushSettingsAdapter(private val handler: UpdatePushSettingsHandler) : (Result, PushSettings?) -> Unit {
    override fun invoke(result: Result, settings: PushSettings?) {
        handler.invoke(result, settings)
    }
}

/*
 * Finishes a push settings update. It traces the gateway's result and returned settings, records a
 * log event, then passes both to the caller on the UI thread.
 */
package com.fenvozo.push.firebase

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.push.PushSettings

internal class UpdatePushSettingsHandler(
    private val firebase: Firebase,
    private val context: Context,
    private val settings: PushSettings?,
    private val callback: (Result, PushSettings?) -> Unit
) : (Result, PushSettings?) -> Unit {

    override fun invoke(result: Result, settings: PushSettings?) {
        Logger.trace(LogLevel.INFO, "${firebase.tag}.updatePushSettings", logTagList(LogTag.CALLBACK), mapOf(
            "result" to result.toJSONObject(),
            "push_settings" to settings?.toJSONObject()
        ))

        // The log event gets the settings given at construction. The trace and the callback get
        // the settings passed in with the result.
        firebase.addLogEvent(context, "Push.updatePushSettings", result, this.settings)

        ThreadHelper.runOnUiThread(SettingsCallbackRunnable(callback, result, settings))
    }
}

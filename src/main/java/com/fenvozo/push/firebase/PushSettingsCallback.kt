/*
 * Handles a push-settings fetch outcome by tracing the result and the settings as JSON, recording
 * a Push.fetchPushSettings log event through Firebase, and then delivering both to the listener on
 * the UI thread through SettingsCallbackDispatch. Null settings are traced as null.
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

class PushSettingsCallback(private val firebase: Firebase, private val context:Context, private val listener:(Result, PushSettings?) -> Unit): (Result, PushSettings?) -> Unit {
    override fun invoke(result: Result, settings: PushSettings?) {
        Logger.trace(LogLevel.INFO, firebase.tag + ".fetchPushSettings", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "settings" to settings?.toJSONObject()))

        firebase.addLogEvent(context, "Push.fetchPushSettings", result)

        ThreadHelper.runOnUiThread(SettingsCallbackDispatch(listener, result, settings))

    }
}

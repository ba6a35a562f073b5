/*
 * Handles push notification intents on the IntentService worker thread. Each intent is traced with
 * its type and pid extras, and one without a type stops after the trace. A dismiss is saved
 * through Log as a "Push.dismiss" event carrying the pid. Any other type, click included, is only
 * traced.
 */
package com.fenvozo.push.firebase

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

class PushEvent : IntentService("StovePushEvent") {
    companion object {
        const val TypeKey = "type"
        const val ClickType = "click"
        const val DismissType = "dismiss"
    }

    private val logTag = "FirebasePushEvent"

    /**
     * Handles push notification intents
     * - dismiss : sent when the push is removed from the notification drawer; logged as "Push.dismiss"
     */

    override fun onHandleIntent(intent: Intent?) {

        val context: Context = applicationContext

        // A null intent also gives a null type.
        val type = intent?.getStringExtra(TypeKey)

        Logger.trace(null, "$logTag.onHandleIntent",
            null, mapOf("type" to type, "pid" to intent?.getStringExtra("pid")), null)

        // This stops both a null intent and one without a type extra.
        if (type == null) {
            return
        }

        if (type == DismissType) {
            // A missing pid is logged as an empty string.
            val pid = intent.getStringExtra("pid") ?: ""
            val data = JSONObject()
            data.putIgnoreException("pid", pid)
            val logEvent = LogEvent("Push.dismiss", data = data)
            Log.add(context, logEvent)
        }
    }
}

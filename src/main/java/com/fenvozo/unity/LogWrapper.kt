/*
 * Forwards Unity logging calls to Log and GameLog. Both add and addGameLog parse an event from a
 * JSON string, pass it with the application context to the logging library, and report the outcome
 * to Unity as {identifier, value: {result}} via UnitySendMessage. flush, flushGameLog and
 * setExternalId forward their call without any reply. On bad input the two add paths differ: add
 * logs and sends nothing, while addGameLog logs and replies with a canceled result.
 */
package com.fenvozo.unity

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.log.game.GameLog
import com.fenvozo.log.game.domain.GameLogEvent
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

/**
 * LogWrapper is a internal utility class.
 * If you want to add log for stove, you should use [com.fenvozo.log.Log].
 */
object LogWrapper {

    @JvmStatic
    fun getVersion() = "2.9.0"

    private const val objectName = "StoveSDK"
    private const val functionName = "CallMessage"

    private const val IdentifierKey = "identifier"
    private const val ValueKey = "value"
    private const val ResultKey = "result"

    private const val TAG = "LogWrapper"

    @JvmStatic
    fun getSDKVersions(): String {
        val context = UnityPlayer.currentActivity.applicationContext
        // Unity receives the text form of the versions object, produced by toString.
        return Log.getSDKVersions(context = context).toString()
    }

    @JvmStatic
    fun add(logEventString: String, identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext
        // A parse failure only logs, so the caller waiting on this identifier never gets a
        // callback.
        val logEvent = LogEvent.from(logEventString) ?: run {
            Logger.trace(
                LogLevel.ERROR,
                "LogWrapper.add",
                logTagList("logEvent is null")
            )
            return
        }
        Log.add(
            context = context,
            event = logEvent
        ) {
            UnityPlayer.UnitySendMessage(
                objectName,
                functionName,
                JSONObject().apply {
                    putIgnoreException(IdentifierKey, identifier)
                    putIgnoreException(
                        ValueKey,
                        JSONObject().apply {
                            putIgnoreException(ResultKey, it.toJSONObject())
                        }
                    )
                }.toString()
            )
        }
    }

    @JvmStatic
    fun flush() {
        val context = UnityPlayer.currentActivity.applicationContext
        Log.flush(context = context)
    }

    @JvmStatic
    fun setExternalId(externalId: String) {
        Log.setExternalId(id = externalId)
    }

    /**
     * GameLog Methods
     */

    @JvmStatic
    fun addGameLog(logEventString: String, identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext
        val gameLogEvent = GameLogEvent.from(logEventString)
        if (gameLogEvent == null) {
            Logger.trace(
                LogLevel.ERROR,
                TAG,
                logTagList("GameLog"),
                mapOf("error" to "Failed to parse GameLogEvent from JSON")
            )
            // Sending CanceledResult means the Unity side still gets an answer for this identifier
            // when the JSON cannot be parsed, unlike add above.
            sendResult(identifier, Result.CanceledResult)
            return
        }
        GameLog.add(
            context = context,
            event = gameLogEvent
        ) { result ->
            sendResult(identifier, result)
        }
    }

    @JvmStatic
    fun flushGameLog() {
        val context = UnityPlayer.currentActivity.applicationContext
        GameLog.flush(context = context)
    }

    /**
     * Helper Methods
     */

    private fun sendResult(identifier: String, result: Result) {
        // Builds the same {identifier, value: {result}} envelope the other methods write inline,
        // and is used by both the failure and success paths of addGameLog.
        val resultObject = JSONObject().apply {
            putIgnoreException(ResultKey, result.toJSONObject())
        }
        UnityPlayer.UnitySendMessage(
            objectName,
            functionName,
            JSONObject().apply {
                putIgnoreException(IdentifierKey, identifier)
                putIgnoreException(ValueKey, resultObject)
            }.toString()
        )
    }
}

/*
 * Bridges the push module to Unity, with each public entry taking an identifier from the Unity
 * side and starting an asynchronous Push call with the application context of
 * UnityPlayer.currentActivity. In the callback it builds a JSON envelope of the form
 * {"identifier": id, "value": {...}} and sends it as a string to the StoveSDK game object. Replies
 * to requests go to CallMessage, while messages from the registered listener go to NotifyMessage.
 * The identifier is what lets the Unity side match a reply to the call that caused it, and the
 * object keeps no other state.
 */
package com.fenvozo.unity

import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.push.Push
import com.fenvozo.push.PushSettings
import com.unity3d.player.UnityPlayer
import kotlin.jvm.JvmStatic
import org.json.JSONObject

@Keep
@Suppress("unused")
/**
 * Expose Push class to Unity3D
 */
object PushWrapper {

    @Keep
    @JvmStatic
    fun getVersion() = "2.9.0"

    private const val TAG = "PushWrapper"
    /**
     * UnitySendMessage finds the receiver by game object name and method name, so these strings
     * must match the Unity scene and script exactly.
     */
    private const val objectName = "StoveSDK"
    private const val functionName = "CallMessage"
    private const val notifyFunctionName = "NotifyMessage"

    /**
     * JSON keys that the Unity side parses; renaming any of them changes the reply format for
     * every call below.
     */
    private const val IdentifierKey = "identifier"
    private const val ResultKey = "result"
    private const val ValueKey = "value"
    private const val PushSettingsKey = "pushSettings"
    private const val TokenKey = "token"
    private const val MessageKey = "message"

    //region public methods

    @Keep
    @JvmStatic
    fun fetchToken(identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext

        // Reply shape is {"identifier": id, "value": {"result": ..., "token": ...}}, sent from the
        // Push callback rather than from this method, so fetchToken itself returns before Unity
        // gets anything.
        Push.fetchToken(context) { result, token ->
            val jsonResult = JSONObject()

            jsonResult.putIgnoreException(IdentifierKey, identifier)

            val value = JSONObject()
            value.putIgnoreException(ResultKey, result.toJSONObject())
            value.putIgnoreException(TokenKey, token)

            jsonResult.putIgnoreException(ValueKey, value)

            val jsonResultObject = jsonResult.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, jsonResultObject)
        }
    }

    @Keep
    @JvmStatic
    fun registerPush(token: String, identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext

        Push.registerPush(context, token) { result ->
            val jsonResult = JSONObject()
            jsonResult.putIgnoreException(IdentifierKey, identifier)

            val value = JSONObject()
            value.putIgnoreException(ResultKey, result.toJSONObject())

            jsonResult.putIgnoreException(ValueKey, value)

            val jsonResultObject = jsonResult.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, jsonResultObject)
        }
    }

    @Keep
    @JvmStatic
    fun fetchPushSettings(identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext

        Push.fetchPushSettings(context) { result, pushSettings ->
            val jsonResult = JSONObject()
            jsonResult.putIgnoreException(IdentifierKey, identifier)

            val value = JSONObject()
            value.putIgnoreException(ResultKey, result.toJSONObject())
            // pushSettings is nullable here, so the Unity parser must cope with a reply that has a
            // result but no usable settings object.
            value.putIgnoreException(PushSettingsKey, pushSettings?.toJSONObject())

            jsonResult.putIgnoreException(ValueKey, value)

            val jsonResultObject = jsonResult.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, jsonResultObject)
        }
    }

    @Keep
    @JvmStatic
    fun updatePushSettings(pushSettingsString: String, identifier: String) {
        // A string that PushSettings.from cannot turn into settings ends the call after the error
        // log, and nothing is sent to Unity for this identifier.
        val pushSettings = PushSettings.from(pushSettingsString)

        if (pushSettings == null) {
            Logger.trace(LogLevel.ERROR, "PushWrapper.updatePushSettings", logTagList("pushSettings is null"))
            return
        }

        val context = UnityPlayer.currentActivity.applicationContext

        Push.updatePushSettings(context, pushSettings) { result, updatedPushSettings ->
            val jsonResult = JSONObject()
            jsonResult.putIgnoreException(IdentifierKey, identifier)

            val value = JSONObject()
            value.putIgnoreException(ResultKey, result.toJSONObject())
            value.putIgnoreException(PushSettingsKey, updatedPushSettings?.toJSONObject())

            jsonResult.putIgnoreException(ValueKey, value)

            val jsonResultObject = jsonResult.toString()
            UnityPlayer.UnitySendMessage(objectName, functionName, jsonResultObject)
        }
    }

    @Keep
    @JvmStatic
    fun setMessageDelegate(identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext

        // Unlike the other calls this registers a listener, so the same identifier is attached to
        // every message delivered later, each sent to NotifyMessage instead of CallMessage.
        Push.setMessageListener(context) { message ->
            val jsonResult = JSONObject()
            jsonResult.putIgnoreException(IdentifierKey, identifier)

            val value = JSONObject()
            value.putIgnoreException(MessageKey, message.convert())

            jsonResult.putIgnoreException(ValueKey, value)

            val jsonResultObject = jsonResult.toString()
            UnityPlayer.UnitySendMessage(objectName, notifyFunctionName, jsonResultObject)
        }
    }

    //endregion

    private fun Map<String, String>.convert() : JSONObject {
        // Copies each string pair into a flat JSON object, e.g. a map of "title" to "Hi" becomes
        // {"title":"Hi"}; an empty map gives {}.
        return JSONObject().apply {
            this@convert.forEach { (key, value) ->
                putIgnoreException(key, value)
            }
        }
    }
}

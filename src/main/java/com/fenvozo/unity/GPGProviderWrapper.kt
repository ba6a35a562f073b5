/*
 * Bridges Unity script calls to GPGProvider. Both fetch and load build a provider for the given
 * session, run the request, and in its listener send one JSON string back through
 * UnitySendMessage. The string has the shape {identifier, value: {result, ...}}, and the
 * identifier is echoed unchanged so the Unity side can match the reply to its call. No state is
 * kept between calls, because each call creates its own GPGProvider.
 */
package com.fenvozo.unity

import com.fenvozo.auth.googleplaygames.GPGProvider
import com.fenvozo.base.json.putIgnoreException
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

object GPGProviderWrapper {
    private const val objectName = "StoveSDK"
    private const val functionName = "CallMessage"

    private const val IdentifierKey = "identifier"
    private const val ValueKey = "value"
    private const val ResultKey = "result"

    @Suppress("UNUSED")
    @JvmStatic
    fun fetch(sessionId: String, identifier: String) {
        // fetch receives the application context, while load below receives the current activity
        // itself.
        val context = UnityPlayer.currentActivity.applicationContext

        GPGProvider(sessionId).fetch(
            context = context,
            listener = { result, accounts ->
                UnityPlayer.UnitySendMessage(
                    objectName,
                    functionName,
                    JSONObject().apply {
                        putIgnoreException(IdentifierKey, identifier)
                        putIgnoreException(
                            ValueKey,
                            JSONObject().apply {
                                putIgnoreException(ResultKey, result.toJSONObject())
                                // accounts is stored exactly as the listener hands it over, so its
                                // JSON form depends on the type GPGProvider supplies.
                                putIgnoreException("accounts", accounts)
                            }
                        )
                    }.toString()
                )
            }
        )
    }

    @Suppress("UNUSED")
    @JvmStatic
    fun load(sessionId: String, account: String, identifier: String) {
        val activity = UnityPlayer.currentActivity

        // account arrives as JSON text; malformed text makes the JSONObject constructor throw
        // JSONException before load is reached.
        GPGProvider(sessionId).load(
            activity = activity,
            account = JSONObject(account),
            listener = { result, provider ->
                UnityPlayer.UnitySendMessage(
                    objectName,
                    functionName,
                    JSONObject().apply {
                        putIgnoreException(IdentifierKey, identifier)
                        putIgnoreException(
                            ValueKey,
                            JSONObject().apply {
                                putIgnoreException(ResultKey, result.toJSONObject())
                                // provider may be null, in which case toJSONObject is skipped and
                                // null is passed to putIgnoreException.
                                putIgnoreException("provider", provider?.toJSONObject())
                            }
                        )
                    }.toString()
                )
            }
        )
    }
}

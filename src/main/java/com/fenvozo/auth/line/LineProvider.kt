/*
 * Starts a LINE login for the Provider interface and keeps its result map. If a map is already
 * stored, login reports it at once. If the manifest has no channel id, login reports a
 * configuration error. Otherwise it parks the listener in companion state and starts
 * LineLoginActivity. That activity's tasks call loginResult, which saves the map on the provider,
 * posts the result to the parked listener and clears both.
 */
package com.fenvozo.auth.line

import android.app.Activity
import android.content.Intent
import com.fenvozo.auth.Provider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

class LineProvider : Provider {
    override var map: Map<String, String> = mapOf()
    /**
     * Sent to LineLoginActivity as scope names; PROFILE is added there, so it need not be listed.
     */
    var scopes: List<String> = listOf("openid")

    override val providerCode: String get() = "LINE"

    override val providerType: Int get() = 13

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // A non-empty map from an earlier success skips the SDK login entirely.
        if (map.isNotEmpty()) {
            ThreadHelper.runOnUiThread(SuccessCallbackTask(listener, this))
            return
        }

        val channelId = Utils.getStringFromMetaData(activity.applicationContext, ChannelIdKey)
        if (!channelId.isNullOrEmpty()) {
            pendingListener = listener
            pendingMapListener = MapUpdateListener(this)
            Intent(activity.applicationContext, LineLoginActivity::class.java).also {
                it.putExtra("channelId", channelId)
                it.putExtra("scopes", scopes.toTypedArray())
                activity.startActivity(it)
            }
        } else {
            ThreadHelper.runOnUiThread(ConfigErrorCallbackTask(listener))
        }
    }

    companion object {
        const val RequestCodeSignIn = 3070
        const val Domain = "com.fenvozo.auth.line"
        const val LineConfigError = 30701
        const val LineServerError = 30702

        @Suppress("WeakerAccess")
        const val ChannelIdKey = "$Domain.channel_id"

        /**
         * Kept in the companion because LineLoginActivity and its tasks reach the provider only
         * through these static members.
         */
        private var pendingListener: ((Result, Map<String, String>) -> Unit)? = null
        private var pendingMapListener: ((Map<String, String>) -> Unit)? = null
        internal val lineConfigErrorResult: Result by lazy(ConfigErrorResultFactory)

        internal fun makeServerErrorResult(errorDesc: String): Result {
            return Result(
                Domain,
                LineServerError,
                "LineServerError",
                mapOf("errorDesc" to errorDesc)
            )
        }

        internal fun loginResult(result: Result, map: Map<String, String>) {
            // The map is stored before the callback is posted, so provider.map already holds it
            // when the listener runs; a cancel or error stores an empty map.
            pendingMapListener?.also {
                pendingMapListener = null
                it.invoke(map)
            }

            pendingListener?.also {
                pendingListener = null
                ThreadHelper.runOnUiThread(
                    ResultCallbackTask(callback = it, result = result, map = map)
                )
            }
        }
    }
}

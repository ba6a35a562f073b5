/*
 * Each public call first gets the provider from initialize and then passes all of its arguments to
 * it unchanged. initialize builds the Firebase provider once and stores it in provider. Later
 * calls reuse that same instance, whatever context they pass.
 */
package com.fenvozo.push

import android.content.Context
import android.content.Intent
import com.fenvozo.base.result.Result
import com.fenvozo.push.firebase.Firebase

/**
 * The push API: every call goes to the Firebase provider, made once with the application context
 * (by PushInitializer at start, or by the first call).
 */
object Push {
    private var provider: Provider? = null

    /**
     * Synchronized so that two first calls on different threads cannot both create a provider; the
     * provider is built from the application context, not from the caller's context.
     */
    @JvmStatic
    @Synchronized
    fun initialize(context: Context): Provider =
        provider ?: Firebase(context.applicationContext).also { provider = it }

    @JvmStatic
    fun fetchToken(context: Context, listener: (Result, String?) -> Unit) {
        initialize(context).fetchToken(context, listener)
    }

    @JvmStatic
    fun registerPush(context: Context, token: String, listener: (Result) -> Unit) {
        initialize(context).registerPush(context, token, listener)
    }

    @JvmStatic
    fun fetchPushSettings(context: Context, listener: (Result, PushSettings?) -> Unit) {
        initialize(context).fetchPushSettings(context, listener)
    }

    @JvmStatic
    fun updatePushSettings(context: Context, settings: PushSettings, listener: (Result, PushSettings?) -> Unit) {
        initialize(context).updatePushSettings(context, settings, listener)
    }

    @JvmStatic
    fun setMessageListener(context: Context, listener: (Map<String, String>) -> Unit) {
        initialize(context).setMessageListener(context, listener)
    }

    @JvmStatic
    fun handleIntent(context: Context, intent: Intent?) {
        initialize(context).handleIntent(context, intent)
    }
}

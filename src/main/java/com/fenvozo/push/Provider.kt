package com.fenvozo.push

import android.content.Context
import android.content.Intent
import com.fenvozo.base.result.Result

/**
 * A push service that Push hands its calls to (Firebase is the only one).
 */
interface Provider {
    val providerCode: String

    fun fetchToken(context: Context, listener: (Result, String?) -> Unit)

    fun registerPush(context: Context, token: String, listener: (Result) -> Unit)

    fun fetchPushSettings(context: Context, listener: (Result, PushSettings?) -> Unit)

    fun updatePushSettings(context: Context, settings: PushSettings, listener: (Result, PushSettings?) -> Unit)

    fun setMessageListener(context: Context, listener: (Map<String, String>) -> Unit)

    fun handleIntent(context: Context, intent: Intent?)
}

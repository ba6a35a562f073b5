package com.fenvozo.base

import android.content.Context
import androidx.startup.Initializer
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.Network

/**
 * Starts the network queue and the crash-log Logger when the app starts.
 */
class BaseInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Network.init(context.applicationContext)
        Logger.init(context.applicationContext)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}

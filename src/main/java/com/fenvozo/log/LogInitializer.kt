package com.fenvozo.log

import android.content.Context
import androidx.startup.Initializer
import com.fenvozo.base.BaseInitializer

/**
 * Starts the platform log when the app starts, after the base module.
 */
class LogInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Log.init(context.applicationContext)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(BaseInitializer::class.java)
}

package com.fenvozo.base.localization

import com.fenvozo.base.helper.ThreadHelper

/**
 * Tells the registered observers, on a worker thread, that the SDK language changed.
 */
object LocalizationObserver {
    private val observers = mutableSetOf<() -> Unit>()

    @JvmStatic
    fun observe(observer: () -> Unit) {
        synchronized(observers) { observers.add(observer) }
    }

    internal fun callback() {
        val snapshot = synchronized(observers) { observers.toList() }
        ThreadHelper.runOnDefaultThread { snapshot.forEach { it() } }
    }
}

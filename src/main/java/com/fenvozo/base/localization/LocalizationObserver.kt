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

    /**
     * Each observer runs as its own task, so one that fails does not keep the others from hearing.
     */
    internal fun callback() {
        val snapshot = synchronized(observers) { observers.toList() }
        snapshot.forEach { ThreadHelper.runOnDefaultThread(it) }
    }
}

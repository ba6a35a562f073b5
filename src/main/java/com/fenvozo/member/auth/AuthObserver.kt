/*
 * Keeps an ordered registry of no-argument listeners; callback copies them under the lock and runs
 * them together through ThreadHelper.runOnDefaultThread.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.helper.ThreadHelper

object AuthObserver {

    /**
     * A linked set keeps registration order and ignores duplicates. remove matches by equality, so
     * pass the instance that was registered.
     */
    private val observers = linkedSetOf<() -> Unit>()

    @JvmStatic
    fun observe(observer: () -> Unit) {
        synchronized(observers) {
            observers.add(observer)
        }
    }

    @JvmStatic
    fun remove(listener: () -> Unit) {
        synchronized(observers) {
            observers.remove(listener)
        }
    }

    internal fun callback() {
        val observers = synchronized(observers) {
            observers.toTypedArray()
        }
        ThreadHelper.runOnDefaultThread(RunAllCallbacksAction(observers))
    }
}

/*
 * Keeps a registry of functions that take an Activity. callback copies the set while holding its
 * lock, then runs the copy through ThreadHelper's default-thread runner, so observers added or
 * removed afterwards do not affect that delivery.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.helper.ThreadHelper

object InitializeObserver {

    /**
     * LinkedHashSet keeps registration order and ignores a second add of the same function
     * instance.
     */
    private val observers: MutableSet<((activity: Activity) -> Unit)> = LinkedHashSet()

    @JvmStatic
    fun observe(observer: ((activity: Activity) -> Unit)) {
        synchronized(observers) {
            observers.add(observer)
        }
    }

    @JvmStatic
    fun remove(listener: ((activity: Activity) -> Unit)) {
        synchronized(observers) {
            observers.remove(listener)
        }
    }

    internal fun callback(activity: Activity) {
        val copy = synchronized(observers) {
            observers.toTypedArray()
        }
        ThreadHelper.runOnDefaultThread(ActivityCallbackRunner(copy, activity))
    }
}

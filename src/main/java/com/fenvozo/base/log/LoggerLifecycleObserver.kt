/*
 * Ties the logger to the app's foreground state: process start rebuilds the scope and policy loop,
 * and process stop cancels both.
 */
package com.fenvozo.base.log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal object LoggerLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Logger.start()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Logger.cancel()
    }
}

/*
 * Dispatches blocks either to the main thread or to coroutine pools; the worker calls return at
 * once without waiting.
 */
package com.fenvozo.base.helper

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs blocks on the main thread, on the default worker pool or on the IO pool.
 */
object ThreadHelper {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * SupervisorJob keeps one failing block from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob())

    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        // On the main thread the block runs inline before this returns; elsewhere it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    @JvmStatic
    fun runOnDefaultThread(block: () -> Unit) {
        scope.launch(Dispatchers.Default) { block() }
    }

    @JvmStatic
    fun runOnIoThread(block: () -> Unit) {
        scope.launch(Dispatchers.IO) { block() }
    }
}

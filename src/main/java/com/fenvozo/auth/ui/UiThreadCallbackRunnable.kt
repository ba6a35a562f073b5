/*
 * Holds a result, a nullable flag and a nullable string, so that a later no-argument call passes
 * all three to the listener.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class UiThreadCallbackRunnable(
    private val callback: EmailVerifiedFetchListener,
    private val result: Result,
    private val data: Boolean?,
    private val redirectUrl: String?
) : () -> Unit {

    override operator fun invoke() {
        callback(result, data, redirectUrl)
    }
}

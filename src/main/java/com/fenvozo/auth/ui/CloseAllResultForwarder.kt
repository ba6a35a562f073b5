/*
 * Discards whatever Result it receives and calls the wrapped callback with EmailUI.closeAllResult
 * instead.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class CloseAllResultForwarder(private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) = callback(EmailUI.closeAllResult)
}

/*
 * Holds a verification result, flag and publisher code, and delivers all three to the callback
 * when invoked.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class VerifiedResultInvoker(
    private val callback: (Result, Boolean?, String?) -> Unit,
    private val result: Result,
    private val verified: Boolean?,
    private val publisherCode: String?
) : () -> Unit {
    override fun invoke() {
        callback.invoke(result, verified, publisherCode)
    }
}

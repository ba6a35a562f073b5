package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * When run, reports to AuthUI whether the stored result succeeded, together with its message.
 */
internal class VerifyIdentificationTask(private val result: Result, private val message: String?) : () -> Unit {
    override fun invoke() {
        AuthUI.verifyIdentificationCallback(result.isSuccessful, message)
    }
}

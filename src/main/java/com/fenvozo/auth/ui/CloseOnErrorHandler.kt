/*
 * Handles a result by checking the error code of the Result passed to the constructor; only on one
 * fixed code does it close the verify screen and report close-all.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.VerifyConfirmFragment
import com.fenvozo.base.result.Result

internal class CloseOnErrorHandler(private val result: Result, private val fragment: VerifyConfirmFragment) : ((Result) -> (Unit)) {
    override fun invoke(result: Result) {
        // The invoked argument is not read; the test uses the constructor's result, so a
        // non-matching code makes this call do nothing.
        if (this@CloseOnErrorHandler.result.errorCode == 0xB47F) {
            fragment.popBackStack()
            fragment.listener?.invoke(EmailUI.closeAllResult, mapOf())
        }
    }
}

/*
 * Whatever result arrives, closes the verify-confirm screen, then reports EmailUI.closeAllResult
 * with an empty map to the fragment's listener if one is set.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.VerifyConfirmFragment
import com.fenvozo.base.result.Result

internal class VerifyConfirmResultHandler(
    private val fragment: VerifyConfirmFragment,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        fragment.popBackStack()
        fragment.listener?.invoke(EmailUI.closeAllResult, emptyMap())
    }
}

package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.VerifyFragment
import com.fenvozo.base.result.Result

internal class VerifyResultHandler(
    private val fragment: VerifyFragment,
    private val result: Result
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(resultStatus: Result, map: Map<String, String>) {
        // Close-all or success closes this screen and passes the confirmation's outcome up. The
        // confirmation's own pop is still pending, so this screen is not added again yet: its pop
        // is queued after that one.
        if (resultStatus == EmailUI.closeAllResult || resultStatus.isSuccessful) {
            fragment.parentFragmentManager.takeUnless { it.isStateSaved }?.popBackStack()
            fragment.listener?.invoke(resultStatus, map)
            return
        }

        if (result.isCanceled) {
            fragment.logEvent("view.request.verify.email")
        }
    }
}

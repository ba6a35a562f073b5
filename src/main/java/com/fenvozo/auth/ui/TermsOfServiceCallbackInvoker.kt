package com.fenvozo.auth.ui

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.result.Result

/**
 * Delivers a result to the callback stored on TermsOfServiceUI at most once per stored callback.
 * The field is cleared before the call, so a repeated invocation finds null and does nothing.
 */
internal object TermsOfServiceCallbackInvoker : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, termsData: List<TermsOfServiceData>) {
        TermsOfServiceUI.callback?.let {
            TermsOfServiceUI.callback = null
            it.invoke(result, termsData)
        }
    }
}

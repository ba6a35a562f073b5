/*
 * Captures a result together with its terms-of-service list and, when run, passes both to the
 * callback held in TermsOfServiceUI.callbackFun.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.result.Result

class TermsCallbackInvoker(
    private val result: Result,
    private val list: List<TermsOfServiceData>,
) : () -> Unit {
    override fun invoke() {
        // callbackFun is read when this runs, not when the task is built, so whichever callback is
        // set at that moment receives the values.
        TermsOfServiceUI.callbackFun.invoke(this.result, this.list)
    }
}

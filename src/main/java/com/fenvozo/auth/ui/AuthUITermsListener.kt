/*
 * Forwards a result and its terms-of-service list to the activity's setCallbackAndFinish. Both
 * values are wrapped in a TermsCallbackInvoker, so the activity receives one parameterless
 * callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.result.Result

internal class AuthUITermsListener(private val activity: AuthUIActivity) :
    (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, termsOfServiceList: List<TermsOfServiceData>) {
        activity.setCallbackAndFinish(TermsCallbackInvoker(result, termsOfServiceList))
    }
}

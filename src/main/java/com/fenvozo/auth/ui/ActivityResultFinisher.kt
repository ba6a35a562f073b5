package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * Closes the identity verification screen: the activity finishes with the verified flag and state
 * the page reported, which VerifyIdentificationTask hands to AuthUI.
 */
internal class ActivityResultFinisher(private val activity: AuthUIActivity) : () -> Unit {
    override fun invoke() {
        val result = if (VerifyIdentificationFragment.isIdentityVerified) Result.successResult else Result.canceledResult
        activity.setCallbackAndFinish(VerifyIdentificationTask(result, VerifyIdentificationFragment.state))
    }
}

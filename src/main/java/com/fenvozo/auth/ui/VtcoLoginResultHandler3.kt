/*
 * Completes a login in VTCOLoginFragment. Both branches pop the fragment first. If the device is
 * verified, the listener gets success and the current access token. Otherwise it gets
 * EmailUI.closeAllResult and a null token.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class VtcoLoginResultHandler3(private val fragment: VTCOLoginFragment) :
    (Result) -> Unit {
    override fun invoke(result: Result) {
        // The incoming result is not inspected; only the device check picks the branch.
        if (AuthUI.verifiedDevice()) {
            VTCOLoginFragment.popBackStack(fragment)
            fragment.listener?.invoke(Result.successResult, Auth.accessToken, mapOf())
        } else {
            VTCOLoginFragment.popBackStack(fragment)
            fragment.listener?.invoke(EmailUI.closeAllResult, null, mapOf())
        }
    }
}

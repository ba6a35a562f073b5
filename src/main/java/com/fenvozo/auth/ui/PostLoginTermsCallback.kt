/*
 * Decides what follows a post-login terms step. A success finishes with the current Auth access
 * token when the device_setup_exemption constant is true or AuthUI reports a verified device.
 * Otherwise AuthUI.manageDevices opens, and its outcome goes to the caller through
 * VerifiedDeviceCallback.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.auth.Auth
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

class PostLoginTermsCallback(
    private val activity: Activity,
    private val callback: (Result, AccessToken?) -> Unit,
) : (Result, List<*>) -> Unit {
    override fun invoke(result: Result, hashtagList: List<*>) {
        if (result.isSuccessful) {
            val exemption = Constants.get("device_setup_exemption", false)
            if (exemption || AuthUI.verifiedDevice()) {
                callback(Result.successResult, Auth.accessToken)
            } else {
                AuthUI.manageDevices(activity, VerifiedDeviceCallback(callback))
            }
        } else {
            // The email UI's close-all result is reported as a cancel with no token; every other
            // failure passes through unchanged with a null token.
            if (result == EmailUI.closeAllResult) {
                callback(Result.canceledResult, null)
            } else {
                callback(result, null)
            }
        }
    }
}

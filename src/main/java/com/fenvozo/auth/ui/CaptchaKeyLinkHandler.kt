/*
 * Continues a provider link after a captcha step. On success it adds the returned key to the
 * provider map and starts the fragment's link; on failure it passes the result to the shared
 * result UI with a no-op follow-up.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

class CaptchaKeyLinkHandler internal constructor(private val fragment: VTCOLoginFragment, private val provider: Provider) : (Result, String?) -> Unit {
    override operator fun invoke(result: Result, signInCaptchaKey: String?) {
        if (result.isSuccessful) {
            // The map is copied into a mutable one and assigned back; a null key leaves earlier
            // entries as they were.
            val map = provider.map.toMutableMap()
            if (signInCaptchaKey != null) {
                map["SignInCaptchaKey"] = signInCaptchaKey
            }
            provider.map = map
            fragment.doLink(provider)
        } else {
            OperationUI.handleResult(fragment, result, NoOpResultCallback3)
        }
    }
}

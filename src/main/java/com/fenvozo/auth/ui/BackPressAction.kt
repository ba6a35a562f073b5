/*
 * Adapts a captcha fragment's back handling to a no-argument function that calls its
 * onBackPressed.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.captcha.CaptchaWebFragment

internal class BackPressAction(
    private val fragment: CaptchaWebFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}

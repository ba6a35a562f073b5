/*
 * Back action that calls WebViewFragment's onBackPressed when invoked.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.WebViewFragment

class WebViewBackHandler(
    private val fragment: WebViewFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}

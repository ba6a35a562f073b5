/*
 * Exposes a TermsOfServiceFragment's back-press handling as a plain no-argument function for
 * callers that expect one.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment

class TermsOfServiceBackAction(private val fragment: TermsOfServiceFragment) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}

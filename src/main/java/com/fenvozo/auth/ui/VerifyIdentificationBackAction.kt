/*
 * Exposes the fragment's back-press handling as a no-argument function.
 */
package com.fenvozo.auth.ui

internal class VerifyIdentificationBackAction(private val fragment: VerifyIdentificationFragment) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}

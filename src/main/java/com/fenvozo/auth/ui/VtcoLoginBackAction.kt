/*
 * Lets a VTCOLoginFragment's back press be triggered through a no-argument function.
 */
package com.fenvozo.auth.ui

internal class VtcoLoginBackAction(private val fragment: VTCOLoginFragment) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}

/*
 * Adapts the new login fragment's back handling to a no-argument function.
 */
package com.fenvozo.auth.ui

class NewLoginBackAction(
    private val fragment: NewLoginFragment
) : () -> Unit {

    override fun invoke() {
        fragment.onBackPressed()
    }
}

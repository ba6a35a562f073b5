/*
 * Function object that forwards a no-argument call to the fragment's onBackPressed.
 */
package com.fenvozo.auth.ui

internal class BackPressedAction3(
    private val fragment: SwitchAccountFragment
) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}

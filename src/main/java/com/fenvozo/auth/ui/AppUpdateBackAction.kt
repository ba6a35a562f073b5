/*
 * Wraps the fragment's back-press handling as a no-argument function that can be passed around.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.operation.AppUpdateFragment

internal class AppUpdateBackAction(private val fragment: AppUpdateFragment) : () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}

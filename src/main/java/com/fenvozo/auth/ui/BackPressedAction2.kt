/*
 * A no-argument action that calls the verify fragment's back-press handling when invoked.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.VerifyFragment

internal class BackPressedAction2(private val fragment: VerifyFragment) : () -> Unit {

    override operator fun invoke() {
        fragment.onBackPressed()
    }
}

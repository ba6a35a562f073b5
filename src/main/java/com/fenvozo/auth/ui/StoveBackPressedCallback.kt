/*
 * Created enabled, so once registered it consumes back presses and runs the given function.
 */
package com.fenvozo.auth.ui

import androidx.activity.OnBackPressedCallback

class StoveBackPressedCallback(
    private val callback: () -> Unit
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        callback()
    }
}

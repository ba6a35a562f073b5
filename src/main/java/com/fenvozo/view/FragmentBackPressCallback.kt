/*
 * Sends back presses through the fragment's web view history, and once none is left calls the
 * close listener with false and an empty map.
 */
package com.fenvozo.view

import androidx.activity.OnBackPressedCallback

internal class FragmentBackPressCallback(private val fragment: ViewFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.getWebView()?.let {
            if (it.canGoBack()) {
                it.goBack()
            } else {
                fragment.closeListener?.invoke(false, mapOf())
            }
        }
    }
}

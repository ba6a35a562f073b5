/*
 * Shows one request as the current overlay by wrapping it in a one-element list.
 */
package com.fenvozo.view

import android.app.Activity

import kotlin.collections.listOf

class OverlayViewSetter(
    private val activity: Activity,
    private val viewRequest: ViewRequest
) : () -> Unit {
    override fun invoke() {
        ViewUI.setCurrentOverlayView(
            activity,
            listOf(viewRequest)
        )
    }
}

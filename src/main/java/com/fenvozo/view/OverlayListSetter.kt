/*
 * Posted to the UI thread by ViewResultHandler to show requests in the overlay.
 */
package com.fenvozo.view

import android.app.Activity

class OverlayListSetter(
    private val activity: Activity,
    private val viewRequests: List<ViewRequest>
) : () -> Unit {
    override fun invoke() {
        ViewUI.setCurrentOverlayView(activity, viewRequests)
    }
}

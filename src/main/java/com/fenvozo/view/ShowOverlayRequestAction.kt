/*
 * Deferred action that makes a single request the activity's current overlay view.
 */
package com.fenvozo.view

import android.app.Activity

internal class ShowOverlayRequestAction(val activity: Activity, val request: ViewRequest) : () -> Unit {

    override fun invoke() {
        ViewUI.setCurrentOverlayView(activity, listOf(request))
    }

}

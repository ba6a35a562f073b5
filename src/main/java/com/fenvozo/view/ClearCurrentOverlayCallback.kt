package com.fenvozo.view

import com.fenvozo.base.result.Result

/**
 * Clears current overlay reference when it is dismissed.
 */
internal object ClearCurrentOverlayCallback : (Result, Map<String, Any?>) -> Unit {
    override fun invoke(result: Result, userInfo: Map<String, Any?>) {
        // Cleared for every result, so no dismissed overlay stays referenced.
        ViewUI.overlayViewRef = null
    }
}

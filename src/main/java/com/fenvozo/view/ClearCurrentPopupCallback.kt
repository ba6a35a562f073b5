package com.fenvozo.view

import com.fenvozo.base.result.Result

/**
 * Clears current unreal popup reference when it is dismissed.
 */
internal object ClearCurrentPopupCallback : (Result, Map<String, Any?>) -> Unit {
    override fun invoke(result: Result, userInfo: Map<String, Any?>) {
        // Cleared for every result, success or failure, on dismissal.
        ViewUI.overlayViewUnrealRef = null
    }
}

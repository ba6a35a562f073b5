package com.fenvozo.view

import android.content.Context

/**
 * Task for fetching popups: the opening popups when no popup id is given,
 * otherwise the given manual popup.
 */
internal class PopupFetchTask constructor(
    private val popupId: Int?,
    private val context: Context,
    private val callback: FetchPopupHandler
) : () -> Unit {
    override fun invoke() {
        // A null popupId fetches the opening popups; any other value, zero included, fetches that
        // one manual popup.
        if (popupId == null) {
            View.doFetchOpeningPopup(context) { result, viewRequestList -> callback(result, viewRequestList) }
        } else {
            View.doFetchManualPopup(context, popupId) { result, viewRequestList -> callback(result, viewRequestList) }
        }
    }
}

package com.fenvozo.view

import android.app.Activity
import android.content.Intent
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import org.json.JSONArray

/**
 * Handler for popup list fetch result and view requests.
 *
 * Handles displaying the fetched views in either overlay mode or activity mode.
 */
internal class ViewListResultHandler constructor(
    private val popupHandler: PopupResultHandler,
    private val activity: Activity,
    private val popupId: Int?
) : (Result, List<ViewRequest>) -> Unit {
    override fun invoke(result: Result, viewRequestList: List<ViewRequest>) {
        // Process the fetched list on a background thread
        ThreadHelper.runOnDefaultThread {
            // On failure the caller gets empty user info and empty view logs, and no view is
            // shown.
            if (result.isSuccessful().not()) {
                popupHandler(result, emptyMap(), JSONArray())
            } else {
                // Set before the overlay or activity is started, so it is already in place when
                // either of them reads it.
                ViewUI.callback = popupHandler

                val applicationContext = activity.applicationContext
                // Filter auto popups
                val filteredViewRequestList = if (ViewUI.isAutoPopup(popupId)) {
                    ViewUI.filter(applicationContext, viewRequestList)
                } else {
                    viewRequestList
                }
                // When overlay mode is enabled, display the popup as an overlay.
                if (ViewUI.isOverlayMode(activity)) {
                    // Show the overlay on the main thread
                    ThreadHelper.runOnUiThread {
                        ViewUI.setCurrentOverlayView(activity, filteredViewRequestList)
                    }
                } else {
                    // The list is passed to the activity as an array extra.
                    val intent = Intent(applicationContext, ViewActivity::class.java)
                    intent.putExtra("viewRequests", filteredViewRequestList.toTypedArray())
                    activity.startActivity(intent)
                }
            }
        }
    }
}

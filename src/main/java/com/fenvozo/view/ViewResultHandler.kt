/*
 * Shows view requests once a fetch finishes. On failure, it hands the result straight to
 * NewsViewHandler with an empty map and an empty log. On success, it registers NewsViewHandler as
 * ViewUI.callback, then shows the requests either in an overlay on the UI thread or in a new
 * ViewActivity.
 */
package com.fenvozo.view

import android.app.Activity
import android.content.Intent

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

import org.json.JSONArray

class ViewResultHandler(
    private val newsHandler: NewsViewHandler,
    private val activity: Activity
) : (Result, List<ViewRequest>) -> Unit {
    override fun invoke(result: Result, viewRequests: List<ViewRequest>) {
        if (!result.isSuccessful) {
            newsHandler.invoke(result, emptyMap(), JSONArray())
        } else {
            // The callback is registered before either display path runs.
            ViewUI.callback = newsHandler
            val applicationContext = activity.applicationContext
            if (ViewUI.isOverlayMode(activity)) {
                ThreadHelper.runOnUiThread(
                    OverlayListSetter(
                        activity,
                        viewRequests
                    )
                )
            } else {
                val intent = Intent(applicationContext, ViewActivity::class.java)
                // The list is converted to an array and added as an extra keyed viewRequests.
                intent.putExtra("viewRequests", viewRequests.toTypedArray())
                activity.startActivity(intent)
            }
        }
    }
}

/*
 * Deferred task that starts the event news popup fetch, routing results to the handler through
 * FetchNewsDelegate.
 */
package com.fenvozo.view

import android.content.Context

class FetchEventNewsRunnable(
    private val context: Context,
    private val fetchNewsHandler: FetchNewsHandler
) : () -> Unit {
    override fun invoke() {
        View.doFetchEventNewsPopup(context, FetchNewsDelegate(fetchNewsHandler))
    }
}

/*
 * Reports a success result with an empty result map through ViewUI.viewResult, passing along the
 * activity's ignored requests and exposure log.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

internal class EmptySuccessResultNotifier(
    private val activity: ViewActivity
) : () -> Unit {

    override fun invoke() {
        ViewUI.viewResult(
            activity.applicationContext,
            Result.successResult,
            emptyMap(),
            activity.ignoredViewRequests,
            activity.exposureLog
        )
    }
}

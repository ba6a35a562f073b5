/*
 * Reports a success result with the given result map through ViewUI.viewResult, along with the
 * activity's ignored requests and exposure log.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

internal class SuccessResultNotifier(
    private val activity: ViewActivity,
    private val resultMap: Map<String, String>
) : () -> Unit {

    override fun invoke() {
        ViewUI.viewResult(
            activity.applicationContext,
            Result.successResult,
            resultMap,
            activity.ignoredViewRequests,
            activity.exposureLog
        )
    }
}

/*
 * Handles the end of one view request. It marks some requests to skip and logs the sequence (0 if
 * none), then finishes the activity or shows the next request.
 */
package com.fenvozo.view

internal class ViewRequestResultHandler(
    private val activity: ViewActivity,
    private val request: ViewRequest
) : (Boolean, Map<String, String>) -> Unit {

    override fun invoke(isSuccess: Boolean, resultMap: Map<String, String>) {
        if (isSuccess) {
            val buttonType = request.viewConfiguration.bottomCloseButtonType
            if (buttonType == BottomCloseButtonType.Text || buttonType == BottomCloseButtonType.DoNotShowNeverText) {
                activity.ignoredViewRequests.add(request)
            }
        }
        activity.addLog(request.sequence ?: 0)

        val nextRequest = activity.nextViewRequest()
        if (nextRequest == null) {
            activity.callbackAndFinish(resultMap)
            return
        }

        // Calling popBackStack after the state is saved would throw IllegalStateException, so in
        // that case the current entry stays on the back stack.
        activity.supportFragmentManager.apply {
            if (!isStateSaved) {
                popBackStack()
            }
        }

        activity.showRequest(nextRequest)
    }
}

/*
 * Handles the button choice in a dialog about a pending account withdrawal. Button 1 logs a cancel
 * event and cancels the withdrawal: by an API call when the result carries an access token,
 * otherwise by opening the login web page. Any other button logs a close event and reports a
 * canceled result.
 */
package com.fenvozo.auth.ui

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

class WithdrawDialogClickListener internal constructor(
    private val context: Context,
    private val result: Result,
    private val manager: FragmentManager,
    private val callback: ForwardSuccessCallbackAlt
) : (Int) -> Unit {

    override operator fun invoke(which: Int) {
        // Only 1 takes the cancel path; every other value, including negative ones, counts as
        // close.
        if (which == 1) {
            OperationUI.addLogEvent(context, "click.signin.noti.withdraw.cancel")
            // 회원탈퇴 신청 철회
            val accessToken = result.userInfo?.getValue("access_token") as String? ?: ""
            if (accessToken.isNotEmpty()) {
                Auth.cancelWithdrawal(context, accessToken, ActiveAccountErrorHandler(callback, context, manager))
            } else {
                // 취소 처리 웹 호출
                val webUrl = Constants.get(
                    "stove_login_web_url",
                    if (Constants.get("service_region", "global") == "vn") "https://accounts-qa2.portal-vn.example/login" else "https://accounts-qa2.portal.example/login"
                )
                // The web view's outcome reaches the callback through SuccessOnlyCallback2.
                AuthUI.startWebView(manager, "", webUrl, listener = SuccessOnlyCallback2(callback))
            }
        } else {
            OperationUI.addLogEvent(context, "click.signin.noti.withdraw.close")
            // Closing the dialog reports the canceled result straight to the callback, with no
            // network call.
            callback.invoke(Result.canceledResult)
        }
    }
}

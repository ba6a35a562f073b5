/*
 * Reacts to the result of the cancel-game-withdraw confirmation. Success logs the confirm event
 * and runs the post-cancel step with PostWithdrawResultHandler. Any other result logs the close
 * event, logs out and forwards that same result to the callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Auth
import com.fenvozo.base.result.Result

class CancelGameWithdrawHandler(private val fragment: NewLoginFragment, private val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful()) {
            fragment.logEvent("click.signin.normal.cancel.game.withdraw.confirm")
            fragment.handlePostCancelGameWithdraw(PostWithdrawResultHandler(fragment, callback))
        } else {
            fragment.logEvent("click.signin.normal.cancel.game.withdraw.close")
            Auth.logout(fragment.attachedContext)
            callback(result)
        }
    }
}

/*
 * Handles the result of a register request on the guid RegisterFragment. It hides the progress
 * view first, then drops the result with an error trace if the fragment is no longer added. A
 * success either ends a link flow at once or goes on to Email.registerForGame, whose result
 * RegisterForGameResultHandler forwards to the listener. Known failure codes open the
 * already-registered prompt or the captcha screen. Anything else goes to OperationUI.handleResult
 * with GuidRegisterCancelHandler.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.guid.email.RegisterFragment
import com.fenvozo.base.result.Result
import android.view.View
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList

/**
 * Closes the register screen before notifying the listener; if the listener is null the screen is
 * still popped and the result is dropped.
 */
class RegisterForGameResultHandler(
    private val fragment: RegisterFragment,
) : Function2<Result, Map<String, String>, Unit> {

    override fun invoke(result: Result, resultMap: Map<String, String>) {
        fragment.popBackStack()
        fragment.listener?.invoke(result, resultMap)
    }
}

class GuidRegisterResultHandler(
    private val fragment: RegisterFragment,
    private val gameId: String,
    private val gameCode: String,
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        // Progress is hidden before the added check, so it stops even when the result is
        // discarded.
        this.fragment.updateProgress(View.GONE, true)
        if (this.fragment.isFragmentNotAdded()) {
            Logger.trace(
                LogLevel.ERROR,
                this.fragment.fragmentName + ".onViewCreated",
                logTagList("isFragmentNotAdded"),
            )
        } else if (result.isSuccessful) {
            // In link mode no game registration happens; the incoming map is passed on with a
            // fresh success result.
            if (this.fragment.isLink) {
                this.fragment.popBackStack()
                this.fragment.listener?.invoke(Result.successResult, map)
            } else {
                Email.registerForGame(
                    this.fragment.attachedContext,
                    this.gameId,
                    this.gameCode,
                    this.fragment.list,
                    listener = RegisterForGameResultHandler(this.fragment),
                )
            }
        } else if (result.isServerError && result.errorCode == Email.AlreadyRegisteredEmailServerError) {
            // Only a server error that carries the already-registered code reaches this prompt;
            // the same code without isServerError falls through to the later checks.
            EmailUI.showAlreadyRegisteredEmail(
                this.fragment,
                GuidRegisterEmailVerifyHandler(this.fragment, this.gameId),
            )
        } else if (result.errorCode == Operation.RequiredCaptchaCode || result.errorCode == Operation.PasswordInvalidCode) {
            this.fragment.setCaptchaEventParameter(result)
            this.fragment.showCaptcha(this.gameId, this.gameCode)
        } else {
            OperationUI.handleResult(
                this.fragment,
                result,
                GuidRegisterCancelHandler(this.fragment, result),
            )
        }
    }
}

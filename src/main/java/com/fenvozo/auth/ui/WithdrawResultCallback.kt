/*
 * Handles the result of the withdraw request started from WithdrawFragment. It hides progress and
 * stops with an ERROR trace if the fragment is detached. On success it swaps in a
 * WithdrawCompletedFragment. Any other result goes to the shared operation handling with
 * IgnoreResult.
 */
package com.fenvozo.auth.ui

import android.view.View
import com.fenvozo.auth.ui.guid.WithdrawCompletedFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class WithdrawResultCallback(
    private val fragment: WithdrawFragment,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        this.fragment.setProgressVisible(View.GONE, true)
        if (this.fragment.isFragmentNotAdded()) {
            Logger.trace(
                LogLevel.ERROR,
                this.fragment.fragmentName + ".doWithdraw",
                logTagList("isFragmentNotAdded"),
            )
        } else if (result.isSuccessful) {
            val completedFragment = WithdrawCompletedFragment()
            // The listener is set before the transaction is committed, so the completed fragment
            // already has it when it is added.
            completedFragment.listener = WithdrawResultHandler2(this.fragment)
            // Removing this fragment and adding the completed one in one transaction swaps them
            // together in R.id.frame, and addToBackStack lets a back-stack pop reverse the swap.
            this.fragment.requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .remove(this.fragment)
                .add(R.id.frame, completedFragment, "WithdrawCompletedFragment")
                .addToBackStack(null)
                .commit()
        } else {
            // Failures reach the shared handling with IgnoreResult as the follow-up callback.
            OperationUI.handleResult(this.fragment, result, IgnoreResult)
        }
    }
}

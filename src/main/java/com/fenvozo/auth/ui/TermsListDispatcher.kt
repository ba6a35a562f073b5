package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class TermsListDispatcher(
    private val callback: (Result, List<Any>) -> Unit,
    private val result: Result,
    private val termsList: List<Any>
) : () -> Unit {

    /**
     * Holds both values so delivery can be posted as a no-argument task.
     */
    override fun invoke() {
        callback(result, termsList)
    }
}

/*
 * A stateless singleton callback that drops any result passed to it.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

object DiscardResultConsumer : (Result) -> Unit {
    override fun invoke(result: Result) {
        // do nothing
    }
}

/*
 * Forwards the gateway's terms-save Result unchanged to TermsSaveResultHandler, adding no logic.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class TermsSaveForwarder(
    private val handler: TermsSaveResultHandler
) : ((Result) -> Unit) {

    override fun invoke(result: Result) {
        handler(result)
    }
}

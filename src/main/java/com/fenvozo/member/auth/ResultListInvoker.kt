/*
 * Packs a terms-of-service callback with its result and list, so the call can be passed around as
 * a plain () -> Unit and run later.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class ResultListInvoker constructor(private val callback: (result: Result, list: List<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>) -> Unit, private val result: Result, private val list: List<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>): () -> Unit {

    override fun invoke() {

        callback.invoke(result, list)
    }
}

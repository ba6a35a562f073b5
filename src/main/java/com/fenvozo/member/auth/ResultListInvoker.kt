package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

/**
 * Binds result and list now so the callback can later run with no arguments.
 */
internal class ResultListInvoker constructor(private val callback: (result: Result, list: List<*>?) -> Unit, private val result: Result, private val list: List<*>): () -> Unit {

    override fun invoke() {

        callback.invoke(result, list)
    }
}

/*
 * Forwards each fetch result and its view request list unchanged to the wrapped FetchNewsHandler.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

class FetchNewsDelegate(
    private val fetchNews: FetchNewsHandler
) : (Result, List<ViewRequest>) -> Unit {
    override fun invoke(result: Result, viewRequests: List<ViewRequest>) {
        fetchNews(result, viewRequests)
    }
}

package com.fenvozo.iap.internal

import com.fenvozo.base.result.Result

/**
 * Reports success with firstList followed by secondList as one new list. Both maps are passed
 * through unchanged.
 */
class SuccessResultNotifier(val callback: (Result, List<Any>, Map<String, Any>, Map<String, Any>) -> Unit, val firstList: ArrayList<Any>, val secondList: ArrayList<Any>, val firstMap: Map<String, Any>, val secondMap: Map<String, Any>) : () -> Unit {
    override fun invoke() {
        callback(Result.successResult, firstList + secondList, firstMap, secondMap)
    }
}

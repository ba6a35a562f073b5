/*
 * When invoked, reports success with firstList followed by secondList as one list, and passes both
 * maps through unchanged.
 */
package com.fenvozo.iap.internal

import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import org.json.JSONObject

internal class SuccessResultNotifier(val callback: ProductsCallback, val firstList: List<Product>, val secondList: List<Product>, val firstMap: Map<String, JSONObject>, val secondMap: Map<String, JSONObject>) : () -> Unit {
    override fun invoke() {
        callback(Result.successResult, firstList + secondList, firstMap, secondMap)
    }
}

/*
 * When invoked, passes the stored result, an empty product list and two empty maps to callback.
 */
package com.fenvozo.iap.internal

import com.fenvozo.base.result.Result

internal class EmptyResultNotifier(val callback: ProductsCallback, val result: Result) : () -> Unit {
    override fun invoke() {
        callback(result, emptyList(), emptyMap(), emptyMap())
    }
}

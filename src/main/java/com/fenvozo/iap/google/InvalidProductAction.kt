package com.fenvozo.iap.google

import com.fenvozo.base.result.Result

/**
 * Reports that the platform's product list could not be had: InvalidProduct (40004), no products.
 */
internal class InvalidProductAction(private val callback: FetchProductsCallback) : () -> Unit {
    override fun invoke() {
        callback(Result("com.fenvozo.iap", 40004, "InvalidProduct"), emptyList())
    }
}

package com.fenvozo.iap.google

import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product

/**
 * Keeps a successful fetch as Google.products, which purchases are mapped back to, then passes the
 * outcome on.
 */
internal class ProductsFetchHandler(private val callback: FetchProductsCallback, private val google: Google) : (Result, List<Product>) -> Unit {
    override fun invoke(result: Result, products: List<Product>) {
        if (result.isSuccessful) {
            google.products = products
        }
        callback(result, products)
    }
}

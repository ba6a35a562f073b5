/*
 * Turns Play Billing product details for in-app items into Product values, caching the raw details
 * by id on Google.
 */
package com.fenvozo.iap.google

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.iap.ProductState
import com.fenvozo.iap.ProductType

internal class InAppDetailsHandler(
    private val google: Google,
    private val callback: (Result, List<Product>) -> Unit,
    private val purchaseMap: Map<String, Purchase>
    ) : (List<ProductDetails>) -> Unit {
    override fun invoke(inAppProductDetails: List<ProductDetails>) {
        val map: MutableMap<String, ProductDetails> = mutableMapOf()

        for (p in inAppProductDetails) {
            // If two details share a product id, the later one wins.
            map[p.productId] = p
        }
        // Replaces the cached map rather than merging into it, so details from earlier queries are
        // dropped.
        google.productDetailsById = map

        val products = inAppProductDetails.map { product ->
            val state: ProductState = google.getProductState(ProductType.inapp, purchaseMap[product.productId])
            // getValue throws when no extras were stored for this id, so productExtrasById must
            // already cover every returned product. A product with no entry in purchaseMap passes
            // null to getProductState.
            google.mergeProduct(ProductType.inapp, state, product, google.productExtrasById.getValue(product.productId))
        }
        // Success is reported in every case; empty details give an empty product list.
        callback(Result.successResult, products)
    }
}

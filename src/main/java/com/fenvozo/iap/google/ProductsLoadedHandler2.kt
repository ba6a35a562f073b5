/*
 * Continues a product fetch once the product list has loaded from the server.
 */
package com.fenvozo.iap.google

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import org.json.JSONObject

internal class ProductsLoadedHandler2(private val callback: FetchProductsCallback, private val google: Google) :
    (Result, List<Product>, Map<String, JSONObject>, Map<String, JSONObject>) -> Unit {
    override fun invoke(result: Result, productsFromStove: List<Product>, inAppFromStove: Map<String, JSONObject>, subsFromStove: Map<String, JSONObject>) {
        // On success the in-app extras are stored on Google and Google Play is queried for the
        // loaded products; on failure InvalidProductAction is posted to the UI thread.
        if (result.isSuccessful) {
            // Stored before the query starts, because merging in-app details looks up these extras
            // by product id.
            google.productExtrasById = inAppFromStove
            google.queryGoogleProducts(productsFromStove, ProductsFetchHandler(callback, google))
        } else {
            ThreadHelper.runOnUiThread(InvalidProductAction(callback))
        }
    }
}

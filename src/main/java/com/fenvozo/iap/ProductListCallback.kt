/*
 * Parses the product list reply and splits its entries into two maps keyed by "market_product_id".
 * Saves the whole reply through Gateway, then hands both maps to the callback. If the request
 * fails or the server code is nonzero, control moves to Gateway.restoreProducts, which gets the
 * same activity, game id and callback along with the error result. Malformed JSON instead reports
 * code -1 with two empty maps.
 */
package com.fenvozo.iap

import android.app.Activity
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.iap.internal.Gateway
import org.json.JSONException
import org.json.JSONObject

internal class ProductListCallback(private val activity: Activity, private val gameId: String, private val callback: (Result, Map<String, JSONObject>, Map<String, JSONObject>) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonObject = JSONObject(String(response!!.body))
                val code = jsonObject.getInt("code")
                val message = jsonObject.getString("message")
                if (code == 0) {
                    val registry = mutableMapOf<String, JSONObject>()
                    val subRegistry = mutableMapOf<String, JSONObject>()

                    val jsonArray = jsonObject.getJSONArray("data")
                    val jsonArraySize = jsonArray.length()

                    for (i in 0 until jsonArraySize) {
                        val product = jsonArray.getJSONObject(i)
                        val productId = product.getString("market_product_id")

                        // Subscription products are kept apart from one-time products
                        if (product.optString("subscript_yn", "N") != "N") {
                            subRegistry[productId] = product
                        } else {
                            registry[productId] = product
                        }
                    }
                    // Saving runs only after every entry has parsed, so one malformed product
                    // skips both the save and the success callback.
                    Gateway.saveStoveProducts(activity, gameId, jsonObject)
                    callback.invoke(result, registry, subRegistry)
                } else {
                    Gateway.restoreProducts(activity, gameId, Result.makeServerErrorResult(code, message), callback)
                }
            } catch (e: JSONException) {
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), emptyMap(), emptyMap())
            }
        } else {
            Gateway.restoreProducts(activity, gameId, result, callback)
        }
    }
}

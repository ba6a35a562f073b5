package com.fenvozo.iap.internal

import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import org.json.JSONObject

/**
 * Receives the platform's product list: the products built from it, then the raw one-time and
 * subscription entries keyed by market product id.
 */
internal typealias ProductsCallback = (Result, List<Product>, Map<String, JSONObject>, Map<String, JSONObject>) -> Unit

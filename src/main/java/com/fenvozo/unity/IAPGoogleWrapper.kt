/*
 * Exposes a Google Play billing object to Unity. Each public static method forwards to one shared
 * Google instance and, for asynchronous operations, sends the listener's result back as a JSON
 * string via UnitySendMessage, tagged with the caller's identifier. The instance is created lazily
 * from the current Unity activity on first use, and initialize also registers it with IAPWrapper.
 * Purchase events registered through setListener go to NotifyMessage, while request replies go to
 * CallMessage. Product strings are parsed with Product.from, and a parse failure logs an error and
 * sends no reply.
 */
package com.fenvozo.unity

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.iap.Optional
import com.fenvozo.iap.Product
import com.fenvozo.iap.google.Google
import com.unity3d.player.UnityPlayer
import org.json.JSONArray
import org.json.JSONObject

/**
 * IAPGoogleWrapper is a internal utility class.
 * If you want to provide iap for google play, you should use [com.fenvozo.iap.google.Google].
 */
object IAPGoogleWrapper {

    @JvmStatic
    fun getVersion() = "2.9.0"

    private const val objectName = "StoveSDK"
    private const val functionName = "CallMessage"
    private const val notifyFunctionName = "NotifyMessage"

    private const val IdentifierKey = "identifier"
    private const val ValueKey = "value"
    private const val ResultKey = "result"
    private const val ProductListKey = "productList"
    private const val ProductKey = "product"
    private const val PurchaseDetailKey = "purchaseDetail"
    private const val VoidedPurchasesKey = "voidedPurchases"

    private const val TAG = "IAPGoogleWrapper"

    /**
     * Built on first access from whatever activity Unity has current at that moment, and kept
     * afterwards even if the activity changes. Kotlin's default lazy is synchronized, so
     * concurrent first calls still produce a single instance.
     */
    private val google by lazy { Google(UnityPlayer.currentActivity) }
    /**
     * Holds the list from the last successful fetchProducts; a failed fetch leaves the previous
     * list in place.
     */
    private var products: List<Product> = emptyList()

    @JvmStatic
    fun setCustomBillingGUID(guid: String) {
        google.setCustomBillingGUID(guid)
    }

    @JvmStatic
    fun initialize(identifier: String) {
        // Registration happens before initialization starts, so if no earlier call touched google,
        // the lazy instance is created right here.
        IAPWrapper.setIAP(google)
        google.initialize(
            listener = {
                UnityPlayer.UnitySendMessage(
                    objectName,
                    functionName,
                    JSONObject().apply {
                        putIgnoreException(IdentifierKey, identifier)
                        putIgnoreException(
                            ValueKey,
                            JSONObject().apply {
                                putIgnoreException(ResultKey, it.toJSONObject())
                            }
                        )
                    }.toString()
                )
            }
        )
    }

    @JvmStatic
    fun fetchProducts(identifier: String) {
        google.fetchProducts { result, list ->
            if (result.isSuccessful) {
                // Only a successful result replaces the cache, yet the reply below always
                // serializes the list passed to this callback, whatever the result.
                products = list
            }
            UnityPlayer.UnitySendMessage(
                objectName,
                functionName,
                JSONObject().apply {
                    putIgnoreException(IdentifierKey, identifier)
                    putIgnoreException(
                        ValueKey,
                        JSONObject().apply {
                            putIgnoreException(ResultKey, result.toJSONObject())
                            putIgnoreException(ProductListKey, convert(products = list))
                        }
                    )
                }.toString()
            )
        }
    }

    @JvmStatic
    fun setListener(identifier: String) {
        // identifier is captured once, so every later purchase notification carries the identifier
        // given to this call.
        google.setListener { result, product, purchaseDetail ->
            UnityPlayer.UnitySendMessage(
                objectName,
                notifyFunctionName,
                JSONObject().apply {
                    putIgnoreException(IdentifierKey, identifier)
                    putIgnoreException(
                        ValueKey,
                        JSONObject().apply {
                            putIgnoreException(ResultKey, result.toJSONObject())
                            // A null product or purchaseDetail leaves its key out of the value
                            // object entirely, rather than writing null.
                            if (product != null) putIgnoreException(ProductKey, product.toJSONObject())
                            if (purchaseDetail != null) putIgnoreException(PurchaseDetailKey, purchaseDetail.toJSONObject())
                        }
                    )
                }.toString()
            )
        }
    }

    @JvmStatic
    fun startPurchase(productString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        // When Product.from yields null, the method logs and returns without calling Google, so
        // the identifier never gets a reply.
        val product = Product.from(productString) ?: run {
            Logger.trace(
                LogLevel.ERROR,
                "IAPGoogleWrapper.startPurchase",
                logTagList("product is null")
            )
            return
        }
        google.startPurchase(
            activity = activity,
            product = product
        ) {
            UnityPlayer.UnitySendMessage(
                objectName,
                functionName,
                JSONObject().apply {
                    putIgnoreException(IdentifierKey, identifier)
                    putIgnoreException(
                        ValueKey,
                        JSONObject().apply {
                            putIgnoreException(ResultKey, it.toJSONObject())
                        }
                    )
                }.toString()
            )
        }
    }

    @JvmStatic
    @JvmOverloads
    fun startPurchaseWithOption(
        productString: String,
        serviceOrderId: String? = null,
        optionalString: String? = null,
        identifier: String
    ) {
        val activity = UnityPlayer.currentActivity
        val product = Product.from(productString) ?: run {
            Logger.trace(
                LogLevel.ERROR,
                "IAPGoogleWrapper.startPurchaseWithOption",
                logTagList("product is null")
            )
            return
        }
        // Only a non-null string is parsed; null passes straight through as no option.
        val optional = optionalString?.let { Optional.from(it) }
        google.startPurchase(
            activity = activity,
            product = product,
            serviceOrderId = serviceOrderId,
            optional = optional
        ) {
            UnityPlayer.UnitySendMessage(
                objectName,
                functionName,
                JSONObject().apply {
                    putIgnoreException(IdentifierKey, identifier)
                    putIgnoreException(
                        ValueKey,
                        JSONObject().apply {
                            putIgnoreException(ResultKey, it.toJSONObject())
                        }
                    )
                }.toString()
            )
        }
    }

    /**
     * Returns whatever Google.flush returns and sends nothing to Unity.
     */
    @JvmStatic
    fun flush() = google.flush()

    @JvmStatic
    fun consume(productString: String, identifier: String) {
        // A product string that cannot be parsed is logged, and no consume call or reply follows.
        val product = Product.from(productString) ?: run {
            Logger.trace(
                LogLevel.ERROR,
                "IAPGoogleWrapper.consume",
                logTagList("product is null")
            )
            return
        }
        google.consume(
            product = product,
            listener = {
                UnityPlayer.UnitySendMessage(
                    objectName,
                    functionName,
                    JSONObject().apply {
                        putIgnoreException(IdentifierKey, identifier)
                        putIgnoreException(
                            ValueKey,
                            JSONObject().apply {
                                putIgnoreException(ResultKey, it.toJSONObject())
                            }
                        )
                    }.toString()
                )
            }
        )
    }

    @JvmStatic
    fun fetchVoidedPurchases(identifier: String) {
        google.fetchVoidedPurchases { result, list ->
            UnityPlayer.UnitySendMessage(
                objectName,
                functionName,
                JSONObject().apply {
                    putIgnoreException(IdentifierKey, identifier)
                    putIgnoreException(
                        ValueKey,
                        JSONObject().apply {
                            putIgnoreException(ResultKey, result.toJSONObject())
                            // The voided purchase list is stored as given, whereas fetchProducts
                            // converts each product to a JSONObject first.
                            putIgnoreException(VoidedPurchasesKey, list)
                        }
                    )
                }.toString()
            )
        }
    }

    @JvmStatic
    fun handleVoidedPurchases(identifier: String) {
        val activity = UnityPlayer.currentActivity
        // Unlike fetchVoidedPurchases, this needs the current activity and reports only a result,
        // without a list.
        google.handleVoidedPurchases(
            activity = activity
        ) {
            UnityPlayer.UnitySendMessage(
                objectName,
                functionName,
                JSONObject().apply {
                    putIgnoreException(IdentifierKey, identifier)
                    putIgnoreException(
                        ValueKey,
                        JSONObject().apply {
                            putIgnoreException(ResultKey, it.toJSONObject())
                        }
                    )
                }.toString()
            )
        }
    }

    /**
     * Serializes each product with toJSONObject in list order; an empty list yields an empty
     * array.
     */
    private fun convert(products: List<Product>): JSONArray = JSONArray().apply {
        products.forEach {
            put(it.toJSONObject())
        }
    }
}

/*
 * Builds and sends the requests to the IAP gateway for initialization, product lists, purchase
 * verification and voided purchases, and caches product lists per market in shared preferences.
 * Each request URL is the gateway_url constant followed by a path that includes the service_id
 * constant, and bodies are serialized JSON, sent as an empty byte array when no body is given. No
 * method calls its listener itself: it hands the request to Network with a response handler chosen
 * per endpoint, and that handler reports the outcome. saveStoveProducts writes the cache that
 * getServerProducts and restoreProducts read, so a restore only finds products after a save for
 * the same market code.
 */
package com.fenvozo.iap.internal

import android.app.Activity
import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.iap.JsonArrayResponseHandler
import com.fenvozo.iap.ProductListCallback
import com.fenvozo.iap.PurchaseVerifyCallback
import com.fenvozo.iap.PurchaseVerifyCallbackDirect
import org.json.JSONArray
import org.json.JSONObject

/**
 * Provide the method to use the IAP Gateway API.
 */
internal object Gateway {
    /**
     * Names the array inside a cached product response that restoreProducts iterates; a cache
     * without it makes getJSONArray throw.
     */
    private const val DataKey = "data"
    /**
     * Field names for gateway JSON; of the public ones, only MarketProductIdKey is read inside
     * this object.
     */
    const val ProductIdKey = "product_id"
    const val PriceOnMarketKey = "price_on_market"
    const val CurrencyOnMarketKey = "currency_on_market"
    const val TitleOnMarketKey = "title_on_market"
    const val PayTypeCodeKey = "pay_type_code"
    const val ReservedKey = "reserved"
    const val ServiceOrderIdKey = "service_order_id"
    const val MarketProductIdKey = "market_product_id"
    const val MarketServiceIdKey = "market_service_id"
    const val OoapTypeKey = "ooap_type"
    const val PriceLimitCodeKey = "price_limit_code"
    const val MarketPrice = "market_price"
    const val PurchaseDataKey = "purchase_data"
    private const val ResponseCodeKey = "code"
    private const val DebugMessageKey = "debug_message"
    private const val ResponseMessageKey = "message"
    private const val TidKey = "tid"
    /**
     * A product counts as a subscription unless this field is absent or exactly "N"; see
     * restoreProducts.
     */
    private const val SubsYnKey = "subscript_yn"

    /**
     * Reads the product JSON string that saveStoveProducts stored for this market; the preferences
     * file name embeds marketCode, so each market has its own cache. Nothing saved, or a null
     * read, both come back as an empty string, which restoreProducts treats as no cache.
     */
    private fun getServerProducts(activity: Activity, marketCode: String): String {
        val sp = activity.getSharedPreferences(
            "com.fenvozo.iap.$marketCode.products",
            Context.MODE_PRIVATE
        )

        return sp.get(activity.applicationContext, "product", "") ?: ""
    }

    /**
     * Request to initialize information.
     *
     * @param activity Activity which request to initialize information.
     * @param headers The headers to send with the initialize request.
     * @param requestBody The data to send with the initialize request.
     * @param listener The listener which receives the response to the initialize request.
     */
    @JvmStatic
    fun initialize(
        activity: Activity,
        headers: Map<String, String>,
        requestBody: JSONObject?,
        listener: (result: Result, serverResultCode: String?) -> Unit
    ) {
        // This is the v3.0 init path; initializeGoogle uses the v4.0 path with a different
        // response handler.
        val url = "${Constants.get("gateway_url", "")}/billing-iap/v3.0/init/${
            Constants.get(
                "service_id",
                ""
            )
        }"
        // The caller's JSONObject is changed in place, so run_type stays in it after the call;
        // nothing is added when the body is null or the platform type constant is empty.
        requestBody?.let {
            val runningPlatformType = Constants.get("runningPlatformType", "")
            if (runningPlatformType.isNotEmpty()) {
                it.putIgnoreException("run_type", runningPlatformType)
            }
        }

        // A null body still produces a request, carrying an empty byte array.
        val request: Request = Request(
            url,
            HttpMethod.POST,
            (requestBody?.toString() ?: "").toByteArray(),
            "application/json",
            headers
        ).setModule("IAP").setVersion("2.9.0")
        // PurchaseVerifyCallback receives the response and the activity and is the one that
        // reports the result and server result code to listener.
        Network.performRequest(
            request,
            listener = PurchaseVerifyCallback(listener, activity)
        )
    }

    /**
     * Request to initialize information.
     *
     * @param activity Activity which request to initialize information.
     * @param headers The headers to send with the initialize request.
     * @param requestBody The data to send with the initialize request.
     * @param listener The listener which receives the response to the initialize request.
     */
    @JvmStatic
    fun initializeGoogle(
        activity: Activity,
        headers: Map<String, String>,
        requestBody: JSONObject?,
        listener: (result: Result, serverResultCode: String?) -> Unit
    ) {
        // Same steps as initialize, but against the v4.0 init path, and the response goes to
        // PurchaseVerifyCallbackDirect instead of PurchaseVerifyCallback.
        val url = "${Constants.get("gateway_url", "")}/billing-iap/v4.0/init/${
            Constants.get(
                "service_id", ""
            )
        }"
        requestBody?.let {
            val runningPlatformType = Constants.get("runningPlatformType", "")
            if (runningPlatformType.isNotEmpty()) {
                it.putIgnoreException("run_type", runningPlatformType)
            }
        }

        val request: Request = Request(
            url, HttpMethod.POST, (requestBody?.toString() ?: "").toByteArray(), "application/json",
            headers
        ).setModule("IAP").setVersion("2.9.0")
        Network.performRequest(
            request, listener = PurchaseVerifyCallbackDirect(listener, activity)
        )
    }

    /**
     * Requests the product list for one market, with the language and country as query parameters;
     * for example marketCode "X", languageCode "en" and countryCode "US" give a path ending in
     * /item/iap/X/ followed by the service id and /list?language=en&nation=US. listener is handed
     * to ProductListCallback together with the activity and marketCode.
     */
    @JvmStatic
    fun item(
        activity: Activity,
        marketCode: String,
        languageCode: String,
        countryCode: String,
        headers: Map<String, String>,
        requestBody: JSONObject?,
        listener: (
            Result,
            Map<String, JSONObject>,
            Map<String, JSONObject>
        ) -> Unit
    ) {
        val request: Request = Request(
            "${Constants.get("gateway_url", "")}/billing-iapitem/v3.0/item/iap/$marketCode/${
                Constants.get(
                    "service_id", ""
                )
            }/list?language=$languageCode&nation=$countryCode",
            HttpMethod.GET,
            (requestBody?.toString() ?: "").toByteArray(),
            "application/json",
            headers
        ).setModule("IAP").setVersion("2.9.0")
        Network.performRequest(
            request,
            listener = ProductListCallback(activity, marketCode, listener)
        )
    }

    /**
     * Rebuilds the in-app and subscription maps from the cached list for marketCode without a
     * network call. With a cache, listener gets Result.successResult whatever result was passed
     * in; without one, listener gets the passed result and two empty maps.
     */
    fun restoreProducts(
        activity: Activity,
        marketCode: String,
        result: Result,
        listener: (
            Result,
            Map<String, JSONObject>,
            Map<String, JSONObject>
        ) -> Unit
    ) {
        val iapProducts = mutableMapOf<String, JSONObject>()
        val subsProducts = mutableMapOf<String, JSONObject>()
        val serverProducts = getServerProducts(activity, marketCode)
        if (serverProducts.isNotEmpty()) {
            // A malformed cache, or one with no data array, throws a JSONException here instead of
            // reaching listener.
            val data = JSONObject(serverProducts).getJSONArray(DataKey)
            for (i in 0 until data.length()) {
                data.getJSONObject(i).let {
                    // getString throws when an entry lacks market_product_id; entries sharing an
                    // id overwrite the earlier one in the map.
                    val marketProductId = it.getString(MarketProductIdKey)
                    // Missing subscript_yn defaults to "N": an entry with "Y" goes to
                    // subsProducts, one with "N" or no such field goes to iapProducts, and any
                    // other value, even lowercase "n", goes to subsProducts.
                    if (it.optString(SubsYnKey, "N") == "N") {
                        iapProducts.put(marketProductId, it)
                    } else {
                        subsProducts.put(marketProductId, it)
                    }
                }
            }
            listener.invoke(Result.successResult, iapProducts, subsProducts)
        } else {
            listener.invoke(result, iapProducts, subsProducts)
        }
    }

    /**
     * Stores the whole response as one string under the per-market file and key that
     * getServerProducts reads, replacing any earlier cache; restoreProducts later expects it to
     * hold a data array.
     */
    fun saveStoveProducts(activity: Activity, marketCode: String, response: JSONObject) {
        activity.getSharedPreferences(
            "com.fenvozo.iap.$marketCode.products",
            Context.MODE_PRIVATE
        ).put(
            activity.applicationContext,
            "product",
            response.toString()
        )
    }

    @JvmStatic
    fun verify(
        activity: Activity,
        verifyType: VerifyType,
        receipt: Receipt,
        headers: Map<String, String>,
        requestBody: JSONObject?,
        listener: (result: Result, response: Response?, purchaseReceipt: String?, serverResultCode: String?) -> Unit
    ) {
        // verifyType's enum name becomes a path segment, so renaming a VerifyType entry changes
        // the URL.
        val url =
            "${Constants.get("gateway_url", "")}/billing-iap/v3.0/verify/${verifyType.name}/${
                Constants.get("service_id", "")
            }"
        requestBody?.let {
            val runningPlatformType = Constants.get("runningPlatformType", "")
            if (runningPlatformType.isNotEmpty()) {
                it.putIgnoreException("run_type", runningPlatformType)
            }
        }
        val request: Request = Request(
            url, HttpMethod.POST, (requestBody?.toString() ?: "").toByteArray(), "application/json",
            headers
        ).setModule("IAP").setVersion("2.9.0")

        // The receipt goes to VerifyResponseHandler along with listener, whose parameters take the
        // raw response, a purchase receipt string and the server result code.
        Network.performRequest(
            request, listener = VerifyResponseHandler(activity, receipt, listener)
        )
    }

    @JvmStatic
    fun verifyGoogle(
        activity: Activity,
        receipt: Receipt,
        headers: Map<String, String>,
        requestBody: JSONObject?,
        listener: (
            result: Result,
            response: Response?,
            purchaseReceipt: String?,
            serverResultCode: String?
        ) -> Unit
    ) {
        // The v4.0 path has no verify type segment; body handling matches verify, but the response
        // goes to VerifyResponseHandlerCopy.
        val url =
            "${Constants.get("gateway_url", "")}/billing-iap/v4.0/verify/${
                Constants.get("service_id", "")
            }"
        requestBody?.let {
            val runningPlatformType = Constants.get("runningPlatformType", "")
            if (runningPlatformType.isNotEmpty()) {
                it.putIgnoreException("run_type", runningPlatformType)
            }
        }
        val request: Request = Request(
            url, HttpMethod.POST, (requestBody?.toString() ?: "").toByteArray(), "application/json",
            headers
        ).setModule("IAP").setVersion("2.9.0")

        Network.performRequest(
            request, listener = VerifyResponseHandlerCopy(activity, receipt, listener)
        )
    }

    @JvmStatic
    fun voided(headers: Map<String, String>, requestBody: JSONObject?, listener: (Result, JSONArray) -> Unit) {
        // The voided list is per service only: no market code appears in the path, and unlike the
        // init and verify calls, the body gets no run_type.
        val url = "${Constants.get("gateway_url", "")}/billing-iapitem/v3.0/item/iap/${Constants.get("service_id", "")}/voidedlist"
        val request: Request = Request(
            url, HttpMethod.GET, (requestBody?.toString() ?: "").toByteArray(), "application/json",
            headers
        ).setModule("IAP").setVersion("2.9.0")

        // JsonArrayResponseHandler hands listener a Result and a JSONArray.
        Network.performRequest(
            request, listener = JsonArrayResponseHandler(listener)
        )
    }

    /**
     * Pairs named gateway result states with integer codes held in value; the codes are not
     * contiguous, so match entries by value, not by ordinal.
     */
    enum class IAPServerResponse(val value: Int) {
        SubsSkip(2),
        SuccessButMemberNoMismatch(3),
        SuccessButGuidMismatch(4),
        WaitingVerify(10),
        WaitingSupply(11),
        WaitingNoti(12)
    }
}

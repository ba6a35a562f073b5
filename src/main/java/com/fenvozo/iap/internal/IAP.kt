/*
 * Holds the shared contract and helpers for in-app purchases: callers initialize, fetch products,
 * purchase and consume through the abstract methods, and observe results via listeners. The
 * companion supplies JSON and setting keys and a mutable, process-wide resource map. Default
 * members declared with an IAP receiver build request headers and bodies from the current access
 * token and device locale, and can start ItemRequest and VoidedPurchasesRequest on the default
 * thread. makeStoveProduct turns one JSON product entry into a Product.
 */
package com.fenvozo.iap.internal

import android.app.Activity
import android.os.Build
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Optional
import com.fenvozo.iap.Product
import com.fenvozo.iap.ProductState
import com.fenvozo.iap.ProductType
import com.fenvozo.iap.PurchaseDetail
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

internal interface IAP {
    companion object {
        const val ModuleName = "IAP"

        @JvmStatic
        val CustomerSupport = mapOf(
            "userAction" to "customerSupport"
        )

        /**
         * Mutable and shared by every IAP user; starts empty and is replaced as a whole map, never
         * edited in place.
         */
        var iapResourceMap : Map<String, Any> = mapOf()

        const val LimitYnKey = "limit_yn"
        const val GiftYnKey = "gift_yn"
        const val ResponseCodeKey = "responseCode"
        const val DebugMessageKey = "debugMessage"
        const val ProductIdKey = "product_id"
        const val ServerUrlKey = "gateway_url"
        const val EShopUrlKey = "eshop_url"
        const val ServiceIdKey = "service_id"
        const val UseCustomBillingGuidKey = "use_custom_billing_guid"
        const val IAPDeliveryMethodSettingKey = "com.fenvozo.iap.delivery_method"
        const val IAPDeliveryMethodKey = "iap_delivery_method"
        const val IAPOoapMode = "iap_ooap_mode"
    }

    // initialize
    fun initialize(listener : (Result)-> Unit)


    /**
     * Reads the UseCustomBillingGuidKey setting; false when the setting is absent.
     */
    fun IAP.useCustomBillingGUID() : Boolean {
        return Constants.get(UseCustomBillingGuidKey,false)
    }
    fun setCustomBillingGUID(guid : String)

    // purchase flow
    fun startPurchase(activity : Activity, product : Product, serviceOrderId: String? = null, optional: Optional? = null, listener : (Result)-> Unit)
    fun startPurchase(activity : Activity, product : Product, listener : (Result)-> Unit)

    fun fetchProducts(listener : (Result, List<Product>)-> Unit)
    fun handleVoidedPurchases(activity : Activity, listener : (Result)-> Unit)
    fun fetchVoidedPurchases(listener : (Result, JSONArray)-> Unit)
    /**
     * Passes this IAP, the activity and the listener to a VoidedPurchasesRequest and returns at
     * once; the listener is not called here.
     */
    fun IAP.fetchVoidedPurchases(activity : Activity, listener : (Result, JSONArray)-> Unit) {
        ThreadHelper.runOnDefaultThread(VoidedPurchasesRequest(this, activity, listener))
    }

    /**
     * The language and country defaults are computed at call time from the device locale, so a
     * locale change between calls changes the request.
     */
    fun IAP.fetchStoveProducts(gameActivity: Activity, marketCode : String, languageCode :String = getLanguageCode(), countryCode :String= getCountryCode(),  listener : (Result, List<Product>, Map<String, JSONObject>,Map<String, JSONObject>)-> Unit) {
        ThreadHelper.runOnDefaultThread(ItemRequest(this, gameActivity, marketCode, languageCode, countryCode, listener))
    }

    fun consume(product: Product, listener: (Result)-> Unit)

    fun flush() : Boolean

    fun setListener(listener : (Result, Product?, PurchaseDetail?)-> Unit)
    fun addListener(listener : (Result, Product?, PurchaseDetail?)-> Unit)
    fun removeListener(listener : (Result, Product?, PurchaseDetail?)-> Unit)

    fun IAP.getCountryCode() : String {
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country
        // country에 숫자 3자리가 포함되어 있으면 기본 값을 사용한다.
        val regex = Regex("[0-9]{3}")
        // Three digits in a row mark a numeric region such as "419" in es-419; that case uses the
        // configured "nation" setting, or "KR" if unset.
        if ( regex.findAll(country).count() > 0) {
            return Constants.get("nation", "KR");
        }

        if (language != null) {
            return country
        }

        return Constants.get("nation", "KR")
    }

    fun IAP.getLanguageCode() : String {
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country

        // The configured "lang" setting, or "ko" if unset, is the fallback here.
        if (language == null || country == null) {
            return Constants.get("lang", "ko")
        }

        return language
    }

    fun IAP.getDefaultHeader(activity: Activity) : Map<String, String> {
        return mutableMapOf(
            "Authorization" to "Bearer ${Auth.getAccessToken()?.token}",
            "Accept-Language" to "${getLanguageCode()}-${getCountryCode()}",
            "OS-Version" to Build.VERSION.SDK_INT.toString(),
            "SDK-Version" to "2.9.0",
            "gds-info" to Constants.get("gds", ""),
            "SDK-Language" to Localization.getLanguageString(activity))
    }

    /**
     * Requires an access token: the !! below throws NullPointerException when none exists, so call
     * only after sign-in.
     */
    fun IAP.getDefaultBody(marketCode: String, cashGuid :String,deliveryMethod : DeliveryMethod, languageCode :String = getLanguageCode(), countryCode :String= getCountryCode()) : JSONObject {
        val dataObject = JSONObject()
        dataObject.putIgnoreException("market_code", marketCode)
        dataObject.putIgnoreException("guid", cashGuid)
        dataObject.putIgnoreException("delivery_method", deliveryMethod.name)
        dataObject.putIgnoreException("language",languageCode )
        dataObject.putIgnoreException("nation", countryCode)

        val user = Auth.getAccessToken()!!.user
        dataObject.putIgnoreException("user_id",user.userId)

        val profile = user.gameProfile
        val worldId = profile?.world
        // world_id and character_no are added only when the game profile and the value exist;
        // otherwise the keys are left out of the body.
        if (worldId != null) {
            dataObject.putIgnoreException("world_id", worldId)
        }
        val characterNo = profile?.characterNumber
        if (characterNo != null) {
            dataObject.putIgnoreException("character_no", characterNo.toLong())
        }

        return dataObject
    }

    fun IAP.isKongError(result: Result, response: Response?) : Boolean{
        // Only server errors qualify: a status of 401, 403 or 500, or errorCode -1, makes this
        // true; any other result is false even with those codes.
        if (result.isServerError) {
            // 401, 403, 500 에러가 발생한 경우, 이거나 
            if (response?.statusCode == 401 || response?.statusCode == 403 || response?.statusCode == 500) {
                return true
            }
            // errorCode가 -1인 경우
            if (result.errorCode == -1) {
                return true
            }
        }

        return false
    }

    fun makeStoveProduct(type : ProductType, productIdentifier : String, stoveProductJsonObject : JSONObject) : Product {
        val productId = stoveProductJsonObject.optString(ProductIdKey)
        val title = stoveProductJsonObject.optString("product_name")
        val description = stoveProductJsonObject.optString("product_desc")
        val price = stoveProductJsonObject.optString("price")
        val currency = stoveProductJsonObject.optString("currency")
        // optDouble gives NaN when "price" is missing or not numeric, so priceMicros becomes NaN;
        // "1.99" gives 1990000.0.
        val priceMicros = stoveProductJsonObject.optDouble("price") * 1000000

        // Every product built here starts as Available and not rewarded, whatever the JSON says.
        val status = ProductState.Available
        // A missing key counts as "N" and yields false; any other present value, even an empty
        // string, yields true.
        val giftYn = stoveProductJsonObject.optString(GiftYnKey, "N") != "N"
        val limitYn = stoveProductJsonObject.optString(LimitYnKey,"N") != "N"
        // The last two constructor arguments are passed by position as an empty string and an
        // empty list.
        return Product(
            type = type,
            productIdentifier = productIdentifier,
            stoveProductId = productId,
            localizedTitle = title,
            localizedDescription = description,
            price = price,
            priceCurrencyCode = currency,
            priceAmountMicros = priceMicros,
            state = status,
            isGift = giftYn,
            isLimit = limitYn,
            isRewarded = false,
            "",
            emptyList()
        )
    }
}

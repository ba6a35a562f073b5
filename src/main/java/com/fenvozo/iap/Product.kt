/*
 * Models a store product and converts it to and from JSON. from parses a JSON string into a
 * Product, returning null on any missing or malformed field, and toJSONObject writes every field
 * back under the same keys. The two enums travel as ordinals, so from decodes them with
 * ProductType.from and ProductState.from and toJSONObject writes ordinal.
 */
package com.fenvozo.iap

import com.fenvozo.base.json.putIgnoreException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * state is the only var, so it can be changed after parsing while all other fields stay fixed;
 * being a data class, equality and hashCode still include it.
 */
internal data class Product(
    val type: ProductType,
    val productIdentifier: String,
    val stoveProductId: String,
    val localizedTitle: String,
    val localizedDescription: String,
    val price: String,
    val priceCurrencyCode: String,
    val priceAmountMicros: Double,
    var state: ProductState,
    val isGift: Boolean,
    val isLimit: Boolean,
    val isRewarded: Boolean,
    val subscriptionPeriod: String,
    val freeTrialPeriods: List<String>
) {
    companion object {
        private const val TypeKey = "type"
        private const val ProductIdentifierKey = "productIdentifier"
        private const val StoveProductIdKey = "stoveProductId"
        private const val LocalizedTitleKey = "localizedTitle"
        private const val LocalizedDescriptionKey = "localizedDescription"
        private const val PriceKey = "price"
        private const val PriceCurrencyCodeKey = "priceCurrencyCode"
        private const val PriceAmountMicrosKey = "priceAmountMicros"
        private const val StateKey = "state"
        private const val IsGiftKey = "isGift"
        private const val IsLimitKey = "isLimit"
        private const val IsRewardedKey = "isRewarded"
        private const val SubscriptionPeriodKey = "subscriptionPeriod"
        private const val FreeTrialPeriodsKey = "freeTrialPeriods"

        /**
         * Every key is required: any absent key or value of the wrong type throws JSONException,
         * which is caught and turned into null.
         */
        fun from(jsonString: String): Product? {
            return try {
                val json = JSONObject(jsonString)
                // type arrives as an ordinal, for example 1 maps to subs; an unknown number such
                // as 2 makes the whole parse return null early.
                val type = ProductType.from(json.getInt(TypeKey)) ?: return null
                val productIdentifier = json.getString(ProductIdentifierKey)
                val stoveProductId = json.getString(StoveProductIdKey)
                val localizedTitle = json.getString(LocalizedTitleKey)
                val localizedDescription = json.getString(LocalizedDescriptionKey)
                val price = json.getString(PriceKey)
                val priceCurrencyCode = json.getString(PriceCurrencyCodeKey)
                // priceAmountMicros is read as a Double, not a Long.
                val priceAmountMicros = json.getDouble(PriceAmountMicrosKey)
                // state uses the same ordinal scheme: 3 maps to Disabled, while 4 returns null.
                val state = ProductState.from(json.getInt(StateKey)) ?: return null
                val isGift = json.getBoolean(IsGiftKey)
                val isLimit = json.getBoolean(IsLimitKey)
                val isRewarded = json.getBoolean(IsRewardedKey)
                val subscriptionPeriod = json.getString(SubscriptionPeriodKey)
                // The JSON array is copied element by element into a list; an empty array gives an
                // empty list, but a missing key still fails.
                val freeTrialPeriods = mutableListOf<String>()
                val freeTrialPeriodsJSONArray = json.getJSONArray(FreeTrialPeriodsKey)
                for (i in 0 until freeTrialPeriodsJSONArray.length()) {
                    val freeTrialPeriod = freeTrialPeriodsJSONArray.getString(i)
                    freeTrialPeriods.add(freeTrialPeriod)
                }

                Product(
                    type,
                    productIdentifier,
                    stoveProductId,
                    localizedTitle,
                    localizedDescription,
                    price,
                    priceCurrencyCode,
                    priceAmountMicros,
                    state,
                    isGift,
                    isLimit,
                    isRewarded,
                    subscriptionPeriod,
                    freeTrialPeriods
                )
            } catch (e: JSONException) {
                null
            }
        }
    }

    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        // Enums are written by ordinal, so reordering the constants in ProductType or ProductState
        // changes the numbers and makes existing JSON decode to different values or null.
        json.putIgnoreException(TypeKey, type.ordinal)
        json.putIgnoreException(ProductIdentifierKey, productIdentifier)
        json.putIgnoreException(StoveProductIdKey, stoveProductId)
        json.putIgnoreException(LocalizedTitleKey, localizedTitle)
        json.putIgnoreException(LocalizedDescriptionKey, localizedDescription)
        json.putIgnoreException(PriceKey, price)
        json.putIgnoreException(PriceCurrencyCodeKey, priceCurrencyCode)
        json.putIgnoreException(PriceAmountMicrosKey, priceAmountMicros)
        json.putIgnoreException(StateKey, state.ordinal)
        json.putIgnoreException(IsGiftKey, isGift)
        json.putIgnoreException(IsLimitKey, isLimit)
        json.putIgnoreException(IsRewardedKey, isRewarded)
        json.putIgnoreException(SubscriptionPeriodKey, subscriptionPeriod)

        // The list is rebuilt as a fresh JSONArray in the same order, matching the loop in from.
        val freeTrialPeriodsJSONArray = JSONArray()

        for (freeTrialPeriod in freeTrialPeriods) {
            freeTrialPeriodsJSONArray.put(freeTrialPeriod)
        }
        json.putIgnoreException(FreeTrialPeriodsKey, freeTrialPeriodsJSONArray)
        return json
    }

    /**
     * Replaces the data class default so the string fields and priceAmountMicros appear in quotes.
     */
    override fun toString(): String {
        return "Product(type='$type', productIdentifier='$productIdentifier', stoveProductId='$stoveProductId', " +
            "localizedTitle='$localizedTitle', localizedDescription='$localizedDescription', price='$price', " +
            "priceCurrencyCode='$priceCurrencyCode', priceAmountMicros='$priceAmountMicros', state=$state, " +
            "isGift=$isGift, isLimit=$isLimit, isRewarded=$isRewarded, subscriptionPeriod=$subscriptionPeriod, " +
            "freeTrialPeriods=$freeTrialPeriods)"
    }
}

/*
 * Adapts Google Play Billing to the IAP interface. It connects the billing client, loads and
 * prices the product catalog, checks ownership before a purchase starts, and sends every completed
 * purchase to Gateway.verifyGoogle for verification by the server. initialize starts the
 * connection, and onBillingSetupFinished marks the instance initialized and fetches products
 * before it answers the pending init handler. Purchases come in through onPurchasesUpdated and
 * through queryPurchases/processPurchases, and both paths meet in handlePurchase, which builds a
 * Receipt and a request body. validateSession passes only after a successful setup, with at least
 * one registered listener and, in custom-GUID mode, a non-empty GUID.
 */
package com.fenvozo.iap.google

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Optional
import com.fenvozo.iap.Product
import com.fenvozo.iap.ProductState
import com.fenvozo.iap.ProductType
import com.fenvozo.iap.PurchaseDetail
import com.fenvozo.iap.internal.Gateway
import com.fenvozo.iap.internal.IAP
import com.fenvozo.iap.internal.Ooap
import com.fenvozo.iap.internal.Receipt
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * The same instance is both the billing client's purchase-update listener and its connection-state
 * listener, so purchase results and setup callbacks arrive here as well as the IAP calls.
 */
internal class Google(
    gameActivity: Activity,
) : IAP, PurchasesUpdatedListener, BillingClientStateListener {

    internal val activity: Activity = gameActivity

    /**
     * Built from the application context with this object as the purchases listener. Pending
     * purchases are enabled for one-time products, so updates can carry a PENDING state, which
     * onPurchasesUpdated reports as Waiting.
     */
    internal val billingClient = BillingClient.newBuilder(gameActivity.applicationContext)
        .setListener(this)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder().enableOneTimeProducts().build(),
        )
        .build()

    companion object {
        const val MARKET_CODE = "GOOGLE_PLAY"
        var iap: Google? = null
        var handleVoidedPurchasesListener: ((Result) -> Unit)? = null
        // The getter builds a new lambda on each access, and that lambda reads
        // handleVoidedPurchasesListener only when it runs. A listener assigned after the callback
        // was taken is therefore still reached, and the result is dropped while the field is null.
        val callbackFun: (Result) -> Unit
            get() = { result -> handleVoidedPurchasesListener?.invoke(result) }

    }

    internal val tag = "Google"

    /**
     * Holds a single handler, and only while a connection is in flight. A second initialize during
     * that time replaces it. onBillingSetupFinished clears it before answering it, so each stored
     * handler gets one answer.
     */
    private var pendingInitListener: InitializeHandler? = null
    /**
     * Set only when setup succeeds in onBillingSetupFinished. Until then validateSession fails
     * with 40007, and onBillingServiceDisconnected does not reset it.
     */
    private var initialized = false

    /**
     * A set, so adding the same lambda instance twice keeps one entry. Each entry is called for
     * every cancel, pending or market-error update in onPurchasesUpdated.
     */
    internal val purchaseListeners = mutableSetOf<(result: Result, product: Product?, purchaseDetail: PurchaseDetail?) -> Unit>()

    /**
     * Searched by toProduct to attach catalog data to a purchase. A purchase whose product id is
     * not in this list yields a null product.
     */
    internal var products = listOf<Product>()
    /**
     * Read by mergeProduct to turn a Play product id into the catalog "product_id".
     */
    internal var productExtrasById: Map<String, JSONObject> = emptyMap()
    /**
     * Keyed by productIdentifier. startPurchaseFlow refuses any product missing here with 40004.
     */
    internal var productDetailsById: Map<String, ProductDetails> = emptyMap()

    override fun initialize(listener: (result: Result) -> Unit) {
        Logger.trace(LogLevel.INFO, "Google.initialize", logTagList(LogTag.CALL))

        val initListener = InitializeHandler(this,listener)

        // Without an access token the connection is never attempted and the handler gets the
        // unauthorized result on the UI thread.
        if (Auth.accessToken == null) {
            ThreadHelper.runOnUiThread(UnauthorizedInitTask(initListener))
        } else if (billingClient.isReady) {
            // If already connected, directly query
            ThreadHelper.runOnUiThread(SuccessInitTask(initListener))
        } else {
            // Stored before startConnection because the outcome comes back only through the
            // onBillingSetupFinished callback on this object.
            pendingInitListener = initListener
            billingClient.startConnection(this)
        }
    }

    override fun setCustomBillingGUID(guid: String) {
        Logger.trace(LogLevel.INFO, "Google.setCustomBillingGUID", logTagList(LogTag.CALL), mapOf("guid" to guid))
        addLogEvent(activity.applicationContext, "IAP.setCustomBillingGUID")
        // Calling this when custom-GUID mode is off throws instead of returning an error Result.
        if (!useCustomBillingGUID()) {
            throw UnsupportedOperationException("Custom billing guid is not enabled!! check api [enableCustomBillingGUID]")
        }

        // From here getUserUniqueId returns this value, and validateSession stops failing with
        // 40009 unless the value is empty.
        customBillingGuid = guid
        if (useCustomBillingGUID()) {
            loadOutOfAppPurchases()
        }

    }

    /**
     * Adds the lambda as given, with no wrapper and no out-of-app purchase load, unlike
     * setListener.
     */
    override fun addListener(listener: (result: Result, product: Product?, purchaseDetail: PurchaseDetail?) -> Unit) {
        purchaseListeners.add(listener)
    }

    override fun setListener(listener: (result: Result, product: Product?, purchaseDetail: PurchaseDetail?) -> Unit) {
        Logger.trace(LogLevel.INFO, "Google.setListener", logTagList(LogTag.CALL))
        // A new wrapper object is made on each call, so repeated setListener calls add separate
        // entries. Passing the original lambda to removeListener does not match a wrapper.
        val listenerWrapper = SetListenerHandler(this,listener)
        purchaseListeners.add(listenerWrapper)

        // With a custom billing GUID the out-of-app purchases are loaded once the GUID is set
        if (!useCustomBillingGUID()) {
            // Must come after the add above, because validateSession fails with 40008 while the
            // listener set is empty.
            loadOutOfAppPurchases()
        }
    }

    override fun removeListener(listener: (result: Result, product: Product?, purchaseDetail: PurchaseDetail?) -> Unit) {
        purchaseListeners.remove(listener)
    }

    override fun startPurchase(activity: Activity, product: Product, listener: (result: Result) -> Unit) {
        Logger.trace(LogLevel.INFO, "Google.startPurchase", logTagList(LogTag.CALL), mapOf("activity" to activity, "product" to product.toJSONObject()))
        // This overload sends no service order id or optional data and wraps the callback in
        // StartPurchaseCallback. The other overload uses StartPurchaseUiCallback.
        startPurchaseFlow(activity, product, server_order_id = null, optional = null, listener = StartPurchaseCallback(this,listener))
    }

    override fun startPurchase(
        activity: Activity,
        product: Product,
        serviceOrderId: String?,
        optional: Optional?,
        listener: (result: Result) -> Unit
    ) {
        Logger.trace(LogLevel.INFO, "Google.startPurchase", logTagList(LogTag.CALL), mapOf("activity" to activity, "product" to product.toJSONObject(), "service_order_id" to serviceOrderId, "optional" to optional?.toJSONObject()))
        startPurchaseFlow(activity, product, server_order_id = serviceOrderId, optional = optional, listener = StartPurchaseUiCallback(this,listener))
    }

    override fun consume(product: Product, listener: (result: Result) -> Unit) {
        Logger.trace(LogLevel.INFO, "Google.consume", logTagList(LogTag.CALL), mapOf("product" to product.toJSONObject()))
        // The billing client is never contacted here. The listener always gets a success result on
        // the UI thread, whatever product is passed.
        ThreadHelper.runOnUiThread(
            ResultCallbackTask(listener, Result.successResult)
        )
    }

    override fun fetchProducts(listener: (result: Result, products: List<Product>) -> Unit) {
        Logger.trace(LogLevel.INFO, "Google.fetchProducts", logTagList(LogTag.CALL))

        val fetchListener = FetchProductsCallback(this, listener)

        // Loads the catalog for the GOOGLE_PLAY market code. The result goes through
        // ProductsLoadedHandler2 and then FetchProductsCallback before it reaches the caller's
        // listener.
        fetchStoveProducts(
            activity,
            MARKET_CODE,
            listener = ProductsLoadedHandler2(
                fetchListener,
                this
            )
        )
    }

    override fun fetchVoidedPurchases(listener: (result: Result, purchaseList: JSONArray) -> Unit) {

        Logger.trace(LogLevel.INFO, "Google.fetchVoidedPurchases", logTagList(LogTag.CALL))

        // Calls the overload that takes an activity and uses the activity stored at construction.
        fetchVoidedPurchases(
            activity = activity,
            listener = FetchVoidedPurchasesHandler(this,listener)
        )
    }

    override fun handleVoidedPurchases(activity: Activity, listener: (result: Result) -> Unit) {
        Logger.trace(LogLevel.INFO, "Google.handleVoidedPurchases", logTagList(LogTag.CALL), mapOf("activity" to activity))

        val newCallback = HandleVoidedPurchasesHandler(this, listener)

        // Uses the activity passed in, not the stored one. Results pass through
        // VoidedPurchasesChecker and then HandleVoidedPurchasesHandler.
        fetchVoidedPurchases(
            activity = activity,
            listener = VoidedPurchasesChecker(activity, newCallback, this)
        )
    }

    override fun flush(): Boolean {
        // Returns false without querying when the session is invalid. A true result from
        // queryPurchases only means the asynchronous query was started, not that any purchase was
        // processed.
        if (!validateSession().isSuccessful) {
            return false
        }

        val result = queryPurchases()
        Logger.trace(LogLevel.INFO, "Google.flush", logTagList(LogTag.CALL), mapOf("flush_result" to result))

        addLogEvent(activity.applicationContext, "IAP.flush")

        return result
    }

    // ------------------------------------------------------
    //region Util

    private fun validateSession(): Result {
        // The checks run in a fixed order and the first failure decides the error. For example,
        // with a token but before setup and with no listeners, the result is 40007, not 40008.
        if (Auth.accessToken == null) {
            return Auth.unauthorizedErrorResult
        }

        if (!initialized) {
            return Result("com.fenvozo.iap", 40007, "NotInitialized")
        }
        if (purchaseListeners.size == 0) {
            return Result("com.fenvozo.iap", 40008, "ListenerError")
        }
        // An empty GUID counts as missing, the same as null.
        if (useCustomBillingGUID() && (customBillingGuid == null || customBillingGuid?.isEmpty() == true)) {
            return Result("com.fenvozo.iap", 40009, "InvalidUser")
        }

        return Result.successResult
    }

    private var customBillingGuid: String? = null

    /**
     * In custom-GUID mode this is the stored GUID. Otherwise it is the member number as a string,
     * or null when the token, user or member number is absent.
     */
    private fun getUserUniqueId(): String? {
        return if (useCustomBillingGUID()) {
            customBillingGuid
        } else {
            Auth.accessToken?.user?.memberNumber?.toString()
        }
    }

    /**
     * Re-processes pending purchases when the OOAP mode is "A" and a user id is available.
     */
    private fun loadOutOfAppPurchases() {
        if (!validateSession().isSuccessful) return

        // The mode comes from Constants with a default of "N". Only the exact value "A" goes on to
        // query purchases.
        val stoveOoapMode = Constants.get("iap_ooap_mode", "N")
        if (stoveOoapMode != "A") return

        val userId = getUserUniqueId()
        Logger.trace(null, "Google.loadOutOfAppPurchases", null, mapOf("user_unique_id" to userId))
        if (userId.isNullOrEmpty()) return

        queryPurchases()
    }

    private fun queryPurchases(): Boolean {
        // Returns false when the client is not connected. Otherwise it returns true at once,
        // before the query completes.
        if (!billingClient.isReady) return false

        Logger.trace(null, "Google.queryPurchases", null, mapOf("billing_client" to billingClient.toString()))

        // A fresh set on each call. onQueryPurchasesResult fills it and then hands it on for
        // processing.
        val purchases = HashSet<Purchase>()

        val inAppParams = QueryPurchasesParams
            .newBuilder()
            .setProductType("inapp")
            .build()

        billingClient.queryPurchasesAsync(inAppParams) { billingResult, purchasesList ->
            onQueryPurchasesResult(purchases, billingResult, purchasesList)
        }

        return true
    }

    private fun onQueryPurchasesResult(purchasesSet: HashSet<Purchase>, inAppBillingResult: BillingResult, inAppPurchases: MutableList<Purchase>) {
        // When the response is not OK nothing is added, but ProcessPurchasesTask is still
        // scheduled with the empty set.
        if (inAppBillingResult.responseCode == BillingResponseCode.OK) {
            // Split into purchased vs not yet purchased
            val purchasedList = inAppPurchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            // Pending or unspecified purchases are only logged here and are never sent for
            // verification.
            val waitingList = inAppPurchases.filter { it.purchaseState != Purchase.PurchaseState.PURCHASED }

            Logger.trace(null, "Google.queryPurchases", logTagList("billingClient.queryPurchasesAsync"), mapOf(
                "purchased" to purchasedList,
                "waiting" to waitingList
            ))

            // Only purchased items are processed
            purchasesSet.addAll(purchasedList)
        }

        // Runs on the default thread, not the UI thread.
        ThreadHelper.runOnDefaultThread(ProcessPurchasesTask(this,purchasesSet))
    }

    internal fun processPurchases(purchasesSet: HashSet<Purchase>) {
        purchasesSet.forEach { purchase ->
            val productId = purchase.products.firstOrNull() ?: ""
            // Classifies each purchase by order id and product id. For example, order "A1" with
            // product "gem.REW.10" gives GP, because the ".rew" match ignores case and can appear
            // anywhere. Order "A1" with product "gem_10" gives NO, and an empty or null order id
            // gives PC. onPurchasesUpdated repeats this rule, so change both together.
            val ooapType = if (!purchase.orderId.isNullOrEmpty()) {
                if (productId.contains(".rew", true)) {
                    Ooap.OoapType.GP
                } else {
                    Ooap.OoapType.NO
                }
            } else {
                Ooap.OoapType.PC
            }
            handlePurchase(purchase, ooapType)
        }
    }

    private fun handlePurchase(purchase: Purchase, ooapType: Ooap.OoapType) {
        // Only PURCHASED purchases continue. Without a user id the purchase is dropped and no
        // listener is told.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return

        val userUniqueId = getUserUniqueId()
        Logger.trace(null, "Google.handlePurchase", null, mapOf("purchase" to purchase.toString(), "user_unique_id" to (userUniqueId ?: "null")))
        if (userUniqueId == null) return

        // Null when the product is not in the loaded catalog. The receipt then falls back to
        // "inapp", an empty currency, 0.0 micros and an empty price.
        val productItem = toProduct(purchase)

        val senderUid: String? = decodeAccountId(purchase)

        // A missing or non-numeric account id becomes "0". The original purchase JSON is UTF-8
        // Base64-encoded with NO_WRAP, so it stays on one line, and the signature is passed as it
        // is.
        val receipt = Receipt(
            purchase.packageName,
            senderUid ?: "0",
            purchase.products.firstOrNull() ?: "",
            productItem?.type?.name ?: "inapp",
            productItem?.priceCurrencyCode ?: "",
            productItem?.priceAmountMicros ?: 0.0,
            purchase.orderId ?: "",
            android.util.Base64.encodeToString(purchase.originalJson.toByteArray(Charsets.UTF_8), android.util.Base64.NO_WRAP),
            purchase.signature,
            productItem?.price ?: ""
        )

        // Starts from the receipt's purchase data, adds the OOAP classification and removes
        // market_product_id.
        val data = receipt.toPurchaseData().apply {
            putIgnoreException("ooap_type", ooapType.name)
            remove("market_product_id")
        }

        val defaultHeader = getDefaultHeader(activity)

        val body = JSONObject().apply {
            putIgnoreException("market_code", MARKET_CODE)
            putIgnoreException("delivery_method", "NOTI")
            putIgnoreException("language", getLanguageCode())
            putIgnoreException("nation", getCountryCode())

            // world_id and character_no are added only when the token's user has a game profile
            // with those values. character_no is sent as a Long.
            Auth.accessToken?.user?.let { user ->
                user.gameProfile?.let { gameProfile ->
                    gameProfile.world?.let { world_id ->
                        putIgnoreException("world_id", world_id)
                    }
                    gameProfile.characterNumber?.let { character_no ->
                        putIgnoreException("character_no", character_no.toLong())
                    }
                }
            }

            putIgnoreException("purchase_data", data)
        }

        // The verification outcome goes to PurchaseHandler together with the purchase, the matched
        // product (possibly null) and the decoded account id.
        Gateway.verifyGoogle(
            activity,
            receipt,
            defaultHeader,
            body,
            PurchaseHandler(this,purchase,productItem,senderUid)
        )
    }

    private fun startPurchaseFlow(
        activity: Activity,
        stoveProduct: Product,
        server_order_id: String?,
        optional: Optional?,
        listener: (result: Result) -> Unit
    ) {
        // Failures return in order: session, then product details, then user id. Only after all
        // three pass does the asynchronous ownership check run.
        val session = validateSession()
        if (!session.isSuccessful) {
            listener(session)
            return
        }

       val details = productDetailsById[stoveProduct.productIdentifier]
        if (details == null) {
            listener(Result("com.fenvozo.iap", 40004, "InvalidProduct"))
            return
        }
        if (getUserUniqueId() == null) {
            // In custom-GUID mode a missing GUID gives 40009. Otherwise the cause is a missing
            // member number, reported as unauthorized.
            listener(if (useCustomBillingGUID()) Result("com.fenvozo.iap", 40009, "InvalidUser") else Auth.unauthorizedErrorResult)
            return
        }

        // InitializeGoogleRequest receives either 40006, when the product is already owned, or
        // success, along with the details looked up above.
        queryPurchasesForProduct(
            stoveProduct,
            InitializeGoogleRequest(this, stoveProduct, activity, server_order_id, optional, listener, details)
        )

    }

// endregion
// ------------------------------------------------------

// ------------------------------------------------------
//region Internal Util
    internal fun addLogEvent(
        context: Context,
        tag: String,
        result: Result? = null,
        product: Product? = null,
        purchaseDetail: PurchaseDetail? = null
    ) {
        // Extra data is attached only when a result is given. Without a result, any product and
        // purchase detail passed in are ignored.
        val dataJSONObject = result?.let {
            JSONObject().apply {
                putIgnoreException("result", it.toJSONObject())
                product?.let { p -> putIgnoreException("product", p.toJSONObject()) }
                purchaseDetail?.let { d -> putIgnoreException("purchaseDetail", d.toJSONObject()) }
            }
        }
        Log.add(context, LogEvent(tag, null, null, null, dataJSONObject, null, false))
    }

    internal fun getProductState(type: ProductType, purchase: Purchase?): ProductState {
        // null gives Available and PENDING gives Waiting. Every other state, including
        // unspecified, counts as Purchased.
        return if (purchase == null) {
            ProductState.Available
        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            ProductState.Waiting
        } else {
            ProductState.Purchased
        }
    }

    internal fun mergeProduct(type: ProductType, state: ProductState, details: ProductDetails, stoveProduct: JSONObject): Product {
        val productId = details.productId
        // Only the one-time offer is read. Products without one get an empty price string, an
        // empty currency and 0.0 micros.
        val offerDetails = details.oneTimePurchaseOfferDetails
        val formattedPrice = offerDetails?.formattedPrice ?: ""
        val priceCurrencyCode = offerDetails?.priceCurrencyCode ?: ""
        val priceAmountMicros = offerDetails?.priceAmountMicros?.toDouble() ?: 0.0
        // Falls back to the Play id only when no extras entry exists. An entry without
        // "product_id" gives an empty string, because that is what optString returns.
        val stoveProductId = productExtrasById[productId]?.optString("product_id") ?: productId

        // gift_yn and limit_yn are true for any value other than "N", and a missing key counts as
        // "N". For example, "Y" gives true.
        return Product(
            type,
            productId,
            stoveProductId,
            details.title,
            details.description,
            formattedPrice,
            priceCurrencyCode,
            priceAmountMicros,
            state,
            stoveProduct.optString("gift_yn", "N") != "N",
            stoveProduct.optString("limit_yn", "N") != "N",
            false,
            "",
            emptyList()
        )
    }

    internal fun queryGoogleProducts(productsFromStove: List<Product>, listener: (result: Result, products: List<Product>) -> Unit) {
        val inAppParams = QueryPurchasesParams
            .newBuilder()
            .setProductType("inapp")
            .build()

        // Owned purchases are queried first, so product details are only requested after the
        // ownership state for each id is known.
        billingClient.queryPurchasesAsync(inAppParams) { billingResult, purchasesList ->
            onStoveProductsPurchasesResult(productsFromStove, listener, billingResult, purchasesList)
        }
    }

    private fun onStoveProductsPurchasesResult(productsFromStove: List<Product>, listener: (result: Result, products: List<Product>) -> Unit, inAppBillingResult: BillingResult, inAppPurchasesList: MutableList<Purchase>) {
        if (inAppBillingResult.responseCode == BillingResponseCode.OK) {
            // When several purchases share a first product id, the last one wins. A purchase with
            // no product ids is keyed under "".
            val purchasesById = inAppPurchasesList.associateBy { purchase -> purchase.products.firstOrNull() ?: "" }
            // Only products of type inapp are priced. Other types are left out of the details
            // query.
            val productIdList = productsFromStove
                .filter { it.type == ProductType.inapp }
                .mapTo(ArrayList()) { it.productIdentifier }

            queryProductDetails("inapp", productIdList, InAppDetailsHandler(this, listener, purchasesById))
        } else {
            // On a failed purchase query the details query is skipped and the listener gets 40002
            // with an empty list.
            listener(Result("com.fenvozo.iap", 40002, "MarketError"), emptyList())
        }
    }

    private fun queryPurchasesForProduct(stoveProduct: Product, listener: (result: Result) -> Unit) {
        val inAppParams = QueryPurchasesParams
            .newBuilder()
            .setProductType("inapp")
            .build()

        billingClient.queryPurchasesAsync(inAppParams) { billingResult, purchasesList ->
            onProductPurchaseCheckResult(stoveProduct, listener, billingResult, purchasesList)
        }
    }

    private fun onProductPurchaseCheckResult(stoveProduct: Product, listener: (result: Result) -> Unit, inAppBillingResult: BillingResult, inAppPurchases: MutableList<Purchase>) {
        if (inAppBillingResult.responseCode == BillingResponseCode.OK) {
            // Keyed by first product id, with the last purchase winning. Pending purchases count
            // as owned too.
            val purchaseList = mutableMapOf<String, Purchase>().apply {
                inAppPurchases.forEach { purchase ->
                    this[purchase.products.firstOrNull() ?: ""] = purchase
                }
            }

            // An already owned product has to be flushed before it can be bought again
            if (purchaseList.containsKey(stoveProduct.productIdentifier)) {
                listener(Result("com.fenvozo.iap", 40006, "PurchasedNeedFlush"))
                return
            }
        }

        // A non-OK purchase query also ends here, so the ownership check is skipped and the
        // purchase is allowed to go ahead.
        listener(Result.successResult)
    }

    /**
     * The response code is not checked. Whatever details list came back, possibly empty, goes to
     * the listener, and unfetched products are only logged.
     */
    private fun onProductDetailsResult(productType: String, productIdList: List<String>, listener: (productDetailsList: List<ProductDetails>) -> Unit, billingResult: BillingResult, queryProductDetailsResult: QueryProductDetailsResult) {
        Logger.trace(null, "Google.queryProductDetailsAsync", logTagList("billingClient.queryProductDetailsAsync"), mapOf(
            "product_type" to productType,
            "product_id_list" to productIdList,
            "result_string" to billingResult.toString(),
            "product_details_list" to JSONArray(mutableListOf<String>().apply { queryProductDetailsResult.productDetailsList.forEach { add(it.toString()) } }),
            "unfetched_product_list" to JSONArray(mutableListOf<String>().apply { queryProductDetailsResult.unfetchedProductList.forEach { add(it.toString()) } }),
        ))

        listener(queryProductDetailsResult.productDetailsList)
    }

    private fun queryProductDetails(productType: String, productIdList: ArrayList<String>, listener: (productDetailsList: List<ProductDetails>) -> Unit) {
        Logger.trace(null, "Google.queryProductDetailsAsync", null, mapOf(
            "product_type" to productType,
            "product_id_list" to productIdList,
        ))

        // With no ids the listener is called at once, on the calling thread, with an empty list.
        if (productIdList.isEmpty()) {
            listener(listOf())
            return
        }

        // Duplicate ids are removed before the request is built. The log line and the callback's
        // logging still show the original list.
        val params = QueryProductDetailsParams.newBuilder().setProductList(
            productIdList.distinct().map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(productType)
                    .build()
            }
        ).build()

        billingClient.queryProductDetailsAsync(
            params
        ) { billingResult, queryProductDetailsResult ->
            onProductDetailsResult(productType, productIdList, listener, billingResult, queryProductDetailsResult)
        }
    }

// endregion
// ------------------------------------------------------

// ------------------------------------------------------
//region BillingClientStateListener Members

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Logger.trace(LogLevel.INFO,"Google.onBillingSetupFinished", data = mapOf("response_code" to billingResult.responseCode, "debug_message" to billingResult.debugMessage))

        if (billingResult.responseCode == BillingResponseCode.OK) {
            initialized = true
            pendingInitListener?.let { listener ->
                pendingInitListener = null
                // The init handler is answered only after the catalog fetch finishes, through
                // InitializeSuccessCallback. A successful setup with no pending handler just sets
                // the flag.
                fetchProducts(InitializeSuccessCallback(listener))
            }
        } else {
            pendingInitListener?.let { listener ->
                pendingInitListener = null
                // Setup errors are reported on the UI thread with the failing billing result.
                ThreadHelper.runOnUiThread(InitializeErrorTask(billingResult, listener))
            }
        }
    }

    /**
     * Only logs. There is no reconnect attempt and initialized stays true.
     */
    override fun onBillingServiceDisconnected() {
        Logger.trace(LogLevel.INFO,"Google.onBillingServiceDisconnected")
    }

//endregion
// ------------------------------------------------------

// ------------------------------------------------------
//region PurchasesUpdatedListener members

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // One log map serves the whole callback. With several purchases the per-purchase keys are
        // overwritten, so the final log shows the last purchase.
        val logEvents = mutableMapOf<String, Any?>(
            "market_code" to MARKET_CODE,
            "market_response_code" to billingResult.responseCode
        )

        when (billingResult.responseCode) {

            BillingResponseCode.USER_CANCELED -> {

                logEvents["result"] = "cancel"

                purchaseListeners.forEach {
                    // Every listener gets the canceled result with no product or detail.
                    it.invoke(Result.canceledResult, null, null)
                }

            }

            BillingResponseCode.OK -> {
                // An OK response with a null list does nothing except write the log.
                purchases?.forEach { purchase ->

                    val productId = purchase.products.firstOrNull() ?: ""
                    val senderUid: String? = decodeAccountId(purchase)

                    logEvents["tid"] = senderUid ?: ""
                    logEvents["product_id"] = productId
                    logEvents["market_order_id"] = purchase.orderId.orEmpty()

                    // Purchased items go to verification through handlePurchase, and listeners are
                    // not called on this path. Other states are reported to listeners as Waiting.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

                        logEvents["result"] = "success"

                        val ooapType = if (!purchase.orderId.isNullOrEmpty()) {
                            if (productId.contains(".rew", true)) {
                                Ooap.OoapType.GP
                            } else {
                                Ooap.OoapType.NO
                            }
                        } else {
                            Ooap.OoapType.PC
                        }

                        handlePurchase(
                            purchase,
                            ooapType
                        )
                    } else {
                        logEvents["result"] = "pending"

                        // The product comes from toProduct and may be null. The detail holds the
                        // decoded account id and the order id.
                        purchaseListeners.forEach { purchaseListener ->
                        purchaseListener.invoke(
                            Result("com.fenvozo.iap", 40001, "Waiting"),
                            toProduct(purchase),
                            PurchaseDetail(senderUid, purchase.orderId, null)
                        )}
                    }
                }
            }

            else -> {

                // Any other response code is reported to every listener as 40002, with the code
                // and debug message as strings.
                logEvents["result"] = "fail"
                logEvents["error_message"] = billingResult.debugMessage

                purchaseListeners.forEach {
                    it.invoke(
                        Result(
                            "com.fenvozo.iap",
                            40002,
                            "MarketError",
                            mapOf(
                                "responseCode" to billingResult.responseCode.toString(),
                                "debugMessage" to billingResult.debugMessage
                            )
                        ),
                        null,
                        null
                    )
                }
            }
        }

        Logger.trace(null, "GooglePlay.MarketPurchase", logTagList("callback"), logEvents)
    }

    /**
     * Decodes the Base64 obfuscated account id of a purchase.
     * Returns null unless the decoded value is a non-empty string of digits.
     */
    private fun decodeAccountId(purchase: Purchase): String? {
        // A null or blank id gives null before any decoding.
        val raw = purchase.accountIdentifiers?.obfuscatedAccountId
        if (raw.isNullOrBlank()) return null
        return try {
            // Malformed Base64 throws, and the catch below turns that into null.
            val decodedBytes = android.util.Base64.decode(raw, android.util.Base64.NO_WRAP)
            val decodedString = String(decodedBytes, Charsets.UTF_8)
            // Only digits are accepted
            if (decodedString.isEmpty() || decodedString.any { it.code !in 0x30..0x39 }) {
                // Only ASCII digits 0x30 to 0x39 are accepted. For example, a decoded "12345" is
                // returned, while "-12" or " 12" gives null.
                null
            } else {
                decodedString
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun toProduct(purchase: Purchase): Product? {
        val productId = purchase.products.firstOrNull() ?: return null

        // Null when the purchase has no product id or the id is not in the loaded catalog.
        val iapProduct = products.find { it.productIdentifier == productId } ?: return null

        // Returns a copy, so the catalog entry keeps its own state. PENDING becomes Waiting and
        // every other state becomes Purchased.
        return iapProduct.copy(
            state = if (purchase.purchaseState == Purchase.PurchaseState.PENDING) ProductState.Waiting else ProductState.Purchased
        )
    }

//endregion

}

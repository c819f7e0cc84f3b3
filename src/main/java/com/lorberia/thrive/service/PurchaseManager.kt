/*
 * Wraps the Play Billing client: it opens a connection when constructed, queries owned purchases,
 * purchase history and product details through the suspend extension functions, and maps the
 * results into app models. Product details go into public StateFlows that screens observe,
 * refreshed in parallel by syncSubscriptionData. Purchase results from a billing flow arrive in
 * onPurchasesUpdated and are passed on through purchaseResultChannel. getSubscriptionStatus is the
 * central decision: it picks the tier from active purchases, records them through the use case,
 * acknowledges one-time purchases and, when a lifetime purchase overlaps an active subscription,
 * asks a Firebase callable function to cancel that subscription. Nothing here waits for or
 * restores the billing connection; each query runs on the client as built.
 */
package com.lorberia.thrive.service

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import com.google.firebase.functions.FirebaseFunctions
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.subscriptions.SubscriptionRecordEntity
import com.lorberia.thrive.domain.model.subscription.SubscriptionDetailsModel
import com.lorberia.thrive.domain.usecase.subscription.RecordSubscriptionsUseCase
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.contribution.ContributionModel
import com.lorberia.thrive.screens.contribution.PriceModel
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.SubscriptionModel
import com.lorberia.thrive.screens.subscription.SubscriptionPriceModel
import com.lorberia.thrive.store.SharedPrefManager
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PurchaseManager(
    context: Context,
    private val recordSubscriptionsUseCase: RecordSubscriptionsUseCase,
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Guards the cancellation call in getSubscriptionStatus so at most one cancel request is in
     * flight from this instance; only that request's failure listener sets it back to false.
     */
    private var cancelInProgress = false

    /**
     * Pairs one onPurchasesUpdated callback's result code with its purchases; purchases is null
     * whenever the billing callback passes none.
     */
    data class PurchaseResultData(
        val billingResult: BillingResult,
        val purchases: List<Purchase>?,
    )

    class SubscriptionResultKey

    /**
     * The client reports purchase updates and connection events back to this object, and the
     * connection starts right away during construction rather than on first use.
     */
    private val billingClient: BillingClient = BillingClient
        .newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()
        .apply {
            // Neither connection callback below reacts, so a disconnect is not followed by a
            // reconnect from this class.
            startConnection(this@PurchaseManager)
        }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Do nothing
    }

    override fun onBillingServiceDisconnected() {
        // Do nothing
    }

    /**
     * Each billing-flow outcome, including errors and user cancellation, is forwarded;
     * syncSubscription on the application is triggered for every callback whatever the response
     * code.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // The send happens in a coroutine because this callback is not suspending while sending on
        // the channel can suspend.
        ThriveApplication.applicationScope.launch {
            purchaseResultChannel.send(PurchaseResultData(billingResult, purchases))
        }
        ThriveApplication.getInstance().syncSubscription()
    }

    /**
     * Created with no capacity argument, so it is a rendezvous channel: each send in
     * onPurchasesUpdated waits until a collector receives it.
     */
    val purchaseResultChannel = Channel<PurchaseResultData>()

    /**
     * The query parameter objects are built once and reused by every call below; the SUBS and
     * INAPP variants are always queried as separate requests.
     */
    private val subscriptionHistoryParams = QueryPurchaseHistoryParams
        .newBuilder()
        .setProductType(BillingClient.ProductType.SUBS)
        .build()

    private val inAppHistoryParams = QueryPurchaseHistoryParams
        .newBuilder()
        .setProductType(BillingClient.ProductType.INAPP)
        .build()

    private val subscriptionPurchasesParams = QueryPurchasesParams
        .newBuilder()
        .setProductType(BillingClient.ProductType.SUBS)
        .build()

    private val inAppPurchasesParams = QueryPurchasesParams
        .newBuilder()
        .setProductType(BillingClient.ProductType.INAPP)
        .build()

    /**
     * Product lists come from the companion's id lists, so adding an id there is enough to have it
     * fetched by the matching fetch method.
     */
    private val subscriptionDetailsParams = QueryProductDetailsParams
        .newBuilder()
        .setProductList(
            subscriptionProductIds.map { productId ->
                QueryProductDetailsParams.Product
                    .newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .setProductId(productId)
                    .build()
            }
        )
        .build()

    private val lifetimeDetailsParams = QueryProductDetailsParams
        .newBuilder()
        .setProductList(
            lifetimeProductIds.map { productId ->
                QueryProductDetailsParams.Product
                    .newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .setProductId(productId)
                    .build()
            }
        )
        .build()

    private val contributionDetailsParams = QueryProductDetailsParams
        .newBuilder()
        .setProductList(
            contributionProductIds.map { productId ->
                QueryProductDetailsParams.Product
                    .newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .setProductId(productId)
                    .build()
            }
        )
        .build()

    /**
     * Written only by fetchCancellationStatus; it stays NOT_CANCELLED until that call has
     * completed once.
     */
    val cancellationStatus = MutableStateFlow(SubscriptionCancellationStatus.NOT_CANCELLED)

    /**
     * Filled by fetchAvailableSubscriptions and fetchLifetimeSubscriptions; both may publish an
     * empty list if every attempt returns nothing.
     */
    val availableSubscriptions = MutableStateFlow(emptyList<SubscriptionModel>())

    val lifetimeSubscriptions = MutableStateFlow(emptyList<SubscriptionModel>())

    /**
     * Unlike the two flows above, this one is only ever replaced with a non-empty list.
     */
    val contributionItems = MutableStateFlow(emptyList<ContributionModel>())

    /**
     * Returns the plan period plus start and end dates, preferring an active purchase over
     * history; the priority among active purchases is lifetime, then annual, then monthly. Returns
     * null only when there is no active purchase of a known product and no history record at all.
     */
    suspend fun getSubscriptionDetails(): SubscriptionDetailsModel? {
        // History of each type is sorted newest first so that first() further down picks the
        // latest record.
        val subscriptionHistoryRecords = billingClient
            .queryPurchaseHistory(subscriptionHistoryParams)
            .purchaseHistoryRecordList
            ?.sortedByDescending { it.purchaseTime }
            .orEmpty()

        val inAppHistoryRecords = billingClient
            .queryPurchaseHistory(inAppHistoryParams)
            .purchaseHistoryRecordList
            ?.sortedByDescending { it.purchaseTime }
            .orEmpty()

        // In-app records come first, so when any in-app history exists the fallback below uses the
        // newest in-app record, even if a subscription record is more recent.
        val allHistoryRecords = inAppHistoryRecords + subscriptionHistoryRecords

        val subscriptionPurchases = billingClient
            .queryPurchasesAsync(subscriptionPurchasesParams)
            .purchasesList

        val inAppPurchases = billingClient
            .queryPurchasesAsync(inAppPurchasesParams)
            .purchasesList

        // Pending purchases are dropped here; only PURCHASED ones count toward a period.
        val allPurchases = (inAppPurchases + subscriptionPurchases).filter {
            it.purchaseState == Purchase.PurchaseState.PURCHASED
        }

        // A lifetime plan has no end date; its start is the purchase time.
        val lifetimePurchase = allPurchases.firstOrNull {
            it.products.contains("product_plus_lifetime_membership")
        }
        if (lifetimePurchase != null) {
            val startTime = Calendar.getInstance().apply {
                timeInMillis = lifetimePurchase.purchaseTime
            }
            return SubscriptionDetailsModel(
                subscriptionPeriod = SubscriptionTier.SubscriptionPeriod.LIFETIME,
                startDate = startTime,
                endDate = null,
            )
        }

        // Both the older and the newer annual id are recognised here, although only the newer one
        // is in subscriptionProductIds and offered for sale.
        val yearlyPurchase = allPurchases.firstOrNull {
            it.products.contains("product_annual_1_v2") || it.products.contains("product_annual_1")
        }
        if (yearlyPurchase != null) {
            val startTime = Calendar.getInstance().apply {
                timeInMillis = yearlyPurchase.purchaseTime
            }
            // The end date adds 365 to the day of month on a lenient Calendar, which rolls the
            // overflow into later months and years; day 10 plus 365 lands one calendar year later
            // on day 10, or on day 9 if that span crosses a 29 February.
            val endTime = Calendar.getInstance().apply {
                timeInMillis = startTime.timeInMillis
                val currentDate = get(Calendar.DAY_OF_MONTH)
                set(Calendar.DAY_OF_MONTH, currentDate + 365)
            }
            return SubscriptionDetailsModel(
                subscriptionPeriod = SubscriptionTier.SubscriptionPeriod.ANNUAL,
                startDate = startTime,
                endDate = endTime,
            )
        }

        val monthlyPurchase = allPurchases.firstOrNull {
            it.products.contains("product_monthly_1")
        }
        if (monthlyPurchase != null) {
            val startTime = Calendar.getInstance().apply {
                timeInMillis = monthlyPurchase.purchaseTime
            }
            // Same rolling as above: a purchase on day 10 of a 31-day month plus 30 gives day 40,
            // which the Calendar rolls to day 9 of the next month.
            val endTime = Calendar.getInstance().apply {
                timeInMillis = startTime.timeInMillis
                val currentDate = get(Calendar.DAY_OF_MONTH)
                set(Calendar.DAY_OF_MONTH, currentDate + 30)
            }
            return SubscriptionDetailsModel(
                subscriptionPeriod = SubscriptionTier.SubscriptionPeriod.MONTHLY,
                startDate = startTime,
                endDate = endTime,
            )
        }

        // Fallback when nothing is currently owned: the newest record is turned into a period so
        // that lapsed users still get dates, with the end computed from the purchase time exactly
        // as for active purchases.
        return if (allHistoryRecords.isNotEmpty()) {
            val historyRecord = allHistoryRecords.first()
            val startTime = Calendar.getInstance().apply {
                timeInMillis = historyRecord.purchaseTime
            }
            val isLifetime = historyRecord.products.contains("product_plus_lifetime_membership")
            val isAnnual = historyRecord.products.any {
                it == "product_annual_1_v2" || it == "product_annual_1"
            }
            // The value 0 for lifetime is never used because the lifetime end date is set to null
            // on the next line.
            val daysToAdd = if (isLifetime) 0 else if (isAnnual) 365 else 30
            val endTime = if (isLifetime) null else {
                Calendar.getInstance().apply {
                    timeInMillis = startTime.timeInMillis
                    val currentDate = get(Calendar.DAY_OF_MONTH)
                    set(Calendar.DAY_OF_MONTH, currentDate + daysToAdd)
                }
            }
            SubscriptionDetailsModel(
                subscriptionPeriod = if (isLifetime) {
                    SubscriptionTier.SubscriptionPeriod.LIFETIME
                } else {
                    if (isAnnual) SubscriptionTier.SubscriptionPeriod.ANNUAL
                    else SubscriptionTier.SubscriptionPeriod.MONTHLY
                },
                startDate = startTime,
                endDate = endTime,
            )
        } else {
            null
        }
    }

    /**
     * Decides the user's tier from active purchases, with a lifetime purchase taking precedence
     * over any subscription. As side effects it records the purchases, acknowledges one-time
     * purchases, logs both query responses to analytics, and may request cancellation of a
     * subscription that overlaps a lifetime purchase.
     */
    suspend fun getSubscriptionStatus(): SubscriptionTier {
        val subscriptionResult = billingClient.queryPurchasesAsync(subscriptionPurchasesParams)
        val productResult = billingClient.queryPurchasesAsync(inAppPurchasesParams)

        AnalyticsManager.trackSubscriptionWithProperties(
            mapOf(
                "Subscription Response" to mapOf(
                    "Response Code" to subscriptionResult.billingResult.responseCode,
                    "Message" to subscriptionResult.billingResult.debugMessage
                ),
                "Product Response" to mapOf(
                    "Response Code" to productResult.billingResult.responseCode,
                    "Message" to productResult.billingResult.debugMessage
                )
            )
        )

        // If either query fails, the tier last stored in shared preferences is returned and none
        // of the side effects below run.
        return when {
            subscriptionResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK
                    || productResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK -> {
                SharedPrefManager.getInstance().getSubscriptionTier()
            }

            else -> {
                // Every returned purchase is recorded, pending ones included; the PURCHASED filter
                // is applied only afterwards for the tier decision.
                val subscriptionRecords = subscriptionResult.purchasesList
                    .map { SubscriptionRecordEntity(it) }

                val lifetimeRecords = productResult.purchasesList
                    .map { SubscriptionRecordEntity(it) }

                val recordsToUse = lifetimeRecords + subscriptionRecords

                // Recording runs on the IO dispatcher and is not awaited, so the tier is returned
                // without waiting for it; of its failures, only the no-internet one is surfaced,
                // through the application's error channel.
                ThriveApplication.applicationScope.launch(Dispatchers.IO) {
                    when (val result = recordSubscriptionsUseCase(
                        RecordSubscriptionsUseCase.Params(
                            recordsToUse,
                        )
                    )) {
                        is Result.Failure -> {
                            when (result.exception) {
                                AtomException.NoInternetException -> {
                                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                                }

                                else -> {}
                            }
                        }
                        is Result.Loading -> {}
                        is Result.Success -> {}
                    }
                }

                val purchasedSubscriptions = subscriptionResult.purchasesList.filter {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED
                }
                val purchasedProducts = productResult.purchasesList.filter {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED
                }

                val hasYearlySubscription = purchasedSubscriptions.any {
                    it.products.contains("product_annual_1_v2") || it.products.contains("product_annual_1")
                }
                val hasMonthlySubscription = purchasedSubscriptions.any {
                    it.products.contains("product_monthly_1")
                }
                val hasSubscription = hasYearlySubscription || hasMonthlySubscription

                // Each active one-time purchase is acknowledged in turn before the tier is
                // returned; acknowledgePurchase skips ones already acknowledged.
                purchasedProducts.forEach { acknowledgePurchase(it) }
                val hasLifetimeMembership = purchasedProducts.any {
                    it.products.contains("product_plus_lifetime_membership")
                }

                when {
                    // Lifetime wins over a subscription; the subscription is also sent for
                    // cancellation so the user is not billed for both.
                    hasLifetimeMembership -> {
                        if (hasSubscription) {
                            // first() cannot throw here because hasLifetimeMembership guarantees a
                            // matching purchase; the same holds for the subscription lookups
                            // below.
                            val purchaseToken = purchasedProducts.first {
                                it.products.contains("product_plus_lifetime_membership")
                            }.purchaseToken
                            // The subscription id sent is the first product of the matching
                            // purchase, so it is whichever annual id that purchase holds.
                            if (hasYearlySubscription) {
                                val subscriptionId = purchasedSubscriptions.first {
                                    it.products.contains("product_annual_1_v2") || it.products.contains("product_annual_1")
                                }.products.first()
                                val subscriptionToken = purchasedSubscriptions.first {
                                    it.products.contains("product_annual_1_v2") || it.products.contains("product_annual_1")
                                }.purchaseToken
                                ThriveApplication.applicationScope.launch {
                                    // Both this branch and the monthly branch check the same flag,
                                    // so while one request is pending the other sends nothing.
                                    if (!cancelInProgress) {
                                        cancelInProgress = true
                                        val packageName = ThriveApplication.getAppContext().packageName
                                        val data = hashMapOf(
                                            "packageName" to packageName,
                                            "subscriptionId" to subscriptionId,
                                            "subscriptionToken" to subscriptionToken,
                                            "lifetimePurchaseToken" to purchaseToken
                                        )
                                        // The callable function gets the package name, the
                                        // subscription id and token, and the lifetime purchase
                                        // token, and has 30 seconds before the call fails.
                                        FirebaseFunctions.getInstance().getHttpsCallable("cancelSubscriptionAfterLifetimeSubscription")
                                            .withTimeout(30, TimeUnit.SECONDS)
                                            .call(data)
                                            .addOnSuccessListener {
                                                AnalyticsManager.trackEventWithProperties(
                                                    "Previous_Subscription_Cancellation_Success",
                                                    mapOf(
                                                        "response" to it.data
                                                    )
                                                )
                                            }
                                            .addOnFailureListener { exception ->
                                                CrashLogger.errorLog(exception)
                                                // Clearing the flag only on failure lets a later
                                                // status check try the cancellation again; after a
                                                // success it stays set for the life of this
                                                // instance.
                                                cancelInProgress = false
                                            }
                                    }
                                }
                            }
                            // Same cancellation flow as the annual branch, but with the monthly id
                            // sent as a literal.
                            if (hasMonthlySubscription) {
                                val subscriptionToken = purchasedSubscriptions.first {
                                    it.products.contains("product_monthly_1")
                                }.purchaseToken
                                ThriveApplication.applicationScope.launch {
                                    if (!cancelInProgress) {
                                        cancelInProgress = true
                                        val packageName = ThriveApplication.getAppContext().packageName
                                        val data = hashMapOf(
                                            "packageName" to packageName,
                                            "subscriptionId" to "product_monthly_1",
                                            "subscriptionToken" to subscriptionToken,
                                            "lifetimePurchaseToken" to purchaseToken
                                        )
                                        FirebaseFunctions.getInstance().getHttpsCallable("cancelSubscriptionAfterLifetimeSubscription")
                                            .withTimeout(30, TimeUnit.SECONDS)
                                            .call(data)
                                            .addOnSuccessListener {
                                                AnalyticsManager.trackEventWithProperties(
                                                    "Previous_Subscription_Cancellation_Success",
                                                    mapOf(
                                                        "response" to it.data
                                                    )
                                                )
                                            }
                                            .addOnFailureListener { exception ->
                                                CrashLogger.errorLog(exception)
                                                cancelInProgress = false
                                            }
                                    }
                                }
                            }
                        }
                        // PlusLifetime is returned at once; the cancellation requests above finish
                        // in the background.
                        SubscriptionTier.PlusLifetime
                    }
                    hasSubscription -> SubscriptionTier.Plus
                    else -> SubscriptionTier.Free
                }
            }
        }
    }

    /**
     * Derives the cancellation state from current subscription purchases only: no purchases means
     * EXPIRED, a known subscription means NOT_CANCELLED or CANCELLED_NOT_EXPIRED by its auto-renew
     * flag, and anything else means EXPIRED.
     */
    suspend fun fetchCancellationStatus() {
        val subscriptionDetailsResult = billingClient.queryPurchasesAsync(subscriptionPurchasesParams)
        cancellationStatus.value = when {
            subscriptionDetailsResult.purchasesList.isEmpty() -> {
                SubscriptionCancellationStatus.EXPIRED
            }
            subscriptionDetailsResult.purchasesList.any {
                it.products.contains("product_annual_1_v2") || it.products.contains("product_annual_1") || it.products.contains("product_monthly_1")
            } -> {
                // The auto-renew flag is read from the first purchase in the list, not from the
                // purchase matched by any() above.
                if (subscriptionDetailsResult.purchasesList.first().isAutoRenewing) {
                    SubscriptionCancellationStatus.NOT_CANCELLED
                } else {
                    SubscriptionCancellationStatus.CANCELLED_NOT_EXPIRED
                }
            }
            else -> SubscriptionCancellationStatus.EXPIRED
        }
    }

    /**
     * Tries up to 5 times back to back with no delay, stopping at the first non-empty result; each
     * attempt overwrites the flow, so an empty list stays published if all attempts come back
     * empty.
     */
    suspend fun fetchAvailableSubscriptions() {
        var attempt = 0
        while (attempt < 5) {
            val result = billingClient.queryProductDetails(subscriptionDetailsParams)
            availableSubscriptions.value = result.productDetailsList.orEmpty().map {
                // Throws if a subscription product comes back without offer details; only the
                // first offer is used for prices and for the free-trial check.
                val offerDetails = requireNotNull(it.subscriptionOfferDetails)
                val pricingPhases = offerDetails.first().pricingPhases.pricingPhaseList.map {
                    SubscriptionPriceModel(
                        formattedPrice = it.formattedPrice,
                        priceAmountMicros = it.priceAmountMicros,
                        priceCurrencyCode = it.priceCurrencyCode,
                    )
                }.filter { it.priceAmountMicros > 0 }
                SubscriptionModel(
                    productId = it.productId,
                    name = it.name,
                    description = it.description,
                    pricingPhases = pricingPhases,
                    subscriptionTier = SubscriptionTier.tierFromProductId(it.productId),
                    subscriptionPeriod = SubscriptionTier.periodFromProductId(it.productId),
                    freeTrial = offerDetails.first().offerId == "freetrial",
                    details = it,
                )
            }
            if (!availableSubscriptions.value.isNullOrEmpty()) break
            attempt++
        }
    }

    /**
     * Acknowledging a purchase that is already acknowledged is skipped and reported as OK without
     * calling the billing service; otherwise failures go to the crash log and every real attempt
     * goes to analytics.
     */
    suspend fun acknowledgePurchase(purchase: Purchase): BillingResult {
        if (purchase.isAcknowledged) {
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        }
        val result = billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        )

        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            CrashLogger.errorLog(AtomException.PurchaseAcknowledgeException(
                productIdList = purchase.products,
                responseCode = result.responseCode,
                responseCodeName = responseCodeToName(result.responseCode),
                debugMessage = result.debugMessage,
            ))
        }

        AnalyticsManager.trackEventWithProperties(
            eventName = "purchase_acknowledge_result",
            properties = mapOf(
                "Response Code" to result.responseCode,
                "Response Name" to responseCodeToName(result.responseCode),
                "Message" to result.debugMessage,
                "productIds" to purchase.products,
            )
        )

        return result
    }

    /**
     * Consumes each token in order in one background coroutine and returns at once; consume
     * results are not checked, so a failed consume is silent.
     */
    fun consumeContributions(purchaseTokens: ArrayList<String>) {
        ThriveApplication.applicationScope.launch {
            purchaseTokens.forEach { purchaseToken ->
                billingClient.consumePurchase(
                    ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build()
                )
            }
        }
    }

    /**
     * Same retry loop as fetchAvailableSubscriptions, but one-time products carry a single price,
     * wrapped as a one-item phase list.
     */
    suspend fun fetchLifetimeSubscriptions() {
        var attempt = 0
        while (attempt < 5) {
            val result = billingClient.queryProductDetails(lifetimeDetailsParams)
            lifetimeSubscriptions.value = result.productDetailsList.orEmpty().map {
                // Throws if an in-app product comes back without one-time offer details.
                val productOffer = requireNotNull(it.oneTimePurchaseOfferDetails)
                val priceModel = SubscriptionPriceModel(
                    formattedPrice = productOffer.formattedPrice,
                    priceAmountMicros = productOffer.priceAmountMicros,
                    priceCurrencyCode = productOffer.priceCurrencyCode,
                )
                SubscriptionModel(
                    productId = it.productId,
                    name = it.name,
                    description = it.description,
                    pricingPhases = listOf(priceModel),
                    subscriptionTier = SubscriptionTier.tierFromProductId(it.productId),
                    subscriptionPeriod = SubscriptionTier.periodFromProductId(it.productId),
                    details = it,
                )
            }
            if (!lifetimeSubscriptions.value.isNullOrEmpty()) break
            attempt++
        }
    }

    /**
     * Retries up to 5 times; the flow keeps its previous value when every attempt is empty.
     */
    suspend fun fetchAllContributionItems() {
        var attempt = 0
        while (attempt < 5) {
            val result = billingClient.queryProductDetails(contributionDetailsParams)
            val contributions = result.productDetailsList.orEmpty().map {
                val productOffer = requireNotNull(it.oneTimePurchaseOfferDetails)
                val priceModel = PriceModel(
                    formattedPrice = productOffer.formattedPrice,
                    priceAmountMicros = productOffer.priceAmountMicros,
                    priceCurrencyCode = productOffer.priceCurrencyCode,
                )
                ContributionModel(
                    productId = it.productId,
                    name = it.name,
                    pricingData = priceModel,
                    details = it,
                )
            }
            // Only publish a non-empty result; an empty one is retried
            if (contributions.isNotEmpty()) {
                contributionItems.value = contributions
                break
            }
            attempt++
        }
    }

    /**
     * Builds one flow for all given products; for a subscription it uses the first offer's token,
     * and for an in-app product, which has no subscription offers, an empty token is passed. The
     * outcome arrives later through onPurchasesUpdated, not from this call.
     */
    fun launchBillingFlow(activity: FragmentActivity, vararg productDetailsList: ProductDetails) {
        val params = BillingFlowParams
            .newBuilder()
            .setProductDetailsParamsList(
                productDetailsList.map { details ->
                    BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setOfferToken(details.subscriptionOfferDetails?.first()?.offerToken.orEmpty())
                        .setProductDetails(details)
                        .build()
                }
            )
            .build()
        billingClient.launchBillingFlow(activity, params)
    }

    /**
     * Starts the four refreshes as separate coroutines, so they run independently with no order
     * among them, and a failure in one does not stop the others.
     */
    fun syncSubscriptionData() {
        ThriveApplication.applicationScope.launch {
            fetchCancellationStatus()
        }
        ThriveApplication.applicationScope.launch {
            fetchAvailableSubscriptions()
        }
        ThriveApplication.applicationScope.launch {
            fetchLifetimeSubscriptions()
        }
        ThriveApplication.applicationScope.launch {
            fetchAllContributionItems()
        }
    }

    companion object {
        /**
         * Only these ids are fetched for sale; the older annual id is still recognised in purchase
         * checks but never offered.
         */
        private val subscriptionProductIds = listOf(
            "product_monthly_1",
            "product_annual_1_v2",
        )

        private val lifetimeProductIds = listOf(
            "product_plus_lifetime_membership",
        )

        private val contributionProductIds = listOf(
            "contribution_small",
            "contribution_medium",
            "contribution_large",
            "contribution_very_large",
            "contribution_giant",
            "contribution_huge",
        )

        /**
         * Turns a billing response code into a readable name for logs and analytics; any code not
         * listed, such as SERVICE_DISCONNECTED or FEATURE_NOT_SUPPORTED, becomes UNKNOWN.
         */
        fun responseCodeToName(code: Int): String {
            return when (code) {
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
                BillingClient.BillingResponseCode.ERROR -> "ERROR"
                BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
                BillingClient.BillingResponseCode.OK -> "OK"
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
                else -> "UNKNOWN"
            }
        }
    }

    /**
     * State published through cancellationStatus; CANCELLED_NOT_EXPIRED means a known subscription
     * is still owned but will not renew.
     */
    enum class SubscriptionCancellationStatus {
        NOT_CANCELLED,
        CANCELLED_NOT_EXPIRED,
        EXPIRED,
    }
}

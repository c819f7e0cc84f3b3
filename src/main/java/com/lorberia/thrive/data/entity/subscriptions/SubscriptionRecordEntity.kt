/*
 * Records a billing-library Purchase as an entity, taking each field as the store reported it.
 */
package com.lorberia.thrive.data.entity.subscriptions

import com.android.billingclient.api.Purchase
import com.google.firebase.auth.FirebaseAuth
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity

/**
 * A store purchase of the user (a subscription or the lifetime product), recorded as the store
 * reported it.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionRecordEntity(
    var uid: String = "",
    var orderId: String? = null,
    var productIds: List<String> = emptyList(),
    var purchaseToken: String = "",
    var purchaseTime: Long = 0L,
    var purchaseState: Int = 0,
    var autoRenewing: Boolean = false,
    var acknowledged: Boolean = false,
    var packageName: String = "",
    override var id: String? = null
) : BaseEntity() {

    /**
     * The uid comes from the signed-in FirebaseAuth user and is empty when no one is signed in. id
     * and lastUpdatedMs keep their defaults.
     */
    constructor(purchase: Purchase) : this(
        uid = FirebaseAuth.getInstance().uid.orEmpty(),
        orderId = purchase.orderId,
        productIds = purchase.products,
        purchaseToken = purchase.purchaseToken,
        purchaseTime = purchase.purchaseTime,
        purchaseState = purchase.purchaseState,
        autoRenewing = purchase.isAutoRenewing,
        acknowledged = purchase.isAcknowledged,
        packageName = purchase.packageName
    )
}

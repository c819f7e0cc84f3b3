/*
 * Holds a subscription's period with its start date and an optional end date, and can be passed as
 * a Parcelable or read and written as JSON by Moshi.
 */
package com.lorberia.thrive.domain.model.subscription

import android.os.Parcelable

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier

import java.util.Calendar

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class SubscriptionDetailsModel(
    val subscriptionPeriod: SubscriptionTier.SubscriptionPeriod,
    val startDate: Calendar,
    val endDate: Calendar?,
) : Parcelable

/*
 * Each leaf of this sealed hierarchy fixes two strings: its group class passes the screen name,
 * and the leaf passes its launch point. Leaves with fields add those fields to the event
 * properties by overriding extras. Leaves are parcelized for the Intent; the ones with fields also
 * get generated Moshi adapters, and the objects do not. A when over the type must cover every
 * leaf.
 */
package com.lorberia.thrive.screens.subscription

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Where the paywall was opened from. It travels to SubscriptionActivity as a Parcelable extra and
 * names the screen and the point for the paywall's analytics events.
 */
sealed class SubscriptionLaunchPoint(val screenName: String, val launchPoint: String) : Parcelable {

    /** The screen the paywall was opened from, reported as "Launch Screen". */
    val page: String
        get() = screenName

    /** Further event properties of this launch point. */
    open val extras: Map<String, Any?>
        get() = emptyMap()

    /**
     * Every leaf here reports "Home Screen"; for example, LockedArticle has screenName "Home
     * Screen" and launchPoint "Locked Article".
     */
    sealed class HomeScreen(launchPoint: String) : SubscriptionLaunchPoint("Home Screen", launchPoint) {
        @Parcelize
        @JsonClass(generateAdapter = true)
        data class LockedMeditation(val offset: Int, val journeyId: String, val taskId: String, val journeyRank: Long) :
            HomeScreen("Locked Meditation") {
            /**
             * Each field goes into the event; LockedMeditation(2, "j1", "t9", 5) gives offset 2,
             * journeyId "j1", taskId "t9" and journeyRank 5.
             */
            override val extras: Map<String, Any?>
                get() = mapOf("offset" to offset, "journeyId" to journeyId, "taskId" to taskId, "journeyRank" to journeyRank)
        }

        // Has the same fields and extras as LockedMeditation and differs only in its launch point;
        // as different classes, the two never compare equal.
        @Parcelize
        @JsonClass(generateAdapter = true)
        data class LockedArticle(val offset: Int, val journeyId: String, val taskId: String, val journeyRank: Long) :
            HomeScreen("Locked Article") {
            override val extras: Map<String, Any?>
                get() = mapOf("offset" to offset, "journeyId" to journeyId, "taskId" to taskId, "journeyRank" to journeyRank)
        }

        @Parcelize
        @JsonClass(generateAdapter = true)
        data class DiscountCard(val offset: Int) : HomeScreen("Discount Card") {
            override val extras: Map<String, Any?>
                get() = mapOf("offset" to offset)
        }

        @Parcelize
        @JsonClass(generateAdapter = true)
        data class FreeTrialSnackbar(val offset: Int) : HomeScreen("Free Trial Snackbar") {
            override val extras: Map<String, Any?>
                get() = mapOf("offset" to offset)
        }

        @Parcelize
        @JsonClass(generateAdapter = true)
        data class LifetimePlus(val offset: Int) : HomeScreen("Lifetime Plus") {
            override val extras: Map<String, Any?>
                get() = mapOf("offset" to offset)
        }
    }

    /**
     * Its DiscountCard shares the launch point string with HomeScreen.DiscountCard, so only
     * screenName tells the two apart in events.
     */
    sealed class AccountsScreen(launchPoint: String) : SubscriptionLaunchPoint("Accounts Screen", launchPoint) {
        @Parcelize
        @JsonClass(generateAdapter = true)
        data class DiscountCard(val offset: Int) : AccountsScreen("Discount Card") {
            override val extras: Map<String, Any?>
                get() = mapOf("offset" to offset)
        }

        /**
         * Data objects carry no fields, so their extras stay the empty default.
         */
        @Parcelize
        data object PlusCard : AccountsScreen("Plus Card")

        @Parcelize
        data object RenewSubscription : AccountsScreen("Renew Subscription")
    }

    sealed class PathsScreen(launchPoint: String) : SubscriptionLaunchPoint("Paths Screen", launchPoint) {
        @Parcelize
        @JsonClass(generateAdapter = true)
        data class PathCard(val pathName: String) : PathsScreen("Path Card") {
            /**
             * The extras hold the path's name instead of an offset.
             */
            override val extras: Map<String, Any?>
                get() = mapOf("pathName" to pathName)
        }

        @Parcelize
        data object PlusCard : PathsScreen("Plus Card")
    }

    /**
     * A top-level leaf whose screen name and launch point are the same string.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class FreeTrialIntro(val screenNumber: Int) : SubscriptionLaunchPoint("Free Trial Intro", "Free Trial Intro") {
        override val extras: Map<String, Any?>
            get() = mapOf("screenNumber" to screenNumber)
    }

    @Parcelize
    data object Onboarding : SubscriptionLaunchPoint("Onboarding", "Onboarding")

    @Parcelize
    data object Duration : SubscriptionLaunchPoint("Duration", "Duration")
}

/*
 * Asks the user to rate the app. When useInAppReview is false it opens the Play Store listing
 * directly. When it is true it runs the Play in-app review flow and records when that flow
 * finished.
 */
package com.lorberia.thrive.screens.home.calendar

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.google.android.play.core.ktx.await
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.lorberia.thrive.store.SharedPrefManager

internal class InAppReviewRequester(
    private val fragment: CalendarDailyViewBindingFragment,
    private val useInAppReview: Boolean
) {

    suspend fun run() {
        if (!useInAppReview) {
            try {
                // Tries the market scheme first; without a store app this throws
                // ActivityNotFoundException and falls back to the web listing, whose own failure
                // is not caught.
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + fragment.requireContext().packageName)
                    )
                )
            } catch (e: ActivityNotFoundException) {
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + fragment.requireContext().packageName)
                    )
                )
            }
            return
        }

        // Review failures are ignored
        runCatching {
            val context = fragment.requireContext()
            // Prefers the application context and falls back to the given context.
            val manager: ReviewManager = ReviewManagerFactory.create(context.applicationContext ?: context)
            val reviewInfo = manager.requestReview()
            manager.launchReviewFlow(fragment.requireActivity(), reviewInfo).await()
            // Reached only if requesting and launching both succeeded, so a failure leaves the
            // previous KEY_IN_APP_REVIEW_SHOWN_ON value untouched.
            SharedPrefManager
                .saveLong(
                    fragment.prefManager.context,
                    "KEY_IN_APP_REVIEW_SHOWN_ON",
                    System.currentTimeMillis()
                )
        }
    }

}

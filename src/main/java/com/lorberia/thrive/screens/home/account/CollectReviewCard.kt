/*
 * On each hasCompletedLesson emission, shows the review card only for a signed-in, non-anonymous
 * user who has completed a lesson and not dismissed the card; a null user hides it.
 */
package com.lorberia.thrive.screens.home.account

import android.view.View
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.collectLatest

internal suspend fun FragmentAccountHome.collectReviewCard() {
    viewModel.hasCompletedLesson.collectLatest { hasCompletedLesson ->
        binding.inAppReviewCard.root.visibility = if (
            FirebaseAuth.getInstance().currentUser?.isAnonymous == false &&
                hasCompletedLesson &&
                sharedPrefManager.getBoolean2("KEY_REVIEW_CARD_DISMISSED", false).not()
        ) View.VISIBLE else View.GONE
    }
}

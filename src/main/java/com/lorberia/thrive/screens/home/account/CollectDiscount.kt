/*
 * Keeps the discount card in step with discount eligibility and the journey path count, and
 * recomputes on every emission of either flow.
 */
package com.lorberia.thrive.screens.home.account

import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.helpers.Utils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal suspend fun FragmentAccountHome.collectDiscount() {
    // All work happens in the combine transform, and the empty collectLatest only drives it. The
    // card shows only when the user is eligible, the count is above zero and a non-anonymous user
    // is signed in. The header text is set even while the card is hidden.
    viewModel.isDiscountEligible.combine(viewModel.journeyPathsState) { isDiscountEligible, journeyPathsState ->
        val firebaseAuth = FirebaseAuth.getInstance()
        val shouldShowDiscount = isDiscountEligible &&
                journeyPathsState > 0 &&
                firebaseAuth.currentUser != null &&
                firebaseAuth.currentUser?.isAnonymous == false

        val discountLayout = binding.discountCard
        discountLayout.root.visibility = if (shouldShowDiscount) View.VISIBLE else View.GONE

        val discount = Utils.formatPlusOffer(journeyPathsState)
        discountLayout.headerText.setText(
            discount,
            TextView.BufferType.SPANNABLE,
        )

        discountLayout
    }.collectLatest { }
}

/*
 * Updates the account screen whenever the app-wide signed-in flag changes. Both branches hide the
 * title, description, auth container and sign-in row. Only the report-issue button differs: it
 * shows when signed in and is hidden otherwise. A signed-in value also reassigns mAuth from
 * FirebaseAuth.getInstance().
 */
package com.lorberia.thrive.screens.home.account

import android.view.View
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import kotlinx.coroutines.flow.collectLatest

internal suspend fun FragmentAccountHome.collectSignedIn() {
    ThriveApplication.getInstance().appDataModel.isSignedInModel.collectLatest {
        if (it) {
            mAuth = FirebaseAuth.getInstance()
            val isAnonymous = mAuth.currentUser?.isAnonymous
            binding.tvTitle.visibility = View.GONE
            binding.tvDescription.visibility = View.GONE
            binding.accountAuthContainer.visibility = View.GONE
            binding.llSignInContainer.visibility = View.GONE

            binding.ivReportIssueBtn.visibility = View.VISIBLE
        } else {
            binding.tvTitle.visibility = View.GONE
            binding.tvDescription.visibility = View.GONE
            binding.accountAuthContainer.visibility = View.GONE
            binding.llSignInContainer.visibility = View.GONE

            binding.ivReportIssueBtn.visibility = View.GONE
        }
    }
}

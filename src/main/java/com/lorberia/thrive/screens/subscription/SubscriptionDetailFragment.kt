/*
 * Shows the subscription management screen as Compose content inside a view-binding fragment,
 * drawing subscription details from application-wide state and cancellation status from the
 * activity-scoped HomeViewModel. The back button and the screen's back action both return to the
 * account home fragment through HomeActivity. Renewing launches SubscriptionActivity through a
 * result launcher registered in onAttach, and a subscribed result reloads journey paths, shows a
 * snackbar and logs analytics. Cancelling opens SubscriptionCancelDialog, whose manage callback,
 * like resubscribing, opens the Play Store subscriptions page for the current plan. onStart asks
 * the view model to refresh the details each time the fragment becomes visible.
 */
package com.lorberia.thrive.screens.subscription

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.databinding.FragmentSubscriptionDetailBinding
import com.lorberia.thrive.domain.model.subscription.SubscriptionDetailsModel
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.subscription.compose.SubscriptionDetailsScreen
import com.lorberia.thrive.store.SharedPrefManager

class SubscriptionDetailFragment : BaseViewBindingFragment<FragmentSubscriptionDetailBinding>(),
    SubscriptionCancelDialog.DialogClickListener {

	/**
	 * Scoped to the hosting activity, so this fragment sees the same instance and flows as
	 * HomeActivity's other screens.
	 */
	private val homeViewModel by activityViewModels<HomeViewModel>()
	/**
	 * Assigned in onAttach, which runs before the view is bound, so the renew action can always
	 * reach it.
	 */
	private lateinit var subscriptionResult: ActivityResultLauncher<Intent>

	private var sharedPrefManager: SharedPrefManager? = null

	companion object {
		const val requestCode = 0
	}

	override fun onViewBound(savedInstanceState: Bundle?, binding: FragmentSubscriptionDetailBinding) {
		// Kept for the cancel analytics, which read the stored plan period from its preferences.
		sharedPrefManager = SharedPrefManager.getInstance()
		AnalyticsManager.trackEvent("sL_manageSubscriptionScreen")

		binding.apply {
			composeRootView.setComposeContent {

				// Observe subscription Status
				val subscriptionDetails by ThriveApplication.getInstance().subscriptionDetailsState.collectAsStateWithLifecycle()
				val cancellationStatus by homeViewModel.subscriptionCancellationStatusFlow.collectAsStateWithLifecycle()

				SubscriptionDetailsScreen(
					subscriptionDetails = subscriptionDetails ?: return@setComposeContent,
					cancellationStatus = cancellationStatus,
					onBackClick = {
						(requireActivity() as HomeActivity).navigateToFragment(
							R.id.fl_home,
							false,
							"FragmentAccountHome",
							true
						)
					},
					onRenewClick = {
						runCatching {
							subscriptionResult.launch(Intent(requireContext(), SubscriptionActivity::class.java).apply {
								putExtra(
									"com.lorberia.thrive.screens.subscription.launch.point",
									SubscriptionLaunchPoint.AccountsScreen.RenewSubscription
								)
							})
							requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
						}
					},
					onResubscribeClick = {
						openSubscriptionUrl()
					},
					onCancelClick = {
						if (childFragmentManager.findFragmentByTag("SubscriptionCancelDialog") == null) {
							SubscriptionCancelDialog().apply {
								this.show(childFragmentManager, "SubscriptionCancelDialog")
							}
						}
						val startProperties = mutableMapOf<String, String>()
						val isLoggedin = if (FirebaseAuth.getInstance().currentUser?.isAnonymous == true) "no" else "yes"
						startProperties["loggedInStatus"] = isLoggedin
						startProperties["freeTrialStatus"] = SubscriptionHelper.getFreeTrialStatus()
						val subscriptionTier = sharedPrefManager?.preferences?.getString("subscription_period", "not_assigned").toString().lowercase()
						startProperties["planType"] = subscriptionTier
						AnalyticsManager.trackEventWithProperties("uC_manageSubscriptionScreen_cancelSubscription", startProperties)
					},
					modifier = Modifier
						.fillMaxSize()
						.padding(bottom = 8.dp)
				)
			}
		}
	}

	/**
	 * Hands the base class the Compose roots it manages for this binding.
	 */
	override fun getRootViews(): List<ComposeView> {
		return binding.run {
			listOf(
				composeRootView
			)
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// back pressed callback
		val callback = object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				(requireActivity() as HomeActivity).navigateToFragment(
					R.id.fl_home,
					false,
					"FragmentAccountHome",
					true
				)
			}
		}
		// Registered with this fragment as owner, so the callback is removed automatically when
		// the fragment is destroyed.
		requireActivity().onBackPressedDispatcher.addCallback(this, callback)

		// Result callbacks must be registered before the fragment is created, which is why this
		// lives in onAttach rather than in a click handler.
		subscriptionResult = registerForActivityResult(
			ActivityResultContracts.StartActivityForResult())
		{ result ->
			if (result.resultCode == Activity.RESULT_OK) {
				// An OK result without a data intent ends here with no snackbar or reload.
				val data: Intent = result.data ?: return@registerForActivityResult
				if (data.getBooleanExtra("IS_SUBSCRIBED", false)) {
					// Reloads journey paths so content unlocked by the new subscription shows up.
					homeViewModel.getAllAvailableJourneyPaths()
					// prepare snackbar
					AtomImageSnackbar.make(
						binding.root,
						getString(R.string.path_unlock_toast_title),
						getString(R.string.path_unlock_toast_message),
						R.drawable.ic_confeti,
						Snackbar.LENGTH_LONG,
					).apply {
						setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
					}.also {
						it.show()
					}
					val properties = mutableMapOf<String, String>()
					properties["launchSourceScreen"] = "SubscriptionFragmentTag"
					AnalyticsManager.trackEventWithProperties("sR_multipleScreens_allPathsUnlockedToast", properties)
				}
			}
		}
	}

	override fun onStart() {
		super.onStart()
		homeViewModel.initSubscriptionDetails()
	}

	fun openSubscriptionUrl() {
		val intent = Intent(Intent.ACTION_VIEW)
		// The cast requires the shared state to hold a model, which is also the condition under
		// which the screen is drawn.
		val planToUse =
			(ThriveApplication.getInstance().subscriptionDetailsState.value as SubscriptionDetailsModel).subscriptionPeriod
		val subscriptionName =
			when (planToUse) {
				SubscriptionTier.SubscriptionPeriod.MONTHLY -> "product_monthly_1"
				SubscriptionTier.SubscriptionPeriod.LIFETIME -> "product_plus_lifetime_membership"
				SubscriptionTier.SubscriptionPeriod.ANNUAL -> "product_annual_1_v2"
				SubscriptionTier.SubscriptionPeriod.NONE -> ""
			}
		intent.data =
			Uri.parse(
				"https://play.google.com/store/account/subscriptions?sku=" +
						subscriptionName +
						"&package=" +
						ThriveApplication.getInstance().packageName
			)
		// Opens the store page in its own task rather than on this activity's back stack.
		intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
		startActivity(intent)
	}

	/**
	 * Called by SubscriptionCancelDialog when its manage button is chosen.
	 */
	override fun onManageClicked() {
		openSubscriptionUrl()
	}

	/**
	 * Supplies the generated inflate function the base class uses to create the binding.
	 */
	override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSubscriptionDetailBinding get() {
		return FragmentSubscriptionDetailBinding::inflate
	}
}

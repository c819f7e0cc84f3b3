/*
 * Shows the landing screen where a person continues as a guest. A tap on the guest button logs an
 * analytics event and signs in anonymously with Firebase. On success it runs CreateUserAction,
 * then loads the onboarding content, which ContentReadyAction turns into the ritual setup screen;
 * on failure a no-internet dialog offers retry or cancel. The view model's loading flag drives the
 * button's spinner and disables both controls. The terms text gets two clickable spans that open
 * web pages and log events.
 */
package com.lorberia.thrive.screens.signin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.restrictKeyboard
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.databinding.FragmentSignInBinding
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.usecase.journey.GetTaskContentUseCase
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.SignInViewModel
import com.lorberia.thrive.screens.WebViewActivity
import com.lorberia.thrive.screens.home.DialogNoInternet
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SignInFragment :
    Hilt_SignInFragment<FragmentSignInBinding>(), DialogNoInternet.OnClickListener {

    /**
     * Written by CreateUserAction and read back there for analytics and the referrer event.
     */
    var user: UserModel? = null
    private var authMethodsListener: AuthMethodsListener? = null

    private val mAuth by lazy { FirebaseAuth.getInstance() }

    /**
     * Built on first getSharedPrefManager call from the application context, not the fragment's.
     */
    private val sharedPrefManagerLazy = lazy {
        SharedPrefManager(ThriveApplication.getAppContext())
    }

    /**
     * Outlives the view, so onViewCreated can reapply the last loading state to a new binding.
     */
    private var isLoading = false

    lateinit var signInViewModel: SignInViewModel

    override fun onViewBound(savedInstanceState: Bundle?, binding: FragmentSignInBinding) {
        // onViewCreated reads signInViewModel, so this must run first or the lateinit access
        // throws.
        signInViewModel = getViewModel(SignInViewModel::class.java)!! as SignInViewModel
    }

    private fun showNoInternetDialog(isAnonymous: Boolean) {
        // Skips showing if a dialog with this tag is already attached, so repeated failures do not
        // stack dialogs.
        if (childFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG") != null) return
        DialogNoInternet.newInstanceWithProperties(
            this,
            screenName = "Landing Screen",
            otherProperties = mutableMapOf(Pair("isAnonymous", isAnonymous))
        ).show(childFragmentManager, "NO_INTERNET_DIALOG")
    }

    /**
     * INVISIBLE instead of GONE keeps the button's size fixed while the spinner replaces its icon
     * and label.
     */
    private fun setLoadingState(isLoading: Boolean) {
        this.isLoading = isLoading
        binding.btnSignInGuest.apply {
            val contentVisibility = if (isLoading) View.INVISIBLE else View.VISIBLE
            val progressVisibility = if (isLoading) View.VISIBLE else View.INVISIBLE
            iconView.visibility = contentVisibility
            labelView.visibility = contentVisibility
            progressBar.visibility = progressVisibility
        }
    }

    private fun setViewsEnabled(enabled: Boolean) {
        binding.apply {
            btnSignInGuest.apply {
                isEnabled = enabled
                isClickable = enabled
                isFocusable = enabled
            }
            tvMemberSignIn.apply {
                isEnabled = enabled
                isClickable = enabled
                isFocusable = enabled
            }
        }
    }

    fun getSharedPrefManager() = sharedPrefManagerLazy.value

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set only when the host implements the listener; otherwise the member sign-in tap does
        // nothing.
        if (context is AuthMethodsListener) {
            authMethodsListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.tvMemberSignIn.setOnClickListener { authMethodsListener?.onMemberSignIn() }
        binding.btnSignInGuest.setOnClickListener {
            lifecycleScope.launch { SignInAnonymously(this@SignInFragment) }
            // A guest is an anonymous account; once it is signed in, its user is created and the
            // onboarding content opens the ritual setup.
            mAuth.signInAnonymously().addOnSuccessListener {
                // Runs inside the Firebase success callback, so the local user exists before the
                // onboarding content is fetched and navigation starts.
                CreateUserAction(this).invoke()
                lifecycleScope.launch {
                    ContentReadyAction(this@SignInFragment)(ThriveApplication.getInstance().getTaskContentUseCase(
                        GetTaskContentUseCase.Params("onboarding_without_anchor_v8")).dataOrNull())
                }
            }.addOnFailureListener { showNoInternetDialog(true) }
        }

        // true shows the spinner and disables both controls; false reverses both.
        signInViewModel.loadingLiveData.observe(viewLifecycleOwner) { isShow ->
            setLoadingState(isShow)
            setViewsEnabled(!isShow)
        }

       // Hidden but still takes layout space, and its click listener stays attached.
       binding.tvMemberSignIn.visibility=View.INVISIBLE
        setViewsEnabled(true)

        binding.tvTnc.apply {
            val tncText = getString(R.string.sign_in_tnc)
            val spannableString = SpannableString(tncText)
            val termsOfServiceSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(requireContext(), WebViewActivity::class.java)
                    intent.putExtra("KEY_INTENT_URL", Utils.termsOfServiceUrl)
                    startActivity(intent)
                    val analyticsProperties = HashMap<String, Any?>()
                    analyticsProperties.put("launchSourceScreen", "signInScreen")
                    AnalyticsManager.trackEventWithProperties(
                        "uC_multipleScreens_termsAndConditions",
                        analyticsProperties
                    )
                }
            }
            val privacyPolicySpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(requireContext(), WebViewActivity::class.java)
                    intent.putExtra("KEY_INTENT_URL", Utils.privacyPolicyUrl)
                    startActivity(intent)
                    val analyticsProperties = HashMap<String, Any?>()
                    analyticsProperties.put("launchSourceScreen", "signInScreen")
                    AnalyticsManager.trackEventWithProperties(
                        "uC_multipleScreens_privacyPolicy",
                        analyticsProperties
                    )
                }
            }
            // Each span covers its clickable phrase inside the terms text, with bounds from the
            // Utils helpers; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
            // span.
            spannableString.apply {
                setSpan(
                    termsOfServiceSpan, Utils.indexOfSubstring(tncText, getString(R.string.tnc_clickable1)),
                    Utils.run { tncText.indexOfEnd(getString(R.string.tnc_clickable1)) },
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    privacyPolicySpan, Utils.indexOfSubstring(tncText, getString(R.string.tnc_clickable2)),
                    Utils.run { tncText.indexOfEnd(getString(R.string.tnc_clickable2)) },
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            text = spannableString
            // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
            movementMethod = LinkMovementMethod.getInstance()
        }
        // Restores the spinner state saved in isLoading, for example when the view is recreated
        // during a load.
        setLoadingState(isLoading)

        restrictKeyboard(binding.root)
    }

    /**
     * Retry rebuilds the whole activity, restarting the landing screen from scratch.
     */
    override fun onRetry() {
        requireActivity().recreate()
    }

    /**
     * Cancel closes the host activity.
     */
    override fun cancel() {
        requireActivity().finish()
    }

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSignInBinding
        get() = FragmentSignInBinding::inflate

    companion object {
        const val DEFAULT_CODE = 0
    }
}

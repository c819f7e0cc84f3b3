/*
 * Shows the sign-in choices (Google, email, Facebook buttons) and an email/password form, and
 * drives Firebase Authentication to sign in, to link a credential to the current user, or to
 * re-authenticate and then delete the account. Arguments read in onViewBound choose the mode, and
 * onViewCreated lays out the views and wires the listeners. Email and Google credentials pass
 * through checkEmailProvider, which fetches the email's existing sign-in methods and hands off to
 * onCredentialResult. That method signs in, shows the existing-account dialog, reports an unknown
 * user, or links the credential. Success ends in onSignInSuccess and failure in handleSignInError;
 * both rely on setLoading, which routes through signInViewModel.loadingLiveData when
 * isCalledFromSignIn is set and toggles the dialog and buttons directly otherwise.
 */
package com.lorberia.thrive.screens.signin

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.atom.habit.meditation.mood.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseActivity
import com.lorberia.thrive.common.VMBaseViewBindingFragment
import com.lorberia.thrive.common.utils.hideFragmentKeyboard
import com.lorberia.thrive.common.utils.isValidEmail
import com.lorberia.thrive.common.utils.isValidPassword
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.databinding.DialogAccountExistingUserBinding
import com.lorberia.thrive.databinding.FragmentAuthMethodsBinding
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.Utils.indexOfEnd
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.screens.SignInViewModel
import com.lorberia.thrive.screens.home.DialogNoInternet
import com.lorberia.thrive.screens.home.FragmentLoadedListener
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.signin.syncDarkMode as syncDarkModeFromServer
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Reused in two modes. A first instance shows the provider buttons; navigateToAuthMethods then
 * pushes a second instance with SHOW_EMAIL_PASSWORD set, and that instance shows the email and
 * password fields.
 */
class AuthMethodsFragment : VMBaseViewBindingFragment<HomeViewModel, FragmentAuthMethodsBinding>() {
    // region companion
    companion object

    // endregion

    // region variables
    internal lateinit var user: UserModel
    internal var gameProgress: UserGameProgress? = null
    /**
     * Set in onAttach only when the host is HomeActivity; onViewCreated notifies it only in
     * full-screen mode.
     */
    private var fragmentLoadedListener: FragmentLoadedListener? = null
    /**
     * Set when the host implements AuthMethodsListener; it receives onUserNotFound for an unknown
     * sign-in email and onAuthSucceeded for the Facebook provider.
     */
    internal var authMethodsListener: AuthMethodsListener? = null
    /**
     * Cleared in onDestroyView, so every later authBinding?. access does nothing, while the !!
     * accesses in the text watchers would throw.
     */
    private var authBinding: FragmentAuthMethodsBinding? = null
    /**
     * Both view models are assigned in onViewBound with !!, so they must exist before any click or
     * observer that uses them.
     */
    internal lateinit var homeViewModel: HomeViewModel
    internal lateinit var signInViewModel: SignInViewModel
    /**
     * Assigned in onAttach only for HomeActivity or SignInActivity hosts. showProgress casts it to
     * BaseActivity, so both hosts must extend it.
     */
    internal var activity: Activity? = null
    /**
     * Kept up to date by the email text watcher and read together with passwordValid in
     * updateContinueButton.
     */
    private var emailValid = false
    private var passwordValid = false
    /**
     * When true, the form shows the password group, hides the email-button group and focuses the
     * email field with the keyboard raised.
     */
    private var showEmailPassword = false
    internal var showFullScreen = true
    /**
     * Selects how loading is routed, which heading is shown, whether the forgot-password link
     * appears, and whether a matching credential signs in or a new one links to the current user.
     */
    private var isCalledFromSignIn = true
    /**
     * Only takes effect when isCalledFromSignIn is false: it swaps the auth group for the
     * delete-account group and turns credential submission into re-authentication followed by
     * deletion.
     */
    private var showDeleteAccount = false
    /**
     * Decides whether the back button finishes the host activity or only removes this fragment,
     * and gives the appLandingScreen source in trackSignInEvent.
     */
    private var isSignIn = true
    private var alertDialog: AlertDialog? = null
    private var headerText: TextView? = null
    private var subtitleText: TextView? = null
    internal var pendingProvider: String? = null
    /**
     * Registered in onAttach, because the launcher must be registered before the fragment reaches
     * STARTED; launchGoogleSignIn uses it later.
     */
    private lateinit var googleSignInResultLauncher: ActivityResultLauncher<Intent>

    // endregion

    //region variables by lazy
    internal val sharedPrefManager by lazy {
        SharedPrefManager.getInstance()
    }
    private val firebaseAuth by lazy {
        FirebaseAuth.getInstance()
    }

    /**
     * Lazy, so requireActivity runs only at the first Google sign-in, after attach. The ID token
     * request feeds GoogleAuthProvider.getCredential, and the requested email feeds
     * checkEmailProvider.
     */
    private val googleSignInClient by lazy {
        GoogleSignIn.getClient(
            requireActivity(),
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
        )

    }

    /**
     * Used only as a property of the failed-deletion analytics event.
     */
    internal val androidId by lazy {
        Utils.getDeviceID(requireContext())
    }

    //endregion

    // region functions
    override val inflater: (
        LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
        ) -> FragmentAuthMethodsBinding get() {
        return FragmentAuthMethodsBinding::inflate
    }

    /**
     * Bundle.getBoolean(key) returns false for a missing key, so each ?: default applies only when
     * arguments is null. For example, a bundle without SHOW_FULL_SCREEN gives false, not true.
     */
    override fun onViewBound(savedInstanceState: Bundle?, viewBinding: FragmentAuthMethodsBinding) {
        authBinding = viewBinding as FragmentAuthMethodsBinding
        signInViewModel = getViewModel(SignInViewModel::class.java)!!
        homeViewModel = getViewModel(HomeViewModel::class.java)!!

        showFullScreen = arguments?.getBoolean("SHOW_FULL_SCREEN") ?: true
        isSignIn = arguments?.getBoolean("IS_SIGN_IN") ?: true
        isCalledFromSignIn = arguments?.getBoolean("IS_CALLED_FROM_SIGN_IN") ?: true
        showEmailPassword = arguments?.getBoolean("SHOW_EMAIL_PASSWORD") ?: false
        showDeleteAccount = arguments?.getBoolean("SHOW_DELETE_ACCOUNT") ?: false
    }

    override fun getViewModelClass(): Class<HomeViewModel> =
        HomeViewModel::class.java

    /**
     * Captures the host-side listeners and the activity reference, then registers the Google
     * result callback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AuthMethodsListener) {
            this.authMethodsListener = context
        }
        if (context is HomeActivity) {
            this.fragmentLoadedListener = context
            (context as Activity).also { this.activity = it }
        }
        if (context is SignInActivity) {
            (context as Activity).also { this.activity = it }
        }

        // Initialize the Activity Result Launcher
        googleSignInResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK return is parsed. A cancelled picker goes to the else branch
                // and simply clears loading.
                try {
                    // getResult throws ApiException when the Google sign-in task failed, so the
                    // catch below reports the error instead of crashing.
                    val account = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                        .getResult(ApiException::class.java)
                    // Builds a Firebase credential from the Google ID token alone; the access
                    // token argument is null.
                    val credential = GoogleAuthProvider.getCredential(account.idToken, null)
                    // Google accounts go through the same provider check as email, tagged "Google"
                    // so checkEmailProvider looks for the Google provider id.
                    checkEmailProvider(credential, account.email!!, "Google")
                } catch (e: ApiException) {
                    handleSignInError(e)
                }
            } else {
                setLoading(false)
            }
        }
    }

    override fun onDestroyView() {
        authBinding = null
        super.onDestroyView()
    }

    /**
     * Order matters here: view visibility first, then setLoading(false), then the loading
     * observer, the click listeners, the text watchers, and finally an initial
     * updateContinueButton.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In the email/password mode, focuses the email field and forces the soft keyboard open;
        // the other mode hides it.
        if(showEmailPassword) {
            authBinding?.emailAddressEditText?.requestFocus()
            authBinding?.emailAddressEditText?.let { editText ->
                editText.context?.let { context ->
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                }
            }
        } else {
            hideFragmentKeyboard()
        }
        // The heading depends on the entry point: account_sign_in_title for linking or deletion,
        // welcome_back for sign-in.
        if (!isCalledFromSignIn) {
            authBinding?.authMethodsHeading?.text = getString(R.string.account_sign_in_title)
        } else {
            authBinding?.authMethodsHeading?.text = getString(R.string.welcome_back)
        }

        // Inside HomeActivity the buttons carry the sign-up labels instead of the layout defaults.
        if (activity is HomeActivity) {
            authBinding?.googleButton?.setButtonLabel(getString(R.string.account_sign_up_button_google))
            authBinding?.emailButton?.setButtonLabel(getString(R.string.account_sign_up_button_email))
        }

        authBinding?.headerGroup?.isVisible = showFullScreen
        authBinding?.fragmentSignTncText?.isVisible = showFullScreen

        // The host's load-complete callback fires only for full-screen instances hosted by
        // HomeActivity.
        if (fragmentLoadedListener != null && showFullScreen) {
            fragmentLoadedListener?.onLoadComplete()
        }
        // The delete-account group appears only outside sign-in with SHOW_DELETE_ACCOUNT set;
        // every other combination shows the normal auth group.
        if (!isCalledFromSignIn && showDeleteAccount) {
            authBinding?.authGroup?.visibility = View.GONE
            authBinding?.deleteAccountGroup?.visibility = View.VISIBLE
        } else {
            authBinding?.authGroup?.visibility = View.VISIBLE
            authBinding?.deleteAccountGroup?.visibility = View.GONE
        }
        if (!isCalledFromSignIn) {
            authBinding?.forgotPwdText?.visibility = View.GONE
        }

        if (showEmailPassword) {
            authBinding?.passwordGroup?.isVisible = true
            authBinding?.emailGroup?.isVisible = false
        } else {
            authBinding?.passwordGroup?.isVisible = false
            authBinding?.emailGroup?.isVisible = true
        }

        // Resets loading first, so a LiveData value left over from an earlier instance does not
        // start this screen in the loading state.
        setLoading(false)
        signInViewModel.loadingLiveData.observe(
            viewLifecycleOwner,
            { t: Boolean ->
                if (isCalledFromSignIn) {
                    // When isCalledFromSignIn is set, loading goes through
                    // signInViewModel.loadingLiveData. setLoading writes the LiveData and this observer
                    // drives the dialog and the buttons. Otherwise setLoading does the work
                    // directly.
                    showProgress(t)
                    setButtonsEnabled(!t)
                }
            }
        )
        // On the sign-in flow the whole activity closes. Otherwise only this fragment is removed,
        // and it is not popped from any back stack.
        authBinding?.backBtn?.setOnClickListener {
            if (isSignIn) {
                activity!!.finish()
            } else {
                val fm = requireActivity().supportFragmentManager
                fm.beginTransaction().remove(this).commit()
            }
        }
        // Opens the email/password form as a new instance rather than changing this one in place.
        authBinding?.emailButton?.setOnClickListener {
            navigateToAuthMethods()
        }
        authBinding?.googleButton?.setOnClickListener{
            onSignInClick("Google")
        }
        // In delete mode the typed credentials re-authenticate the current user. Otherwise the
        // provider is recorded as "password" and the email's sign-in methods are checked.
        authBinding?.continueBtn?.setOnClickListener {
            if (showDeleteAccount) {
                reAuthenticate(buildEmailCredential())
            } else {
                signInViewModel.provider = "password"
                checkEmailProvider(
                    buildEmailCredential(),
                    authBinding?.emailAddressEditText?.text.toString(),
                    "password"
                )
            }
        }
        // "Facebook" reaches onSignInClick, which has no Facebook-specific branch: it
        // re-authenticates in delete mode and otherwise follows the email path with the typed
        // email.
        authBinding?.facebookButton?.setOnClickListener {
            onSignInClick("Facebook")
        }

        // Adds FragmentResetPassword on top of this fragment without replacing it, so this
        // fragment stays underneath.
        authBinding?.forgotPwdText?.setOnClickListener {
            AnalyticsManager.trackEvent("uA_singIn_forgotPassword")
            navigateToFragment(
                FragmentResetPassword(),
                isReplace = false,
                showAnimation = true,
                tag = "ForgotPasswordFragment"
            )
        }

        authBinding?.emailAddressEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val nullableText = authBinding!!.emailAddressEditText.text

                // Hides a shown error once the text is longer than five characters. For example,
                // typing a sixth character hides "Incorrect email address", while validity is
                // recomputed on every keystroke.
                if (nullableText?.length!! > 5) {
                    authBinding!!.emailAddressErrorText.visibility = View.GONE
                }
                emailValid = nullableText.isValidEmail()
                updateContinueButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        authBinding?.passwordEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same rule as the email field: the password error is hidden after more than five
                // characters, and passwordValid is recomputed on each change.
                if (authBinding!!.passwordEditText.text?.length!! > 5) {
                    authBinding!!.passwordEditErrorText.visibility = View.GONE
                }
                passwordValid = authBinding!!.passwordEditText.text?.isValidPassword()!!
                updateContinueButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Marks the two clickable phrases inside the terms text; each span runs from the phrase's
        // start index to its end index, as computed by the Utils helpers.
        val coloredString = getString(R.string.sign_in_tnc_text)
        val span = SpannableString(coloredString)
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }
        span.setSpan(
            clickableSpan1,
            Utils.indexOfSubstring(coloredString, getString(R.string.tnc_clickable1)),
            coloredString.indexOfEnd(getString(R.string.tnc_clickable1)),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }
        span.setSpan(
            clickableSpan2,
            Utils.indexOfSubstring(coloredString, getString(R.string.tnc_clickable2)),
            coloredString.indexOfEnd(getString(R.string.tnc_clickable2)),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        authBinding?.fragmentSignTncText?.apply {
            text = span
        }
        // LinkMovementMethod is what lets ClickableSpan regions receive touches; without it the
        // spans render but never get clicks.
        authBinding?.fragmentSignTncText?.movementMethod = LinkMovementMethod.getInstance()
        // Both validity flags start false, so the continue button starts disabled at 0.4 alpha.
        updateContinueButton()
    }

    /**
     * The continue button is enabled only when both the email and the password pass validation;
     * the alpha gives the visual cue.
     */
    private fun updateContinueButton() {
        val combined = emailValid && passwordValid
        authBinding?.continueBtn?.apply {
            alpha = if (combined) 1f else 0.4f
            isFocusable = combined
            isClickable = combined
            isEnabled = combined
        }
    }

    /**
     * Sends the stored install referrer once and then overwrites it with an empty string, so later
     * calls skip the event. It reads user.id, so user must already be assigned, as
     * updateNewUserData does before calling it.
     */
    internal fun trackReferrer() {
        val referrerId = sharedPrefManager.getString(requireContext(), "referrer_id")
        if (!referrerId.isNullOrEmpty()) {
            val params = hashMapOf("Referrer id" to referrerId)
            params["User id"] = user.id!!
            AnalyticsManager.trackEventWithProperties("INSTALL_REFERRER", params)
            sharedPrefManager.setString(requireContext(), "referrer_id", "")
        }
    }

    /**
     * Copies the current mode flags into a new instance but forces SHOW_FULL_SCREEN and
     * SHOW_EMAIL_PASSWORD to true.
     */
    private fun navigateToAuthMethods() {
        activity?.let { activity ->
            val args = Bundle()
            args.putBoolean("SHOW_FULL_SCREEN", true)
            args.putBoolean("IS_SIGN_IN", isSignIn)
            args.putBoolean("IS_CALLED_FROM_SIGN_IN", isCalledFromSignIn)
            args.putBoolean("SHOW_EMAIL_PASSWORD", true)
            args.putBoolean("SHOW_DELETE_ACCOUNT", showDeleteAccount)
            val authMethodsFragment = AuthMethodsFragment()
            authMethodsFragment.arguments = args
            // In SignInActivity the new instance replaces this one with slide animations and a
            // back-stack entry, so back returns to the provider buttons.
            if (activity is SignInActivity) {
                val ft = activity.supportFragmentManager.beginTransaction()
                ft.setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right
                )
                ft.replace(R.id.signIn_fragment_container, authMethodsFragment, null)
                ft.addToBackStack("Auth Methods")
                ft.commit()
            }
            // In HomeActivity the host's showFragment places the new instance in fl_home using the
            // same arguments.
            if (activity is HomeActivity) {
                activity.showFragment(R.id.fl_home, true, "AuthMethodsFragment", false, args)
            }
        }
    }

    /**
     * Entry point for the provider buttons. When offline, it shows a no-internet dialog whose
     * retry callback calls this method again with the same provider.
     */
    private fun onSignInClick(provider: String) {
        if (!ThriveApplication.isInternetAvailable()) {
            val onSignInClickListener = {
                onSignInClick(provider)
            }

            // The tag lookup keeps repeated taps from stacking several no-internet dialogs.
            if (childFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG") == null) {
                DialogNoInternet.newInstanceWithProperties(
                    NoInternetDialogClickListener { onSignInClickListener() },
                    "SignIn",
                    mutableMapOf<String, Any?>("Provider" to provider)
                ).show(childFragmentManager, "NO_INTERNET_DIALOG")
            }
            return
        }
        // The attempt event and the loading state are set before the provider branch, so each
        // branch below must end in setLoading(false), directly or through handleSignInError, on
        // every outcome.
        trackSignInEvent("uA_multipleScreens_createAccount", provider)
        setLoading(true)
        signInViewModel.provider = provider
        if (provider == "Google") {
            launchGoogleSignIn()
        } else if (showDeleteAccount) {
            reAuthenticate(buildEmailCredential())
        } else {
            // With an empty email field the attempt ends immediately and only loading is cleared.
            val email = authBinding?.emailAddressEditText?.text
            if (!email.isNullOrEmpty()) {
                val emailStr = email.toString()
                checkEmailProvider(
                    buildEmailCredential(),
                    emailStr,
                    "password"
                )
            } else {
                setLoading(false)
            }
        }
    }

    /**
     * On the sign-in path this writes the LiveData and the observer in onViewCreated shows the
     * dialog and toggles the buttons; otherwise it does both directly.
     */
    internal fun setLoading(doShowLoading: Boolean) {
        if (isCalledFromSignIn) {
            signInViewModel.loadingLiveData.value = doShowLoading
        } else {
            showProgress(doShowLoading)
            setButtonsEnabled(!doShowLoading)
        }
    }

    /**
     * Re-authenticates the current user with the given credential and deletes the account on
     * success. With no current user, the task is null and no listener is attached.
     */
    private fun reAuthenticate(credential: AuthCredential) {
        val currentUser = firebaseAuth.currentUser
        val task = currentUser?.reauthenticate(credential)
        task?.apply {
            addOnSuccessListener {
                // Deletion runs only after re-authentication succeeds, since Firebase requires
                // recent sign-in for deleting an account.
                firebaseAuth.currentUser!!.delete().addOnSuccessListener {
                    // Hides the dialog through showProgress directly, not through setLoading, so
                    // the buttons and the LiveData are not touched here.
                    showProgress(false)
                    navigateToFragment(
                        FragmentAccountDeleted(),
                        isReplace = true,
                        showAnimation = true,
                        tag = "FragmentAccountDeleted"
                    )
                }.addOnFailureListener { e ->
                    Timber.d("Reauth Error : $e")
                    showProgress(false)
                    Toast.makeText(requireContext(), "Delete account failed", Toast.LENGTH_SHORT).show()

                    Timber.d("Delete Account Error : $e")
                    // Any exception while building or sending this event, including an unassigned
                    // user, is caught and ignored, so the toast above is still the user's
                    // feedback.
                    try {
                        val params: HashMap<String, String> = HashMap<String, String>().apply {
                            put(
                                "triggerReason",
                                "Sign in Failed: Failed to delete the user account"
                            )
                            put("userID", user.id!!)
                            put("androidID", androidId)
                        }
                        AnalyticsManager.trackEventWithProperties("sP_deleteAccount_bugEncountered", params)
                    } catch (e: Exception) {
                    }
                }
            }
            // A failed re-authentication is reported like a failed sign-in: handleSignInError maps
            // the exception to a message and clears loading, and the exception is also sent to
            // CrashLogger.
            addOnFailureListener { e ->

                showProgress(false)
                Timber.d("Reauth Error : $e")
                handleSignInError(e)

                CrashLogger.logException(e)
                try {
                    val params: HashMap<String, String> = HashMap<String, String>().apply {
                        put("responseType", "signInFailed")
                    }
                    AnalyticsManager.trackEventWithProperties("sR_appLandingScreen_signInAttemptResponse", params)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * With isNewUser false, the dialog says an account already exists for providerName and offers
     * to continue with that credential. With true, it names both providers and hides the continue,
     * "different account" and "or" views. The one caller in this class passes false and a null
     * signInProvider.
     */
    private fun showExistingAccountDialog(
        credential: AuthCredential,
        providerName: String,
        signInProvider: String?,
        isNewUser: Boolean
    ) {
        val dialog = Dialog(requireContext())
        val dialogBinding = DialogAccountExistingUserBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(dialogBinding.root)
        dialog.setCancelable(true)
        // Dismissing by back or an outside touch must also clear loading, or the buttons would
        // stay disabled.
        dialog.setOnCancelListener {
            setLoading(false)
        }
        val differentAccountText = dialogBinding.differentAccountText
        differentAccountText.paintFlags = differentAccountText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        val continueButton = dialogBinding.continueButton
        val bodyText = dialogBinding.bodyText
        if (isNewUser) {
            bodyText.text = String.format(
                getString(R.string.dialog_existing_with_different_provider_body),
                providerName,
                signInProvider
            )
            continueButton.visibility = View.GONE
            differentAccountText.visibility = View.GONE
            dialogBinding.orText.visibility = View.GONE
        } else {
            bodyText.text = String.format(
                getString(R.string.account_dialog_existing_user_body),
                providerName
            )
        }
        differentAccountText.setOnClickListener {
            dialog.dismiss()
            setLoading(false)
        }
        // Continuing signs in with the pending credential and reports success with the provider
        // name as the identifier and isNewUser false, which leads to the restart path in
        // onSignInSuccess.
        continueButton.setOnClickListener {
            dialog.dismiss()
            firebaseAuth.signInWithCredential(credential)
                .addOnSuccessListener { onSignInSuccess(providerName, false) }
                .addOnFailureListener { e -> handleSignInError(e) }
        }
        AnalyticsManager.trackEvent("pU_accountDetails_existingAccountFoundPopUp")
        dialog.show()
    }

    /**
     * The message depends on whether the screen is deleting an account or signing in.
     */
    internal fun showProgress(doShowLoading: Boolean) {
        if (doShowLoading) {
            (activity as BaseActivity).showLoadingDialog(
                if (showDeleteAccount) "Please wait while we delete your account..." else "Please wait while we sign you in...")
        } else {
            (activity as BaseActivity).hideLoadingDialog()
        }
    }

    /**
     * Turns all four action buttons on or off together. The continue button is re-enabled here
     * without checking emailValid or passwordValid, and its alpha is left unchanged.
     */
    internal fun setButtonsEnabled(enabled: Boolean) {
        arrayOf(
            authBinding?.googleButton,
            authBinding?.emailButton,
            authBinding?.continueBtn,
            authBinding?.facebookButton

        ).forEach { button ->
            button?.apply {
                isClickable = enabled
                isFocusable = enabled
                isEnabled = enabled
            }
        }
    }

    private fun showEmailError(message: String) {
        authBinding?.emailAddressErrorText?.text = message
        authBinding?.emailAddressErrorText?.visibility = View.VISIBLE
    }

    private fun showPasswordError(message: String) {
        authBinding?.passwordEditErrorText?.text = message
        authBinding?.passwordEditErrorText?.visibility = View.VISIBLE
    }

    /**
     * The source screen is appLandingScreen on sign-in, accountDetailScreen when a fragment tagged
     * FragmentAccountDetails is in the parent manager, and myAccountScreen otherwise; analytics
     * failures are ignored.
     */
    internal fun trackSignInEvent(eventName: String, provider: String) {
        try {
            val params = HashMap<String, String>().apply {
                val launchSourceScreen = if (isSignIn) {
                    "appLandingScreen"
                } else if (parentFragmentManager.fragments.any { it.tag == "FragmentAccountDetails" }) {
                    "accountDetailScreen"
                } else {
                    "myAccountScreen"
                }
                put("launchSourceScreen", launchSourceScreen)
                put("loginMethod", provider)
            }
            AnalyticsManager.trackEventWithProperties(eventName, params)
        } catch (_: Exception) { }
    }

    /**
     * Missing text becomes an empty string, so a credential is always built even from blank
     * fields.
     */
    private fun buildEmailCredential(): AuthCredential {
        val email = authBinding?.emailAddressEditText?.text?.toString().orEmpty()
        val password = authBinding?.passwordEditText?.text?.toString().orEmpty()

        return EmailAuthProvider.getCredential(email, password)
    }

    /**
     * Signing the Google client out first makes the picker ask for an account instead of reusing
     * the last one.
     */
    private fun launchGoogleSignIn() {
        googleSignInClient.signOut()
        googleSignInResultLauncher.launch(googleSignInClient.getSignInIntent())
    }

    /**
     * Looks up the email's existing sign-in methods and decides whether they include the provider
     * being used, then passes that flag to onCredentialResult. A failed lookup goes to
     * handleSignInError.
     */
    private fun checkEmailProvider(
        credential: AuthCredential?,
        email: String,
        authMethods: String) {
        var isMatchingProvider = false
        Timber.d("ACT5 $activity")
        firebaseAuth.fetchSignInMethodsForEmail(email)
            .addOnSuccessListener { result ->
                run {
                    // A null method list is treated as empty.
                    val authProviders = result.signInMethods ?: listOf()
                    // An email with no methods counts as matching on sign-in, where signing in
                    // then reports the unknown user; elsewhere it is linked to the current user.
                    // Everything else must already contain the provider being used.
                    if (authProviders.isEmpty()) {
                        isMatchingProvider = isCalledFromSignIn
                    } else if (authMethods == "password") {
                        // Example: an email registered only with Google, signing in with
                        // "password", gives ["google.com"], which lacks "password", so
                        // isMatchingProvider is false.
                        isMatchingProvider =
                            authProviders.contains(EmailAuthProvider.PROVIDER_ID)
                    } else {
                        isMatchingProvider =
                            authProviders.contains(GoogleAuthProvider.PROVIDER_ID)
                    }
                    // Both callers pass a non-null credential, so the !! holds on these paths.
                    onCredentialResult(
                        credential!!, email, authMethods, isMatchingProvider
                    )
                }
            }
            .addOnFailureListener { e ->
                run {

                    handleSignInError(e)
                    Timber.d("Check Existing User Error : $e")
                }
            }
    }

    /**
     * Maps Firebase exceptions to feedback: an unknown user shows the email error, a bad password
     * shows the password error, and a provider collision shows a toast. Anything else shows a
     * generic toast and is logged to CrashLogger and analytics. Loading is cleared first in every
     * case.
     */
    private fun handleSignInError(e: Exception) {
        setLoading(false)
        Timber.d("Email SignIn Error : $e")
        if (e is FirebaseAuthInvalidUserException) {
            showEmailError("Incorrect email address")
        } else if (e is FirebaseAuthInvalidCredentialsException) {
            showPasswordError("Incorrect Password")
        } else if (e is FirebaseAuthUserCollisionException) {
            Toast.makeText(
                requireContext(),
                "You have another account with this email. Try logging in instead...",
                Toast.LENGTH_SHORT
            ).show()
            Timber.d("SignIn Error : Account exist with another provider")
        } else {
            Toast.makeText(requireContext(), "Sign in FAILURE. RETRY!", Toast.LENGTH_LONG).show()
            try {
                CrashLogger.logException(e)
                val props = HashMap<String, String>()
                props["responseType"] = "signInFailed"
                AnalyticsManager.trackEventWithProperties("sR_appLandingScreen_signInAttemptResponse", props)
            } catch (e2: Exception) {
            }
        }
    }

    /**
     * Chooses one of four outcomes from two flags. Sign-in with a matching provider signs in. A
     * match outside sign-in shows the existing-account dialog. Sign-in without a match reports
     * UserNotFoundException to the host. Otherwise the credential is linked to the current user.
     */
    private fun onCredentialResult(
        credential: AuthCredential,
        identifier: String,
        provider: String,
        isMatchingProvider: Boolean) {
        // Example: signing in with an email that has no methods gives isMatchingProvider true, so
        // Firebase sign-in runs and its failure is handled by handleSignInError.
        if (isCalledFromSignIn && isMatchingProvider) {
            // isNewUser comes from Firebase's additional user info and falls back to false when
            // that info is missing.
            firebaseAuth.signInWithCredential(credential)
                .addOnSuccessListener { authResult ->
                    onSignInSuccess(identifier, authResult.additionalUserInfo?.isNewUser ?: false)
                }
                .addOnFailureListener { e ->
                    handleSignInError(e)
                }
        } else if (isMatchingProvider) {
            // User has another account
            showExistingAccountDialog(
                credential = credential,
                providerName = provider,
                signInProvider = null,
                isNewUser = false
            )
        } else if (isCalledFromSignIn) {
            // User hasn't signed up with this provider.
            authMethodsListener?.onUserNotFound(AtomException.UserNotFoundException)
        } else {
            // Links the credential to the current anonymous user.
            Toast.makeText(
                requireContext(),
                R.string.toast_message_fetching_acc_details,
                Toast.LENGTH_SHORT
            ).show()
            Timber.d("ACT3 $activity")
            // Linking requires a signed-in current user, which the !! assumes. A credential
            // already used by another account fails here and is handled by handleSignInError.
            firebaseAuth.currentUser!!.linkWithCredential(credential)
                .addOnSuccessListener {
                    // A successful link is treated as a new account, so the new-user data update
                    // runs instead of a restart.
                    onSignInSuccess(identifier, true)
                }
                .addOnFailureListener { e ->
                    handleSignInError(e)
                }
        }
    }

    /**
     * Common success path: it sends analytics, marks the user as signed in and not a guest, and
     * stores the provider. New users get their attributes updated; returning users sync dark mode,
     * refresh data and restart the process.
     */
    internal fun onSignInSuccess(identifier: String, isNewUser: Boolean) {
        // A null provider is reported as "Google" in the event, but only a non-null provider is
        // stored below.
        trackSignInEvent("uA_multipleScreens_signIn", signInViewModel.provider ?: "Google")
        // Only the Facebook provider notifies the host listener of success.
        if (signInViewModel.provider == "Facebook") {
            authMethodsListener?.onAuthSucceeded()
        }
        val responseType = if (isNewUser) "accountCreated" else "signInSuccessful"
        try {
            val props = HashMap<String, String>()
            props["responseType"] = responseType
            AnalyticsManager.trackEventWithProperties("sR_appLandingScreen_signInAttemptResponse", props)
        } catch (e: Exception) {
        }
        homeViewModel.isUserSignedIn = true
        SharedPrefManager.getInstance().setGuestUser(false)
        SharedPrefManager.getInstance().setLoggedIn(true)
        if (signInViewModel.provider != null) {
            sharedPrefManager.setString(
                sharedPrefManager.context,
                "CURENT_AUTH_PROVIDER",
                signInViewModel.provider
            )
        }
        if (isNewUser) {
            updateNewUserData(identifier)
        } else {
            syncDarkMode()
            homeViewModel.refreshUserData()
            homeViewModel.reloadHome.value = true
            AnalyticsManager.updateUserProfile(context)
            // The restart-pending flag is saved before ProcessPhoenix restarts the app process, so
            // it survives the restart.
            sharedPrefManager.setRestartPending(true)
            ProcessPhoenix.triggerRebirth(activity)
        }
    }

    /**
     * Loads the user model, waiting if needed, then updates its attributes with the identifier and
     * sends any stored referrer; user is assigned before either call.
     */
    private fun updateNewUserData(identifier: String) {
        val updateUserAttr = {
            homeViewModel.updateUserAttributes(user, identifier)
            trackReferrer()
        }
        if (homeViewModel.userModel.value == null) {
            // Waits for the first non-null value from the LiveData. lifecycleScope cancels the
            // wait if the fragment is destroyed first.
            lifecycleScope.launch {
                user = homeViewModel.userModel.asFlow().filterNotNull().first()
                updateUserAttr()
            }
        } else {
            user = homeViewModel.userModel.value!!
            updateUserAttr()
        }
    }

    /**
     * Runs the top-level syncDarkMode, imported under the syncDarkModeFromServer alias, inside
     * lifecycleScope, so the work is tied to this fragment's lifecycle.
     */
    private fun syncDarkMode() {
        lifecycleScope.launch {
            syncDarkModeFromServer()
        }
    }
// endregion

}

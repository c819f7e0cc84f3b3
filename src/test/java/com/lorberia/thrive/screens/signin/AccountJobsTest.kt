/*
 * Drives the sign-in and account screens through Robolectric as a user would, tapping real views
 * and then checking Firebase Auth state, shown texts and started activities. Each test begins
 * through ProgramRule, at Home via startAtHome or at the launcher via start. The private helpers
 * walk the navigation path: accountTab opens the profile tab, emailForm taps through account
 * details and the auth methods to the email form, and enter fills that form and taps log in. Every
 * tap goes through tap, which requires the view to be shown, clicks it only when enabled and then
 * settles for a second, so later lookups find the fragments and dialogs the tap produced.
 */
package com.lorberia.thrive.screens.signin

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.openTab
import com.lorberia.thrive.screens.home.account.FragmentAccountHome
import com.lorberia.thrive.screens.ritualsetup.RitualFlowActivity
import com.lorberia.thrive.screens.usersetup.SignUpFailedActivity
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Sign-in and account jobs (B1-B4), each from the launcher or from Home as the user goes. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * Every test and helper below goes through this rule to start screens, let pending work settle
     * and read shown texts.
     */
    @get:Rule
    val program = ProgramRule()

    /**
     * A getter rather than a stored value, so FirebaseAuth.getInstance() is called at each use
     * inside a test and never while the class is constructed.
     */
    private val auth get() = FirebaseAuth.getInstance()

    @Test
    fun signingInShowsTheWrongPasswordAndSucceedsWithTheRightOne() {
        // The account must exist before the form is filled, so the entered address is already
        // taken and submitting it leads to the switch-account dialog tapped below.
        existingAccount()
        val form = emailForm()
        val guest = auth.uid
        // The address has an account: the user goes on to sign in to it.
        form.enter(EMAIL, "wrong-pass")
        // Even a wrong password reaches the switch dialog first; the password error only appears
        // once this button is tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_switch_to_previous_account))
        val error = form.requireView().findViewById<TextView>(R.id.tv_password_error)
        // Visibility and text are paired so one assertion checks both, and a failure prints both.
        assertEquals(View.VISIBLE to "Incorrect Password", error.visibility to error.text.toString())
        // The failed attempt must leave the guest signed in with the same uid.
        assertEquals(guest, auth.uid)
        form.enter(EMAIL, PASSWORD)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_switch_to_previous_account))
        // Only after the right password is the current user the existing email account.
        assertEquals(EMAIL, auth.currentUser?.email)
    }

    @Test
    fun anEmptyEmailIsRefused() {
        existingAccount()
        val form = emailForm()
        // With an empty email the log-in button stays disabled, so tap clicks nothing and no email
        // user is signed in.
        form.enter("", PASSWORD)
        assertFalse(form.requireView().findViewById<View>(R.id.btn_log_in).isEnabled)
        assertNull(auth.currentUser?.email)
    }

    @Test
    fun theGuestUpgradesToAnEmailAccountFromHome() {
        // No existingAccount here, so the address is free and the form attaches it to the guest
        // instead of switching users.
        val form = emailForm()
        val home = form.requireActivity()
        val guest = auth.uid
        form.enter(EMAIL, PASSWORD)
        // The uid is still the guest's while the email is now set, which shows the same user was
        // upgraded.
        assertEquals(guest to EMAIL, auth.uid to auth.currentUser?.email)
        // Home confirms the account once the user's document carries the email.
        val created = home.getString(R.string.toast_signup_title)
        // Waits until the toast title is among Home's texts; the next line then checks that it
        // still holds after settling stops.
        program.settleUntil { created in program.texts(home) }
        assertTrue(created in program.texts(home))
    }

    @Test
    fun deletingTheAccountFromHomeSignsOutAndStartsAnew() {
        val home = program.startAtHome(firstTaskDone = true)
        tap(accountTab(home).binding.ivAccountDetailsBtn)
        val details = home.supportFragmentManager.findFragmentByTag("FragmentAccountDetails")!!
        tap(details.requireView().findViewById(R.id.tv_account_details_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Two seconds let the deletion and sign-out finish before anything is checked.
        program.settle(2_000)
        assertNull(auth.currentUser)
        // The restart goes through ProcessPhoenix, which shows up as the next activity the app
        // started.
        assertEquals(ProcessPhoenix::class.java.name, shadowOf(program.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun offlineTheGuestTapShowsTheNoInternetDialogAndTryAgainReturns() {
        // Collects each SignInActivity as it is created, in order, so the test can count new
        // screens and always act on the newest one.
        val signIns = mutableListOf<Activity>()
        program.watchActivities(created = { if (it is SignInActivity) signIns += it })
        program.start()
        val manager = program.app.getSystemService(ConnectivityManager::class.java)
        // Kept so the network can be restored later in the loop.
        val connected = manager.activeNetworkInfo
        // With no active network info the app sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null)
        // Offline, each guest tap shows the dialog; its "Try again" shows the sign-in screen once more.
        repeat(2) { round ->
            tap(signIns.last().findViewById(R.id.btn_sign_in_guest))
            assertNull(auth.currentUser)
            // In the second round the network returns before Try again, so the screen it brings up
            // is online.
            if (round == 1) shadowOf(manager).setActiveNetworkInfo(connected)
            val landing = (signIns.last() as FragmentActivity).supportFragmentManager.findFragmentById(R.id.signIn_fragment_container)!!
            val dialog = landing.childFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG") as DialogFragment
            tap(dialog.requireDialog().findViewById(R.id.btn_try_again))
            // Each Try again creates a new SignInActivity: round 0 leaves 2 screens, round 1
            // leaves 3.
            assertEquals(round + 2, signIns.size)
        }
        // A plain click without tap's settle, because follow on the next line tracks where the
        // click leads.
        signIns.last().findViewById<View>(R.id.btn_sign_in_guest).performClick()
        assertTrue(program.follow(signIns.last()) is RitualFlowActivity)
        // No sign-in screen is left or made behind the ritual.
        assertEquals(3 to true, signIns.size to signIns.last().isFinishing)
    }

    @Test
    fun aFailedSignUpIsRetriedAndSetsTheUserUp() {
        val signIn = program.start()
        val manager = program.app.getSystemService(ConnectivityManager::class.java)
        val connected = manager.activeNetworkInfo
        val network = shadowOf(manager)
        // The guest is signed in, then the network drops before the user's setup is asked for.
        signIn.findViewById<View>(R.id.btn_sign_in_guest).performClick()
        // The network drops right after the click and before any settling, so the guest is signed
        // in but the user setup that follows fails.
        network.setActiveNetworkInfo(null)
        program.settle(2_000)
        // Home finds the failed setup (no launch reaches it without the user's document: the splash sets the user up).
        val failed = program.follow(program.launch(Intent(program.app, HomeActivity::class.java)))
        assertTrue(failed is SignUpFailedActivity)
        // Restored before the retry, so the second setup attempt can go through.
        network.setActiveNetworkInfo(connected)
        val dialog = (failed as FragmentActivity).supportFragmentManager.findFragmentByTag("SIGNUP_FAILED_DIALOG") as DialogFragment
        dialog.requireDialog().findViewById<View>(R.id.btn_show).performClick()
        assertTrue(program.follow(failed) is RitualFlowActivity)
        // Exactly one users document for this uid shows the retry set the user up once and did not
        // add a duplicate.
        val users = FirebaseFirestore.getInstance().collection("users").whereEqualTo("uid", auth.uid).get().result
        assertEquals(1, users.size())
    }

    /** A member's email account, made earlier and signed out of. */
    private fun existingAccount() {
        // Creates the account and then signs out of it, so no email user is current when Home
        // starts.
        auth.createUserWithEmailAndPassword(EMAIL, PASSWORD)
        auth.signOut()
    }

    /** The email and password form of sign-in, as a guest at Home reaches it: Account, Account details, Sign in, Email. */
    private fun emailForm(): Fragment {
        // Starts Home anew on each call, so a test calls this once and reaches Home through the
        // returned fragment's activity.
        val home = program.startAtHome(firstTaskDone = true)
        tap(accountTab(home).binding.ivAccountDetailsBtn)
        // Account details has to be opened before its sign-in entry is shown; tap refuses hidden
        // views.
        tap(home.supportFragmentManager.findFragmentByTag("FragmentAccountDetails")!!.requireView().findViewById(R.id.tv_account_details_sign_in))
        tap(home.supportFragmentManager.findFragmentByTag("AuthMethodsFragment")!!.requireView().findViewById(R.id.btn_sign_in_email))
        // The email form is shown inside AuthMethodsFragment, so the same tag is looked up again
        // and returned after the tap.
        return home.supportFragmentManager.findFragmentByTag("AuthMethodsFragment")!!
    }

    private fun accountTab(home: HomeActivity): FragmentAccountHome {
        // The tab has to be opened first, otherwise no FragmentAccountHome is registered under
        // that tag.
        program.openTab(home, R.id.action_profile)
        return home.supportFragmentManager.findFragmentByTag("FragmentAccountHome") as FragmentAccountHome
    }

    /**
     * Fills both fields and then taps log in; if the button is disabled, tap leaves it unclicked
     * but still settles.
     */
    private fun Fragment.enter(email: String, password: String) {
        requireView().findViewById<EditText>(R.id.etv_email).setText(email)
        requireView().findViewById<EditText>(R.id.etv_password).setText(password)
        tap(requireView().findViewById(R.id.btn_log_in))
    }

    /** A tap on a shown view: a disabled one takes none. */
    private fun tap(view: View) {
        // Fails with the view's resource entry name when it is hidden, so a test cannot press what
        // a user could not see.
        check(view.isShown) { "${program.app.resources.getResourceEntryName(view.id)} is not shown" }
        if (view.isEnabled) view.performClick()
        // Settles whether or not the click happened, so every tap leaves the same time for
        // follow-up work.
        program.settle(1_000)
    }

    private companion object {
        const val EMAIL = "member@example.com"
        const val PASSWORD = "right-pass"
    }
}

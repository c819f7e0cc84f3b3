package com.lorberia.thrive.screens.signin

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
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.thrive.screens.home.HomeActivity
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
    @get:Rule
    val program = ProgramRule()

    private val auth get() = FirebaseAuth.getInstance()

    @Test
    fun signingInShowsTheWrongPasswordAndSucceedsWithTheRightOne() {
        existingAccount()
        val form = memberEmailForm()
        form.enter(EMAIL, "wrong-pass")
        val error = form.requireView().findViewById<TextView>(R.id.tv_password_error)
        assertEquals(View.VISIBLE to "Incorrect Password", error.visibility to error.text.toString())
        assertNull(auth.currentUser)
        form.enter(EMAIL, PASSWORD)
        assertEquals(EMAIL, auth.currentUser?.email)
    }

    @Test
    fun anEmptyEmailIsRefused() {
        existingAccount()
        val form = memberEmailForm()
        form.enter("", PASSWORD)
        assertFalse(form.requireView().findViewById<View>(R.id.btn_log_in).isEnabled)
        assertNull(auth.currentUser)
    }

    @Test
    fun resetPasswordSendsTheResetForAKnownAddress() {
        existingAccount()
        val form = memberEmailForm()
        form.requireView().findViewById<View>(R.id.tv_forget_password).performClick()
        program.settle(1_000)
        val reset = form.parentFragmentManager.findFragmentByTag("ForgotPasswordFragment") as FragmentResetPassword
        reset.requireView().findViewById<EditText>(R.id.etv_email).setText(EMAIL)
        tap(reset.requireView().findViewById(R.id.btn_submit))
        assertTrue(reset.linkSent)
        assertEquals(reset.getString(R.string.reset_link_sent_instruction),
            reset.requireView().findViewById<TextView>(R.id.tv_description).text.toString())
    }

    @Test
    fun theGuestUpgradesToAnEmailAccountFromHome() {
        val home = program.startAtHome()
        val guest = auth.uid
        val account = accountTab(home)
        val embedded = account.childFragmentManager.fragments.single { it is AuthMethodsFragment }
        tap(embedded.requireView().findViewById(R.id.btn_sign_in_email))
        val form = home.supportFragmentManager.findFragmentByTag("AuthMethodsFragment")!!
        form.enter(EMAIL, PASSWORD)
        assertEquals(guest to EMAIL, auth.uid to auth.currentUser?.email)
    }

    @Test
    fun deletingTheAccountFromHomeSignsOutAndStartsAnew() {
        val home = program.startAtHome()
        tap(accountTab(home).binding.ivAccountDetailsBtn)
        val details = home.supportFragmentManager.findFragmentByTag("FragmentAccountDetails")!!
        tap(details.requireView().findViewById(R.id.tv_account_details_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        program.settle(2_000)
        assertNull(auth.currentUser)
        assertEquals(ProcessPhoenix::class.java.name, shadowOf(program.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun offlineTheGuestTapShowsTheNoInternetDialog() {
        val signIn = program.start() as FragmentActivity
        shadowOf(program.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        tap(signIn.findViewById(R.id.btn_sign_in_guest))
        val landing = signIn.supportFragmentManager.findFragmentById(R.id.signIn_fragment_container)!!
        assertNotNull(landing.childFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG"))
        assertNull(auth.currentUser)
    }

    @Test
    fun aFailedSignUpIsRetriedAndSetsTheUserUp() {
        val signIn = program.start()
        val manager = program.app.getSystemService(ConnectivityManager::class.java)
        val connected = manager.activeNetworkInfo
        val network = shadowOf(manager)
        // The guest is signed in, then the network drops before the user's setup is asked for.
        signIn.findViewById<View>(R.id.btn_sign_in_guest).performClick()
        network.setActiveNetworkInfo(null)
        program.settle(2_000)
        // Home finds the failed setup (no launch reaches it without the user's document: the splash sets the user up).
        val failed = program.follow(program.launch(Intent(program.app, HomeActivity::class.java)))
        assertTrue(failed is SignUpFailedActivity)
        network.setActiveNetworkInfo(connected)
        val dialog = (failed as FragmentActivity).supportFragmentManager.findFragmentByTag("SIGNUP_FAILED_DIALOG") as DialogFragment
        dialog.requireDialog().findViewById<View>(R.id.btn_show).performClick()
        assertTrue(program.follow(failed) is RitualFlowActivity)
        val users = FirebaseFirestore.getInstance().collection("users").whereEqualTo("uid", auth.uid).get().result
        assertEquals(1, users.size())
    }

    /** A member's email account, made earlier and signed out of. */
    private fun existingAccount() {
        auth.createUserWithEmailAndPassword(EMAIL, PASSWORD)
        auth.signOut()
    }

    /** The email and password form of member sign-in, from the launcher. */
    private fun memberEmailForm(): Fragment {
        val signIn = program.start() as FragmentActivity
        signIn.findViewById<View>(R.id.tv_member_sign_in).performClick()
        program.settle(1_000)
        val methods = signIn.supportFragmentManager.findFragmentById(R.id.signIn_fragment_container)!!
        tap(methods.requireView().findViewById(R.id.btn_sign_in_email))
        return signIn.supportFragmentManager.findFragmentById(R.id.signIn_fragment_container)!!
    }

    private fun accountTab(home: HomeActivity): FragmentAccountHome {
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_profile
        program.settle(1_000)
        return home.supportFragmentManager.findFragmentByTag("FragmentAccountHome") as FragmentAccountHome
    }

    private fun Fragment.enter(email: String, password: String) {
        requireView().findViewById<EditText>(R.id.etv_email).setText(email)
        requireView().findViewById<EditText>(R.id.etv_password).setText(password)
        tap(requireView().findViewById(R.id.btn_log_in))
    }

    /** A tap: a disabled view takes none. */
    private fun tap(view: View) {
        if (view.isEnabled) view.performClick()
        program.settle(1_000)
    }

    private companion object {
        const val EMAIL = "member@example.com"
        const val PASSWORD = "right-pass"
    }
}

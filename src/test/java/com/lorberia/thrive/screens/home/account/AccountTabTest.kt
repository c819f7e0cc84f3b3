/*
 * Robolectric tests that start a signed-in user at Home through ProgramRule, open the Account tab
 * and use its rows by clicking views and then settling the main looper. Each test checks the
 * outcome where a user or a restart would meet it: texts on screen, SharedPrefManager values,
 * Firestore and FirebaseAuth state read back through Task results, or the Intent the shadow
 * application recorded as started. The helpers share the `home` field, so openAccountTab must run
 * before `account`, `shown` or `tap` are used. The dark mode test reassigns `home` after the theme
 * change recreates the activity.
 */
package com.lorberia.thrive.screens.home.account

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.firestore.FirebaseFirestore
import com.google.android.gms.tasks.Task
import com.lorberia.thrive.common.ui.view.AtomSwitch
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.WebViewActivity
import com.lorberia.thrive.screens.community.FragmentDiscordCommunity
import com.lorberia.thrive.screens.contribution.ContributionActivity
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.openTab
import com.lorberia.thrive.screens.issue.fragment.FragmentReportIssue
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountTabTest {
    @get:Rule
    val program = ProgramRule()

    private lateinit var home: HomeActivity
    /**
     * Looked up again on every read rather than cached, so after `home` is reassigned it finds the
     * fragment on the new activity; the cast fails if no fragment carries that tag.
     */
    private val account get() = home.supportFragmentManager.findFragmentByTag("FragmentAccountHome") as FragmentAccountHome

    /** A signed-in user at Home, on the Account tab. */
    private fun openAccountTab() {
        home = program.startAtHome(firstTaskDone = true)
        program.openTab(home, R.id.action_profile)
    }

    /**
     * Clicks, lets posted work run, then takes the next Intent recorded as started on the
     * application, or null if there is none. Robolectric removes that Intent from its queue, so
     * taps made one after another each get their own Intent. Callers apply `!!`, so a row that
     * starts nothing fails the test at that point.
     */
    private fun tap(view: View): Intent? {
        view.performClick()
        program.settle()
        return shadowOf(program.app).nextStartedActivity
    }

    /**
     * Collects AtomSwitch views depth-first in child order; it does not look inside an AtomSwitch,
     * and any other leaf view adds nothing.
     */
    private fun switches(view: View): List<AtomSwitch> = when (view) {
        is AtomSwitch -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** [task]'s result, once the main looper (where the stand-ins answer) has run until it completes. */
    private fun <T> done(task: Task<T>): T {
        // Task.result throws if the task failed, so a failed Firestore or Auth call fails the test
        // here rather than returning null.
        program.settleUntil { task.isComplete }
        return task.result
    }

    /**
     * single() throws unless exactly one attached fragment of type F exists, so a missing or
     * duplicated screen fails the test.
     */
    private inline fun <reified F : Fragment> shown(): F =
        home.supportFragmentManager.fragments.filterIsInstance<F>().single()

    @Test
    fun accountTabShowsTheFreeStateAndItsRows() {
        openAccountTab()
        val texts = program.texts(home)
        // A new user's dark mode is off (nothing stored reads as disabled).
        assertTrue(texts.toString(), texts.containsAll(listOf("Account details", "Dark mode", "OFF", "Meditation time", "Report an issue",
            "Join the community", "Rate the app", "Terms of service", "Privacy policy", "Habit Journal")))
        // Only the prefix is checked, because the number after it comes from the build.
        assertTrue(texts.any { it.startsWith("Version ") })
        // Free: no Plus card, and no row to the subscription's details.
        assertEquals(View.GONE, account.binding.plusCard.visibility)
        // Both the card and the row must be GONE for a user without Plus.
        assertEquals(View.GONE, account.binding.llSubscriptionDetail.visibility)
    }

    @Test
    fun darkModeChoiceSwitchesTheThemeAndIsKept() {
        openAccountTab()
        account.binding.llDarkModeStatus.performClick()
        program.settle()
        // The dialog is attached to the Account fragment's child manager, not to Home's, so it is
        // looked up there by its tag.
        val dialog = account.childFragmentManager.findFragmentByTag("darkModeDialog") as DarkModeDialog
        dialog.requireView().findViewById<RadioButton>(R.id.button_on).performClick()
        program.settle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The theme switch recreates Home: the Account tab is read on the new activity.
        home = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
            .filterIsInstance<HomeActivity>().single()
        // The `account` getter now resolves against the recreated Home, so this reads the new
        // screen and not the destroyed one.
        assertEquals("ON", account.binding.darkModeStatus.text.toString())
        // What a restart reads back.
        assertEquals(true, SharedPrefManager(program.app).darkModeStatus)
    }

    @Test
    fun newDisplayNameIsSavedAndAnEmptyOneRefused() {
        openAccountTab()
        account.binding.ivAccountDetailsBtn.performClick()
        program.settle()
        home.findViewById<View>(R.id.tv_account_details_name).performClick()
        program.settle()
        val edit = shown<FragmentEditName>()
        val name = edit.requireView().findViewById<EditText>(R.id.et_name)
        val save = edit.requireView().findViewById<View>(R.id.btn_edit_name_save)
        // A name made only of spaces must be refused: the stored name stays empty, as it is for a
        // new user.
        name.setText("   ")
        save.performClick()
        program.settle()
        assertEquals("", SharedPrefManager.getInstance().userName)

        name.setText("Ada")
        save.performClick()
        program.settle()
        assertEquals("Ada", SharedPrefManager.getInstance().userName)
        // The user document is found by uid; single() also checks that saving did not create a
        // second document.
        val user = done(FirebaseFirestore.getInstance().collection("users")
            .whereEqualTo("uid", FirebaseAuth.getInstance().uid).get()).documents.single()
        assertEquals("Ada", user.getString("name"))
        // The new name must also appear on screen, not only in storage.
        assertTrue(program.texts(home).contains("Ada"))
    }

    @Test
    fun deletedAccountNoLongerSignsIn() {
        openAccountTab()
        // Linking an email and password to the current user lets the test try to sign in again
        // once the account is deleted; done() waits for the link to finish.
        done(FirebaseAuth.getInstance().currentUser!!.linkWithCredential(EmailAuthProvider.getCredential("ada@example.com", "secret1")))
        account.binding.ivAccountDetailsBtn.performClick()
        program.settle()
        home.findViewById<View>(R.id.tv_account_details_delete).performClick()
        program.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deletion is complete when the current user is signed out (uid becomes null).
        program.settleUntil { FirebaseAuth.getInstance().uid == null }
        // Signing in again with the linked credentials must fail with
        // FirebaseAuthInvalidUserException, which shows the account is gone on the server and not
        // just signed out.
        val signIn = FirebaseAuth.getInstance().signInWithEmailAndPassword("ada@example.com", "secret1")
        program.settleUntil { signIn.isComplete }
        assertTrue(signIn.exception is FirebaseAuthInvalidUserException)
    }

    @Test
    fun preferredMeditationTimeIsSaved() {
        openAccountTab()
        account.binding.ivDayStartBtn.performClick()
        program.settle()
        // The picker is a child dialog of the Account fragment, found by its tag.
        val picker = account.childFragmentManager.findFragmentByTag("DialogPrefTimePicker") as DialogPrefTimePicker
        picker.binding.timePicker.hour = 7
        picker.binding.timePicker.minute = 30
        picker.binding.btnContinue.performClick()
        program.settle()
        // For hour 7 and minute 30 the stored string is "7:30", with no leading zero on the hour.
        assertEquals("7:30", SharedPrefManager.getInstance().getString("USER_DAY_START_TIME"))
    }

    @Test
    fun reportIsSentAndStored() {
        openAccountTab()
        account.binding.ivReportIssueBtn.performClick()
        program.settle()
        val report = shown<FragmentReportIssue>().requireView()
        report.findViewById<EditText>(R.id.et_issue_description).setText("The timer stops")
        report.findViewById<View>(R.id.btn_submit_issue).performClick()
        program.settle()
        // The whole collection is read without a filter, so the one-item list also shows that
        // exactly one report was written.
        val issues = done(FirebaseFirestore.getInstance().collection("issues").get()).documents
        // Each stored report keeps the text under "issueDescription".
        assertEquals(listOf("The timer stops"), issues.map { it.getString("issueDescription") })
        assertEquals(FirebaseAuth.getInstance().uid, issues.single().getString("uid"))
    }

    @Test
    fun communityRowOpensTheDiscordCard() {
        openAccountTab()
        account.binding.ivJoinDiscord.performClick()
        program.settle()
        // The card's join button must start an activity; only its VIEW action is checked.
        val invite = tap(shown<FragmentDiscordCommunity>().requireView().findViewById(R.id.join_discord_btn))!!
        assertEquals(Intent.ACTION_VIEW, invite.action)
    }

    @Test
    fun featureRequestRowOpensTheBoard() {
        openAccountTab()
        val web = tap(account.binding.ivFeatureRequestBtn)!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The address travels in the "KEY_INTENT_URL" extra and must match exactly.
        assertEquals("https://feedback.brand-site.example/", web.getStringExtra("KEY_INTENT_URL"))
    }

    @Test
    fun webRowsOpenTheWebScreenWithTheirAddresses() {
        openAccountTab()
        val b = account.binding
        // The rows are tapped in order and each must start WebViewActivity; the addresses are
        // collected in the same order for the single comparison below.
        val urls = listOf(b.ivAccountTncBtn, b.ivAccountPpBtn, b.ivHiringBtn, b.ivChatBtn).map { row ->
            tap(row)!!.also { assertEquals(WebViewActivity::class.java.name, it.component!!.className) }
                .getStringExtra("KEY_INTENT_URL")
        }
        assertEquals(listOf(Utils.termsOfServiceUrl, Utils.privacyPolicyUrl,
            "https://www.brand-site.example/careers", "https://calendly.com/"), urls)
        // Opening the web screen with the terms address must not make it finish right away.
        val screen = program.launch(Intent(program.app, WebViewActivity::class.java).putExtra("KEY_INTENT_URL", urls[0]))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun rateFollowAndOtherAppsRowsFireTheirIntents() {
        openAccountTab()
        val b = account.binding
        // getChildAt(0) is the first item the list has laid out; if the list has no children yet,
        // findViewById is called on null and the test fails.
        val otherApp = (b.rvOtherAtomApps as RecyclerView).getChildAt(0).findViewById<View>(R.id.ll_other_atom_app_container)
        // Each tap must start an activity; only the data URI of each Intent is compared.
        val uris = listOf(b.ivRateBtn, b.ivFollowUs, otherApp).map { tap(it)!!.data }
        assertEquals(listOf(Uri.parse("https://play.google.com/store/apps/details?id=com.atom.habit.meditation.mood"),
            Uri.parse("https://www.instagram.com/example.app"),
            Uri.parse("https://play.google.com/store/apps/details?id=com.example.habitjournal")), uris)
    }

    @Test
    fun addWidgetStepsPageThrough() {
        openAccountTab()
        account.binding.ivAddWidgetBtn.performClick()
        program.settle()
        val sheet = shown<AddWidgetBottomSheetFragment>()
        sheet.requireView().findViewById<View>(R.id.btn_add_widget).performClick()
        program.settle()
        val steps = sheet.childFragmentManager.fragments.filterIsInstance<AddWidgetStepFragment>().single()
        // Three taps on next, settling after each.
        repeat(3) {
            steps.requireView().findViewById<View>(R.id.btn_nxt_step).performClick()
            program.settle()
        }
        // After those three taps the step index must be 4.
        assertEquals(4, steps.stepIndex)
        steps.requireView().findViewById<View>(R.id.btn_nxt_step).performClick()
        program.settle()
        // One more tap past that step must remove the whole sheet, not just the steps fragment.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun contributionOpensFromAccountWithItsOptions() {
        openAccountTab()
        val intent = tap(account.binding.ivDonateBtn)!!
        assertEquals(ContributionActivity::class.java.name, intent.component!!.className)
        // The recorded Intent is launched as is, to check that the screen it opens shows the
        // contribution options.
        val screen = program.launch(intent)
        program.settle()
        assertTrue(program.texts(screen).containsAll(listOf("Support Thrive", "Select Amount")))
    }

    @Test
    fun featureFlagsScreenListsItsFlags() {
        openAccountTab()
        // The flags screen has no row on the tab; Home's showFragment opens it by tag in the
        // fl_home container.
        home.showFragment(R.id.fl_home, true, "FragmentFeatureFlags", false)
        program.settle()
        val flags = shown<FragmentFeatureFlags>()
        assertTrue(program.texts(home).contains("Alarm"))
        flags.binding.ivBackButton.performClick()
        program.settle()
        // Its back button must remove the screen from Home's fragments.
        assertTrue(home.supportFragmentManager.fragments.none { it is FragmentFeatureFlags })
    }
}

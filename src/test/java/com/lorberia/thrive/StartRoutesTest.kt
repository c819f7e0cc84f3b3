package com.lorberia.thrive

import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.screens.MigrationActivity
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.signin.SignInActivity
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartRoutesTest {
    @get:Rule
    val program = ProgramRule()

    private val launcher get() = program.app.packageManager.getLaunchIntentForPackage(program.app.packageName)!!

    @Test
    fun newInstallReachesSignIn() {
        val screen = program.start()
        assertTrue(screen is SignInActivity)
        assertTrue(program.texts(screen).toString(), "Continue as guest" in program.texts(screen))
    }

    @Test
    fun signedInUserWhoFinishedOnboardingReachesHome() {
        val home = program.startAtHome()
        assertTrue(home is HomeActivity && !home.isFinishing)
    }

    @Test
    fun resetExtraReachesMigration() {
        FirebaseAuth.getInstance().signInAnonymously()
        val screen = program.start(launcher.putExtra("com.lorberia.thrive.KEY_RESET", true))
        assertTrue(screen is MigrationActivity)
    }

    @Test
    fun networkOffShowsTheNoInternetDialog() {
        // A signed-in user past the reminders migration, whose data is not on this device.
        FirebaseAuth.getInstance().signInAnonymously()
        SharedPrefManager.getInstance().saveBoolean("MIGRATED_TO_MULTIPLE_REMINDERS", true)
        shadowOf(program.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val screen = program.start() as FragmentActivity
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG"))
    }
}

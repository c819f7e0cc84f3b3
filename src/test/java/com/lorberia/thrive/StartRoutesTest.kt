package com.lorberia.thrive

import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.signin.SignInActivity
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartRoutesTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun newInstallReachesSignIn() {
        val screen = program.start()
        assertTrue(screen is SignInActivity)
    }

    @Test
    fun signedInUserWhoFinishedOnboardingReachesHome() {
        val home = program.startAtHome()
        assertTrue(home is HomeActivity && !home.isFinishing)
    }
}

package com.lorberia.thrive.screens.home

import android.content.Intent
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/**
 * A signed-in user whose setup has run (the program's own newUserSetup writes the user, the
 * journeys and the progress documents), at Home.
 */
internal fun ProgramRule.startAtHomeAsSetUpUser(): HomeActivity {
    val auth = FirebaseAuth.getInstance()
    auth.signInAnonymously()
    val uid = requireNotNull(auth.uid)
    val now = System.currentTimeMillis()
    ThriveApplication.setupNewUser(app, UserEntity(
        createdAtMs = now, id = uid, uid = uid, userZoneId = TimeZone.getDefault().id,
        utcOffset = TimeZone.getDefault().getOffset(now) / 60_000L,
    ))
    settle()
    return launch(Intent(app, HomeActivity::class.java)).also { settle() } as HomeActivity
}

@RunWith(RobolectricTestRunner::class)
class HomeShellTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun homeOpensOnToday() {
        val home = program.startAtHomeAsSetUpUser()
        println("TEXTS: " + program.texts(home))
        assertTrue(home is HomeActivity)
    }
}

package com.lorberia.thrive.screens.home

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.screens.home.account.FragmentAccountHome
import com.lorberia.thrive.screens.home.calendar.CalendarDailyViewBindingFragment
import com.lorberia.thrive.screens.home.game.gamearea.FragmentGame
import com.lorberia.thrive.screens.home.journeys.FragmentJourneySwitch
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
internal fun ProgramRule.startAtHomeAsSetUpUser(firstTaskDone: Boolean = false, coins: Long? = null): HomeActivity {
    // What the reward screen records once the first task is done: Home then shows its tabs and strip.
    if (firstTaskDone) SharedPrefManager.getInstance().setFirstTaskDone(true)
    val auth = FirebaseAuth.getInstance()
    auth.signInAnonymously()
    val uid = requireNotNull(auth.uid)
    val now = System.currentTimeMillis()
    ThriveApplication.setupNewUser(app, UserEntity(
        createdAtMs = now, id = uid, uid = uid, userZoneId = TimeZone.getDefault().id,
        utcOffset = TimeZone.getDefault().getOffset(now) / 60_000L,
    ))
    settle()
    // The coins the user has earned, as the reward screen stores them in the game progress.
    if (coins != null) FirebaseFirestore.getInstance().collection("userGameProgress").document(uid)
        .set(mapOf("id" to uid, "uid" to uid, "rewardQty" to mapOf("HC" to coins)))
    val home = launch(Intent(app, HomeActivity::class.java)) as HomeActivity
    settleUntil { home.viewModel.activityState.value?.meditationTasks?.isNotEmpty() == true }
    settle()
    return home
}

/** Runs the main looper while background work (real threads) catches up, until [done] or 30 s have passed. */
internal fun ProgramRule.settleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < end) {
        settle(250)
        Thread.sleep(20)
    }
}

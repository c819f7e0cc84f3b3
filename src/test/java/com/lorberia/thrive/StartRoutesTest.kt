/*
 * Covers the routes the app takes at start, driven through ProgramRule. Each test seeds Firebase,
 * SharedPrefManager or the system services, then starts the app and checks where it lands or what
 * it wrote. The two migration tests start through the launcher so that MigrationActivity runs,
 * then expect a ProcessPhoenix restart. They check the data the migration left in Firestore, the
 * local store and preferences. The time-zone test changes the JVM default zone and puts the
 * original back in finally.
 */
package com.lorberia.thrive

import android.content.Intent
import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.favorites.UserFavoriteEntity
import com.lorberia.thrive.data.source.local.UserFavouritesLocalDataSource
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.ritual.UserReminder
import com.lorberia.thrive.screens.MigrationActivity
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.signin.SignInActivity
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class StartRoutesTest {
    @get:Rule
    val program = ProgramRule()

    /**
     * A getter, so every use builds a fresh launch intent and extras put on one use do not carry
     * into another.
     */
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

    /** Starts [intent] as the launcher does and opens the migration it leads to; fails unless the migration then asks for a restart. */
    private fun migrateAndRestart(intent: Intent) {
        program.launch(intent)
        assertTrue(program.launch(program.started(MigrationActivity::class.java)) is MigrationActivity)
        program.started(ProcessPhoenix::class.java)
    }

    @Test
    fun resetExtraReplacesTheLocalDataWithTheServersAndRestarts() {
        program.startAtHome()
        val uid = FirebaseAuth.getInstance().uid!!
        val favourites = UserFavouritesLocalDataSource()
        runBlocking { favourites.saveUserFav(uid, UserFavoriteEntity(uid, "fav_$uid")) }
        // The local favourite must exist before the reset, so the later check proves it was
        // replaced rather than never saved.
        assertTrue(runBlocking { favourites.getUserFavorite(uid).first() } is Result.Success)
        // The server copy has a different id, "fav_server", so the id read after the restart shows
        // which source won.
        FirebaseFirestore.getInstance().collection("userFavorites").document("fav_server").set(mapOf("id" to "fav_server", "uid" to uid))
        migrateAndRestart(launcher.putExtra("com.lorberia.thrive.KEY_RESET", true))
        // The local favourites are dropped and the server's loaded in their place.
        assertEquals("fav_server", (runBlocking { favourites.getUserFavorite(uid).first() } as Result.Success).data.id)
        // The default passed is true, so this passes only if the flag was actually stored as
        // false.
        assertFalse(SharedPrefManager.getInstance().preferences.getBoolean("SHOULD_RESET_LOCAL", true))
    }

    @Test
    fun notificationCodeMigrationGivesEachReminderItsOwnCodeAndRestarts() {
        val reminders = FirebaseFirestore.getInstance().collection("userReminders")
        // Both reminders are stored with notificationCode 0, the clash the migration must resolve.
        program.startAtHome { uid ->
            for (id in listOf("r1", "r2")) reminders.document(id).set(mapOf("id" to id, "uid" to uid, "hour" to 7, "min" to 0, "notificationCode" to 0))
        }
        // Set to false after reaching Home, so that the next start from the launcher has to run
        // the reminders migration.
        SharedPrefManager.getInstance().saveBoolean("MIGRATED_TO_MULTIPLE_REMINDERS", false)
        migrateAndRestart(launcher)
        // Compared as a set so the order Firestore returns the documents in does not matter; the
        // two codes must be 1 and 2.
        assertEquals(setOf(1L, 2L), reminders.get().result.documents.map { it.getLong("notificationCode") }.toSet())
        assertTrue(SharedPrefManager.getInstance().preferences.getBoolean("MIGRATED_TO_MULTIPLE_REMINDERS", false))
    }

    @Test
    fun aNewTimeZoneAtStartMovesTheUserOffsetAndTheRemindersToIt() {
        val reminders = FirebaseFirestore.getInstance().collection("userReminders")
        // The reminder is stored as if set in the current zone: getOffset gives milliseconds, and
        // dividing by 60_000 turns them into the minutes offset that minutesUntilReminder takes.
        program.startAtHome { uid ->
            reminders.document("r1").set(mapOf("id" to "r1", "uid" to uid, "hour" to 7, "min" to 0,
                "userZoneId" to Utils.getDefaultTimeZoneId(), "minuteOffsetUTC" to Utils.minutesUntilReminder(UserReminder(hour = 7, min = 0), TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000L)))
        }
        // The default zone belongs to the whole JVM, so the original is kept and restored in
        // finally.
        val zone = TimeZone.getDefault()
        try {
            // The user travels to India (UTC+5:30) and opens the app again.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
            program.start()
            // Waits for the reminder's zone id to change, the last write the new start makes,
            // before the offsets are read.
            program.settleUntil { reminders.document("r1").get().result.getString("userZoneId") == "Asia/Kolkata" }
            // Asia/Kolkata is 5 × 60 + 30 = 330 minutes ahead of UTC.
            assertEquals(330L, SharedPrefManager.getInstance().getLong("PREF_UTC_OFFSET", 0L))
            // A 7:00 reminder at UTC+5:30 falls at 01:30 UTC: 420 − 330 = 90 minutes.
            assertEquals(90L, reminders.document("r1").get().result.getLong("minuteOffsetUTC"))
        } finally {
            TimeZone.setDefault(zone)
            Utils.getDefaultTimeZoneId()
        }
    }

    @Test
    fun networkOffShowsTheNoInternetDialog() {
        // A signed-in user past the reminders migration, whose data is not on this device.
        FirebaseAuth.getInstance().signInAnonymously()
        // Marked as migrated so that the start does not branch into the reminders migration first.
        SharedPrefManager.getInstance().saveBoolean("MIGRATED_TO_MULTIPLE_REMINDERS", true)
        // A null active network makes the device look offline to ConnectivityManager.
        shadowOf(program.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val screen = program.start() as FragmentActivity
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG"))
    }
}

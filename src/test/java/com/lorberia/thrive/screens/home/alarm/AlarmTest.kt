/*
 * Robolectric tests, with native graphics, for the meditation alarm: it is set from the Account
 * tab with a picture of the meditation spot, stored, scheduled, fired on a locked phone, and
 * dismissed by photographing the spot again. ImagePHash compares the two pictures. Pictures are
 * drawn as bitmaps, a fill colour with white rectangles, and written as JPEG files where the app
 * reads them. Camera results are passed in directly: through receiveResult for the editor
 * activity, or through PhotoSavedCallback on the capture fragment's camera executor. CameraHost
 * supplies cameras and image decoding and is shut down after each test.
 */
package com.lorberia.thrive.screens.home.alarm

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.KeyguardManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.widget.TimePicker
import androidx.camera.core.ImageCapture
import androidx.fragment.app.FragmentActivity
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.openTab
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Calendar

/**
 * Native graphics let bitmaps be drawn, compressed and decoded for real, so the hash sees actual
 * pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the spot pictures are decoded and shown
@Config(shadows = [CameraHost.DecodingMediaImages::class])
class AlarmTest {
    @get:Rule
    val program = ProgramRule()

    private val app get() = program.app
    /**
     * The saved picture lives under filesDir, in a folder named from app_name followed by
     * "_Alarms".
     */
    private val spotFile get() = File(app.filesDir, "${app.getString(R.string.app_name)}_Alarms/meditation_alarm_image.jpg")

    /**
     * A signed-in user at Home; camera and overlay allowed, as the user grants them; the phone's cameras; the alarm
     * feature's remote flag on (the Account tab shows the alarm row only then), as a fetched config would turn it on.
     */
    private fun home(): HomeActivity = program.startAtHome(firstTaskDone = true, before = {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowSettings.setCanDrawOverlays(true)
        CameraHost.addCameras(app)
        val config = FirebaseRemoteConfig.getInstance()
        program.settleUntil { config.all.isNotEmpty() }
        config.setDefaultsAsync(config.all.mapValues { it.value.asString() } + ("ENABLE_ALARM_FEATURE_FLAG" to "true"))
        program.settleUntil { config.getBoolean("ENABLE_ALARM_FEATURE_FLAG") }
    })

    /** The Account tab's alarm row, tapped. */
    private fun openAlarmRow(home: HomeActivity) {
        program.openTab(home, R.id.action_profile)
        // The row shows only once the remote flag has been read, so the test waits for it to show
        // before tapping.
        program.settleUntil { home.findViewById<View>(R.id.iv_alarm_btn)?.isShown == true }
        assertTrue("the alarm row shows", home.findViewById<View>(R.id.iv_alarm_btn).isShown)
        home.findViewById<View>(R.id.iv_alarm_btn).performClick()
        program.settle()
    }

    /** The saved spot: a white block on grey; seen again slightly moved; another spot: white stripes on orange. */
    private val spot = Color.DKGRAY to listOf(floatArrayOf(40f, 60f, 160f, 260f))
    /**
     * The same block moved 10 px right and 6 px down: (40, 60, 160, 260) becomes (50, 66, 170,
     * 266).
     */
    private val spotAgain = Color.DKGRAY to listOf(floatArrayOf(50f, 66f, 170f, 266f))
    /**
     * Four stripes, each 20 px high and the full 320 px wide, starting at y = 0, 80, 160 and 240.
     */
    private val otherSpot = Color.rgb(200, 120, 0) to (0 until 320 step 80).map { floatArrayOf(0f, it.toFloat(), 320f, it + 20f) }

    /**
     * 320 × 320 ARGB_8888; each FloatArray holds left, top, right and bottom for drawRect.
     */
    private fun bitmap(scene: Pair<Int, List<FloatArray>>): Bitmap =
        Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).also { bitmap ->
            Canvas(bitmap).apply {
                drawColor(scene.first)
                scene.second.forEach { drawRect(it[0], it[1], it[2], it[3], Paint().apply { color = Color.WHITE }) }
            }
        }

    private fun picture(file: File, scene: Pair<Int, List<FloatArray>>) {
        // Creates the alarms folder first, since the JPEG cannot be written into a folder that
        // does not exist.
        file.parentFile!!.mkdirs()
        // Quality 95 JPEG, so the hash works on compressed pixels, not on the exact drawing.
        file.outputStream().use { bitmap(scene).compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }

    /** Account tab, alarm row; the spot is photographed (the host's camera writes the picture); 06:30 is saved. */
    private fun setAlarm(home: HomeActivity) {
        openAlarmRow(home)
        program.settleUntil { home.findViewById<View>(R.id.action_button) != null }
        home.findViewById<View>(R.id.action_button).performClick()
        // Takes the Intent that started the spot editor; its result is given back to Home below.
        val editor = program.started(EditMeditationLocationActivity::class.java)
        // The picture is written before the result arrives, because RESULT_OK comes with null data
        // and the app reads the file at spotFile.
        picture(spotFile, spot)
        shadowOf(home).receiveResult(editor, Activity.RESULT_OK, null)
        program.settle()
        // Sets 06:30 on Home's picker before the save tap.
        home.findViewById<TimePicker>(R.id.time_picker).apply { hour = 6; minute = 30 }
        program.settle()
        home.findViewById<View>(R.id.action_button).performClick()
        // The alarm counts as set once it is both stored with hour 6 and scheduled in
        // AlarmManager.
        program.settleUntil {
            SharedPrefManager.getInstance().getAlarm()?.timeHours == 6 &&
                shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.isNotEmpty()
        }
    }

    @Test
    fun alarmIsStoredAndScheduled() {
        val home = home()
        setAlarm(home)
        val kept = SharedPrefManager.getInstance().getAlarm()!!
        assertEquals(6 to 30, kept.timeHours to kept.timeMinutes)
        // The server copy is written in the background.
        val uid = FirebaseAuth.getInstance().uid!!
        // Up to 30 tries, sleeping 100 ms after each miss (about 3 s in all); settling the looper
        // does not wait for a write that runs in the background.
        val stored = (1..30).firstNotNullOfOrNull {
            FirebaseFirestore.getInstance().collection("userAlarms").whereEqualTo("uid", uid).get().result
                .documents.singleOrNull() ?: null.also { Thread.sleep(100) }
        }!!
        assertEquals(6L, stored.getLong("timeHours"))
        assertEquals(30L, stored.getLong("timeMinutes"))
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // The trigger time is read in the local time zone, which is where 6:30 is expected.
        val fires = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(6, fires.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, fires.get(Calendar.MINUTE))
        // A one-day interval makes the alarm repeat daily.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
    }

    /** The alarm fires on a locked phone: the alarm screen over the lock screen, with the alarm sound. */
    private fun fire(home: HomeActivity): AlarmStartMeditationActivity {
        setAlarm(home)
        val alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        // Registers the default alarm sound as 30 000 ms long with no preparation delay, so a
        // MediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, alarmUri), ShadowMediaPlayer.MediaInfo(30_000, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        // Keeps the shadow of every MediaPlayer created after this point.
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, shadow -> players += shadow }
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val alarmManager = shadowOf(app.getSystemService(AlarmManager::class.java))
        // single() checks that setting the alarm scheduled exactly one alarm before it is fired.
        alarmManager.fireAlarm(alarmManager.scheduledAlarms.single())
        val next = program.started(AlarmStartMeditationActivity::class.java)
        // Exactly one player was created, and it is playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        // Launches the alarm screen from the recorded Intent, because Robolectric records a start
        // but does not create the activity.
        return program.launch(next) as AlarmStartMeditationActivity
    }

    @Test
    fun firingAlarmShowsTheAlarmScreenOverTheLockScreenWithItsSound() {
        val screen = fire(home())
        // The screen fills in the time only after it settles, so the test waits for "06:30".
        program.settleUntil { program.texts(screen).contains("06:30") }
        assertTrue(shadowOf(screen).showWhenLocked)
        assertTrue(shadowOf(screen).turnScreenOn)
        assertTrue(program.texts(screen).contains("06:30"))
    }

    @Test
    fun spotIsRetakenFromTheEditScreen() {
        val home = home()
        setAlarm(home)
        // Saving went on to the account details: the alarm row is opened again.
        openAlarmRow(home)
        home.findViewById<View>(R.id.btn_edit).performClick()
        program.settle()
        val edit = program.started(EditMeditationLocationActivity::class.java)
        // This extra set to true opens the editor in edit mode; it defaults to false when missing.
        assertTrue(edit.getBooleanExtra("com.lorberia.thrive.screens.home.alarm.imageUri.edit", false))
        val editor = program.launch(edit) as EditMeditationLocationActivity
        assertEquals(View.VISIBLE, editor.binding.imagePreview.visibility)
        editor.binding.pickAgainButton.performClick()
        // Choosing to take the picture again swaps the preview for the camera view finder, which
        // appears only after the looper settles.
        program.settleUntil { editor.binding.viewFinder.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, editor.binding.viewFinder.visibility)
        assertEquals(View.VISIBLE, editor.binding.chooseMeditationSpotButton.visibility)
    }

    /**
     * Runs after every test, so CameraX does not carry over into the next test.
     */
    @After
    fun dropCameraX() = CameraHost.shutDown()

    /**
     * The fired alarm's dismiss opens the spot capture, its preview and capture bound to the host's front
     * camera. That camera gives CameraX no frames, so the picture the capture button takes, of [scene], is
     * handed on as CameraX hands a saved one: to the capture's callback, on its camera thread.
     */
    private fun photographSpot(scene: Pair<Int, List<FloatArray>>): Pair<AlarmStartMeditationActivity, FragmentCaptureMeditationSpot> {
        val screen = fire(home())
        screen.findViewById<View>(R.id.dismiss_button).performClick()
        lateinit var capture: FragmentCaptureMeditationSpot
        // Waits until the capture fragment exists and is resumed, so its views and camera executor
        // are ready.
        program.settleUntil {
            (screen.supportFragmentManager.findFragmentByTag("FragmentCaptureMeditationSpot") as? FragmentCaptureMeditationSpot)
                ?.takeIf { it.isResumed }?.also { capture = it } != null
        }
        // The new picture goes next to the saved spot, under its own file name.
        val photo = File(spotFile.parentFile, "meditation_spot_capture.jpg").also { picture(it, scene) }
        // get() blocks until the callback has run on the camera thread, where CameraX would call
        // it.
        capture.cameraExecutor.submit {
            PhotoSavedCallback(capture).onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(photo)))
        }.get()
        return screen to capture
    }

    @Test
    fun matchingSpotLeadsToTheAlarmRewardAndTheMeditation() {
        val (screen, _) = photographSpot(spotAgain)
        lateinit var reward: FragmentAlarmReward
        program.settleUntil {
            (screen.supportFragmentManager.findFragmentByTag("FragmentAlarmReward") as? FragmentAlarmReward)
                ?.takeIf { it.isResumed }?.also { reward = it } != null
        }
        // The alarm's dismiss reward: 30 XP.
        assertEquals("30", reward.binding.totalRewards.text.toString())
        // The reward's button opens the meditation through ContentFlowActivity with a journey task
        // extra, and closes the alarm screen.
        reward.binding.buttonIDidIt.performClick()
        assertTrue(program.started(ContentFlowActivity::class.java).hasExtra("KEY_JOURNEYTASKMODEL"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun otherSpotIsRefusedOnTheCaptureScreen() {
        val (screen, capture) = photographSpot(otherSpot)
        // A failed match shows the "not matched" layout and hides the camera.
        program.settleUntil { capture.binding.layoutImageNotMatch.root.visibility == View.VISIBLE }
        assertEquals(View.GONE, capture.binding.cameraLayout.visibility)
        assertTrue(program.texts(screen).contains(app.getString(R.string.spot_not_matched)))
        // No reward fragment is added when the spot does not match.
        assertEquals(null, screen.supportFragmentManager.findFragmentByTag("FragmentAlarmReward"))
        // Then the camera shows again for another try.
        program.settleUntil { capture.binding.cameraLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, capture.binding.layoutImageNotMatch.root.visibility)
    }

    @Test
    fun hashOfTheSameSpotAgreesInMostPlaces() {
        fun hash(scene: Pair<Int, List<FloatArray>>) = ImagePHash().calculateHash(bitmap(scene))
        val saved = hash(spot)
        // Counts the positions where the two hash strings have the same character.
        fun agreeing(other: String) = saved.zip(other).count { (a, b) -> a == b }
        // Each hash is a 64-character string.
        assertEquals(64, saved.length)
        // The same drawing hashes the same every time, so all 64 positions agree.
        assertEquals(64, agreeing(hash(spot)))
        // PhotoSavedCallback takes 60% (39 of 64) as the same spot.
        assertTrue(agreeing(hash(spotAgain)) >= 39)
        // The striped orange scene falls below that threshold.
        assertTrue(agreeing(hash(otherSpot)) < 39)
    }
}

/*
 * Drives ContentFlowActivity under Robolectric with the ProgramRule helpers: each test signs a
 * user in at Home, opens a task by id with openArticle, taps through its pages, and then checks
 * what the flow leaves behind. The checks cover the flow's stack of node ids, the views, toasts,
 * Firestore documents and alarms. Navigation is asserted on flowStack, whose first entry is
 * $start. settle and settleUntil let posted work and Firestore callbacks run before each check.
 * The page texts and answers come from the task documents the program loads, except in the paths
 * test, which writes its own task.
 */
package com.lorberia.thrive.screens.content

import android.app.AlarmManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.common.ui.StepProgressBar
import com.lorberia.thrive.common.ui.content.fragment.DialogPlayVideo
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.reward.RewardActivity
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class ContentFlowTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun anArticleGoesForwardAndBackThenItsRewardAddsTheCoinsThatHomeShows() {
        // The uid picks this user's progress document further down.
        val uid = program.signedInAtHome()
        // Home is built before the flow so that its header can be checked again after the reward
        // screen closes.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        program.settle()
        val flow = program.openArticle("task_text")
        assertTrue(program.texts(flow).toString(), "Take a slow breath in, and let it go." in program.texts(flow))
        program.tapAction(flow)
        assertTrue(program.texts(flow).toString(), "Breathe out a little longer than you breathe in." in program.texts(flow))
        // Back from the second page returns to the first, so the two taps below go forward to the
        // second page and then finish into the reward.
        flow.findViewById<View>(R.id.ll_btn_back).performClick()
        program.settle()
        assertTrue(program.texts(flow).toString(), "Take a slow breath in, and let it go." in program.texts(flow))
        program.tapAction(flow)
        program.tapAction(flow)

        val reward = program.next(flow)
        assertTrue(reward.javaClass.name, reward is RewardActivity)
        assertTrue(program.texts(reward).toString(), "+10" in program.texts(reward))
        // 5 coins from signedInAtHome plus the +10 shown on the reward screen gives 15.
        assertEquals(15L, SharedPrefManager.getInstance().gameProgress!!.rewardQty!!["HC"])
        // Excluding a document still at 5 coins makes documents wait until the stored update has
        // landed, rather than returning the seeded copy.
        val progress = program.documents("userGameProgress") { it["uid"] == uid && (it["rewardQty"] as Map<*, *>)["HC"] != 5L }.single()
        assertEquals(15L, ((progress["rewardQty"] as Map<*, *>)["HC"] as Number).toLong())
        // The coin page's Continue goes on from the reward screen.
        reward.findViewById<View>(R.id.btn_continue).performClick()
        program.settle()
        assertTrue(reward.isFinishing)
        // Back at Home once the reward screen closes: its header shows the coins.
        home.pause().resume()
        assertEquals("15", home.get().gameProgressHeader.totalHcText.text.toString())
        assertEquals(View.VISIBLE, home.get().gameProgressHeader.hcCard.visibility)
        home.pause().stop().destroy()
    }

    @Test
    fun aQuizRefusesNoAnswerMarksTheAnswerAndBranchesOnIt() {
        program.signedInAtHome()
        val flow = program.openArticle("task_quiz")
        val quiz = flow.page()
        // Pressing the action with no choice selected keeps the flow on $start and shows the
        // no-option toast.
        quiz.findViewById<View>(R.id.btn_action).performClick()
        program.settle()
        assertEquals(listOf("\$start"), flow.flowStack.toList())
        assertEquals(program.app.getString(R.string.no_option_selected),
            ShadowToast.getLatestToast().view!!.findViewById<android.widget.TextView>(R.id.tv_added_title).text.toString())

        // laidOut gives the list a size so that its rows exist to be clicked.
        val choices = laidOut(quiz.findViewById<RecyclerView>(R.id.rv_choices))
        choices.getChildAt(0).findViewById<View>(R.id.btn_choice).performClick()
        assertTrue(JSONObject(flow.fragments["\$start"]!!.response).getBoolean("isCorrect"))
        // Picking the second choice replaces the first answer, so the response's isCorrect turns
        // false.
        choices.getChildAt(1).findViewById<View>(R.id.btn_choice).performClick()
        assertEquals(false, JSONObject(flow.fragments["\$start"]!!.response).getBoolean("isCorrect"))
        // With the wrong answer held, the action branches to the node named wrong.
        quiz.findViewById<View>(R.id.btn_action).performClick()
        program.settle()
        assertEquals("wrong", flow.flowStack.peek())
        assertTrue(program.texts(flow).toString(), "Not quite: slow breathing calms the body." in program.texts(flow))
    }

    @Test
    fun aVideoPlaysWithItsProgressThenTheFlowGoesOn() {
        program.signedInAtHome()
        // What the device's media framework knows of the clip: a minute long.
        val clip = DataSource.toDataSource(program.app, Uri.parse("android.resource://${program.app.packageName}/0"))
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        // MediaInfo(60_000, 0) gives the clip a duration of 60000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(clip, ShadowMediaPlayer.MediaInfo(60_000, 0))
        val flow = program.openArticle("task_video")
        flow.page().findViewById<View>(R.id.btn_next).performClick()
        // Half a second lets the video dialog attach before it is looked up by its tag.
        program.settle(500)
        val video = flow.supportFragmentManager.findFragmentById(R.id.fragment)!!
            .childFragmentManager.findFragmentByTag("video") as DialogPlayVideo
        // The seek bar's maximum equals the clip's duration in milliseconds.
        assertEquals(60_000, video.seekBar!!.max)
        val player = MediaPlayer().apply { setDataSource(program.app, Uri.parse("android.resource://${program.app.packageName}/0")); prepare() }
        // The video view's prepared listener is invoked directly, with a player prepared on the
        // same clip.
        shadowOf(video.videoView).onPreparedListener.onPrepared(player)
        program.settle(3_000)
        assertTrue(video.videoView.isPlaying)
        // After about three seconds of playback, the elapsed label must read between 00:01 and
        // 00:09.
        assertTrue(video.elapsedTimeView.text.toString(), video.elapsedTimeView.text.matches(Regex("00:0[1-9]")))

        video.dismiss()
        // A tap at 90% of the width is on the forward side of the page.
        program.tapSide(flow.page().findViewById(R.id.sv_container), 0.9f)
        assertTrue(program.next(flow) is RewardActivity)
    }

    @Test
    fun theReminderNodeSetsADailyReminder() {
        // Lets the shadow AlarmManager report that exact alarms may be scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        program.signedInAtHome()
        val flow = program.openArticle("task_reminderTime")
        flow.page().findViewById<View>(R.id.btn_action).performClick()
        program.settle()
        assertEquals("done", flow.flowStack.peek())
        // The alarm is awaited because scheduling happens after the reminder is stored.
        program.settleUntil { shadowOf(program.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.isNotEmpty() }
        // The hour is read as a Number, so a stored Long or Double both compare as 8.0.
        assertEquals(8.0, (program.documents("userReminders").single()["hour"] as Number).toDouble(), 0.0)
        assertEquals(1, shadowOf(program.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
    }

    @Test
    fun theReminderNodeChangesTheUsersReminder() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val uid = program.signedInAtHome()
        // An existing reminder at 20:30 with its own anchor habit is stored before the flow opens.
        FirebaseFirestore.getInstance().collection("userReminders").document("r1").set(mapOf("id" to "r1", "uid" to uid,
            "hour" to 20, "min" to 30, "anchorHabit" to "After I wake up", "location" to "Bedroom", "notificationCode" to 4242))
        val flow = program.openArticle("task_reminderTime")
        flow.page().findViewById<View>(R.id.btn_action).performClick()
        program.settleUntil { shadowOf(program.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.isNotEmpty() }
        val reminder = program.documents("userReminders").single()
        // The single document still has id r1 and its anchor habit, so the node changes that
        // reminder rather than adding a second one.
        assertEquals(listOf("r1", "After I wake up"), listOf(reminder["id"], reminder["anchorHabit"]))
    }

    @Test
    fun theReminderNodeCanBeSkipped() {
        program.signedInAtHome()
        val flow = program.openArticle("task_reminderTime")
        // Skip opens a sheet tagged skip_reminder in the page fragment's child manager, and its
        // button still ends the flow on done.
        flow.page().findViewById<View>(R.id.btn_skip).performClick()
        program.settle()
        val sheet = flow.supportFragmentManager.findFragmentById(R.id.fragment)!!
            .childFragmentManager.findFragmentByTag("skip_reminder")!!
        sheet.requireView().findViewById<View>(R.id.btn_set_reminder).performClick()
        program.settle()
        assertEquals("done", flow.flowStack.peek())
    }

    @Test
    fun favouritingATaskAddsItToTheFavourites() {
        val uid = program.signedInAtHome()
        val flow = program.openArticle("task_text")
        flow.findViewById<View>(R.id.iv_favorite_status).performClick()
        program.settle()
        assertEquals(true, flow.getViewModel().isFavourite.value)
        // The document is matched on its text, since the task id may sit anywhere in its nested
        // maps.
        assertTrue(program.documents("userFavorites") { it.toString().contains("task_text") }.isNotEmpty())
        // The toast's title is the task's title, a newline, and then the added message.
        assertEquals("task_text\nadded to your favorites",
            ShadowToast.getLatestToast().view!!.findViewById<android.widget.TextView>(R.id.tv_added_title).text.toString())
    }

    @Test
    fun theFlowPathsSetTheProgressAndWhereBackGoes() {
        program.signedInAtHome()
        // Builds a text action whose next is the given node id.
        val next = { to: String -> """{"label": "Next", "next": "$to"}""" }
        // ${'$'} puts a literal $ into the raw string, so this action goes to $finish and marks
        // completion.
        val done = """{"label": "Finish", "next": "${'$'}finish", "markCompletion": true, "taskEventType": "COMPLETION"}"""
        // paths holds one path of the three nodes, then an empty list.
        val flowJson = """{"flow": {
            "${'$'}start": {"type": "text", "data": {"content": "One", "actions": [${next("two")}]}},
            "two": {"type": "text", "visible": true, "data": {"content": "Two", "actions": [${next("three")}]}},
            "three": {"type": "text", "data": {"content": "Three", "actions": [$done]}}},
            "paths": [[["${'$'}start", "two", "three"]], []]}"""
        FirebaseFirestore.getInstance().collection("tasks").document("task_paths").set(mapOf("id" to "task_paths",
            "referenceId" to "task_paths", "type" to "ARTICLE", "title" to "Paths", "content" to flowJson))
        // Lets the task write land before the flow loads it.
        program.settle()
        val flow = program.openArticle("task_paths")
        val bar = flow.findViewById<StepProgressBar>(R.id.pb_steps)
        val back = flow.findViewById<View>(R.id.ll_btn_back)
        // The bar counts the path's three nodes and starts on the first.
        assertEquals(1 to 3, bar.step to bar.max)
        program.tapAction(flow)
        assertEquals(2 to 3, bar.step to bar.max)
        // On node two, which states visible: true, the back button is hidden; on node three it
        // shows again.
        assertEquals(View.INVISIBLE, back.visibility)
        program.tapAction(flow)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        program.settle()
        // Back from three pops it, leaving $start and two on the stack and the bar on step 2.
        assertEquals(listOf("\$start", "two"), flow.flowStack.toList())
        assertEquals(2, bar.step)
        // A node that states it is visible is not stepped back from: back there leaves the flow.
        program.tapSide(flow.page().findViewById(R.id.ll_content), 0.1f)
        assertTrue(flow.isFinishing)
    }
}

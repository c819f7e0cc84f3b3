package com.lorberia.thrive.screens.content

import android.content.Intent
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctions
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.SectionVariant
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.models.Voice
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AudioExplore {
    @get:Rule
    val program = ProgramRule()

    private fun user() {
        ShadowLog.stream = System.out; timber.log.Timber.plant(timber.log.Timber.DebugTree())
        val auth = FirebaseAuth.getInstance()
        auth.signInAnonymously()
        val uid = auth.uid!!
        val now = System.currentTimeMillis()
        com.lorberia.thrive.ThriveApplication.setupNewUser(program.app, com.lorberia.thrive.data.entity.user.UserEntity(createdAtMs = now, uid = uid, updatedAtMs = now,
            userZoneId = com.lorberia.thrive.helpers.Utils.getDefaultTimeZoneId()).apply { id = java.util.UUID.randomUUID().toString() })
        program.settle()
        com.lorberia.thrive.store.SharedPrefManager.getInstance().saveBoolean("KEY_IS_ONBOARDING_COMPLETE", true)
    }

    @Test
    fun home() { if (true) return
        user()
        val screen = program.start()
        println("SCREEN: " + screen.javaClass.name)
        program.texts(screen).forEach { println("TEXT: $it") }
    }

    @Test
    fun player() {
        user()
        val task = MeditationTaskModel(durationMin = 5, rank = 2, title = "Morning calm", state = State.CURRENT,
            journeyId = "journey_meditation_1", journeyTitle = "Daily calm", journeySectionId = "journey_meditation_1_section_1",
            journeySectionRank = 1, id = "task_audio",
            variants = listOf(SectionVariant("calm_5", "beginner", "medium", "5min", null, true, true)),
            voices = listOf(Voice("ava", "Ava", "voices/ava", true, true)))
        val intent = Intent(program.app, ContentFlowActivity::class.java)
            .putExtra("KEY_ISREAD", false).putExtra("KEY_ISTODAY", true)
            .putExtra("KEY_JOURNEY", task.journeyId).putExtra("KEY_JOURNEYSECTIONID", task.journeySectionId)
            .putExtra("KEY_JOURNEYSECTIONRANK", task.journeySectionRank)
            .putExtra("KEY_JOURNEYTASKMODEL", task).putExtra("TASK_DAY_OFFSET", 0)
        val screen = program.launch(intent)
        for (i in 0 until 8) {
            program.settle(1000)
            println("SCREEN: " + screen.javaClass.name + " finishing=" + screen.isFinishing + " frags=" + (screen as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments)
            dump(screen.window.decorView, "")
            program.texts(screen).forEach { println("TEXT: $it") }
        }
        println("NEXT: " + org.robolectric.Shadows.shadowOf(program.app).nextStartedActivity)
    }

    private fun dump(v: android.view.View, ind: String) {
        if (v.visibility != android.view.View.VISIBLE) return
        val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val t = (v as? android.widget.TextView)?.text
        if (id != null || !t.isNullOrBlank()) println("V: $ind${v.javaClass.simpleName} $id ${t ?: ""}")
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$ind ")
    }

    @Test
    fun alarm() {
        user()
        org.robolectric.Shadows.shadowOf(program.app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        program.app.sendBroadcast(Intent(program.app, com.lorberia.thrive.service.AlarmReceiver::class.java))
        program.settle(500)
        val next = org.robolectric.Shadows.shadowOf(program.app).nextStartedActivity
        println("ALARM NEXT: $next")
        val screen = program.launch(next) as androidx.fragment.app.FragmentActivity
        program.settle(1000)
        println("ALARM SCREEN: " + screen.supportFragmentManager.fragments + " texts=" + program.texts(screen))
        screen.findViewById<android.view.View>(com.atom.habit.meditation.mood.R.id.dismiss_button).performClick()
        program.settle(3000)
        println("ALARM AFTER: " + screen.supportFragmentManager.fragments + " texts=" + program.texts(screen))
    }
}

package com.lorberia.thrive.screens.ritualsetup

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RitualFlowTest {
    @get:Rule
    val program = ProgramRule()
    private val taps = UserTaps(program)

    @Test
    fun newGuestSetsUpTheRitualAndTriesTheFirstMeditation() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
        val signIn = program.start()
        taps.click(R.id.btn_sign_in_guest)
        println("content: " + kotlinx.coroutines.runBlocking { program.app.getTaskContentUseCase(com.lorberia.thrive.domain.usecase.journey.GetTaskContentUseCase.Params("onboarding_without_anchor_v8")).let { (it as? com.lorberia.thrive.data.Result.Failure)?.exception?.stackTraceToString() ?: it.toString() } })
        println("auth: " + com.google.firebase.auth.FirebaseAuth.getInstance().uid)
        val flow = taps.followNext(signIn)
        println("reached ${flow.javaClass.name} ${taps.texts()}")
        assertTrue(flow is RitualFlowActivity)

        // No goal chosen: refused with a toast.
        taps.click(R.id.btn_next)
        assertEquals(flow.getString(R.string.no_selected_error), (ShadowToast.getLatestToast() as AtomToast).titleView?.text?.toString())

        // Two goals, then ordered: the plan lists them.
        taps.click("Feel calmer"); taps.click("Sleep better"); taps.click(R.id.btn_next)
        println("order ${taps.texts()}")
        taps.click("Sleep better"); taps.click("Feel calmer"); taps.click(R.id.btn_next)
        println("report ${taps.texts()}")
        assertTrue(taps.texts().containsAll(listOf("Your plan", "Sleep better", "Feel calmer")))
        taps.click(R.id.btn_next)

        taps.setReminder("After I wake up", "Bedroom", 7, 30, "Set my reminder")
        println("preview ${taps.texts()}")
        assertTrue("Sleep better" in taps.texts())
        taps.settle(2_000)
        taps.click(R.id.start_btn)
        val meditation = taps.followNext(flow)
        println("after ${meditation.javaClass.name}")
        assertTrue(meditation is ContentFlowActivity)
    }
}

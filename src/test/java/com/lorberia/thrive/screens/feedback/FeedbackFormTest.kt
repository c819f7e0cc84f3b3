/*
 * Fills the course feedback form as a signed-in user and checks what it stores. The form's
 * questions are rows of rv_feedback; the second row has its own chip list, which must be laid out
 * before it can be clicked. After submit, the feedback document for the uid is awaited, and the
 * form is expected to finish.
 */
package com.lorberia.thrive.screens.feedback

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.models.course.Task
import com.lorberia.thrive.screens.content.documents
import com.lorberia.thrive.screens.content.laidOut
import com.lorberia.thrive.screens.content.signedInAtHome
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackFormTest {
    @get:Rule
    val program = ProgramRule()

    /** No screen of the program opens the course form; it is started as its extras say. */
    @Test
    fun theCourseFormIsFilledAndStored() {
        val uid = program.signedInAtHome()
        // The form is given a course task and the form id that the stored document is expected to
        // carry.
        val form = program.launch(Intent(program.app, FeedbackFormActivity::class.java)
            .putExtra("task", Task(id = "course_task", title = "Day 1")).putExtra("formID", "course_feedback"))
        program.settle()
        assertTrue(program.texts(form).toString(), "How was this course?" in program.texts(form))
        val questions = laidOut(form.findViewById<RecyclerView>(R.id.rv_feedback))
        // Rates the first question 4.
        questions.getChildAt(0).findViewById<View>(R.id.rating_4).performClick()
        // The chip list is nested in the second row, so it needs its own layout before its first
        // chip exists.
        laidOut(questions.getChildAt(1).findViewById<RecyclerView>(R.id.rv_chips)).getChildAt(0)
            .findViewById<View>(R.id.chip).performClick()
        form.findViewById<View>(R.id.btn_submit).performClick()
        program.settle()

        val stored = program.documents("feedbacks") { it["uid"] == uid }.single()
        assertEquals("course_feedback", stored["formId"])
        // Each answer is stored as a string: the rating as "4" and the chip as its label.
        assertEquals(listOf("4", "Happy"), (stored["questions"] as List<*>).map { (it as Map<*, *>)["answer"] })
        assertTrue(form.isFinishing)
    }
}

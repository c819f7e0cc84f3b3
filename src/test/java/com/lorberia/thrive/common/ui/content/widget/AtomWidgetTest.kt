/*
 * Checks where the widget's meditate button leads. tapWidget has Robolectric's widget manager
 * create and update an AtomWidget with its layout, clicks the button, and returns the next
 * activity the application started. Each call therefore uses up one started intent. The test taps
 * once while signed out and once after an anonymous sign-in.
 */
package com.lorberia.thrive.common.ui.content.widget

import android.appwidget.AppWidgetManager
import android.view.View
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.SplashScreenActivity
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AtomWidgetTest {
    @get:Rule
    val program = ProgramRule()

    private fun tapWidget(): android.content.Intent {
        // The host adds the widget: it is updated and shows its layout.
        val host = shadowOf(AppWidgetManager.getInstance(program.app))
        // A new widget is created on every call, so the second tap runs against a widget updated
        // after the sign-in.
        val widget = host.getViewFor(host.createWidget(AtomWidget::class.java, R.layout.atom_widget))
        widget.findViewById<View>(R.id.atom_widget_meditate_button).performClick()
        return shadowOf(program.app).nextStartedActivity
    }

    @Test
    fun tapOpensTheSplashWhenSignedOutAndAMeditationWhenSignedIn() {
        // With no user, the tap leads to the splash screen.
        assertEquals(SplashScreenActivity::class.java.name, tapWidget().component!!.className)

        FirebaseAuth.getInstance().signInAnonymously()
        val signedIn = tapWidget()
        assertEquals(ContentFlowActivity::class.java.name, signedIn.component!!.className)
        // The flow is also told it was started from the widget.
        assertEquals(ContentFlowActivity.StartPoint.WIDGET, signedIn.getSerializableExtra("KEY_START_POINT"))
    }
}

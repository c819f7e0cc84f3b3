/*
 * Opens the permissions screen, checks that its rows are labelled in order with a Done button
 * after them, then clicks each row's switch. For each click it reads the activity request the
 * screen started for a result and checks the settings action and request code.
 */
package com.lorberia.thrive.common.permission

import android.app.admin.DevicePolicyManager
import android.content.Intent
import android.provider.Settings
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppPermissionsActivityTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun eachPermissionRowOpensItsSettingsRequest() {
        val screen = program.launch(Intent(program.app, AppPermissionsActivity::class.java))
        program.settle()
        // The whole list of texts is compared, so the order of the rows and the Done button's
        // label are part of what is checked.
        assertEquals(listOf("Display over other apps", "Ignore battery optimisation", "Device admin", "Done"),
            program.texts(screen))
        val rows = screen.findViewById<RecyclerView>(R.id.rv_permissions)
        // Each switch click is expected to start exactly one activity for result; reading
        // nextStartedActivityForResult after every click pairs each request with its row.
        val requests = (0 until rows.childCount).map {
            rows.getChildAt(it).findViewById<android.view.View>(R.id.sw_permission).performClick()
            shadowOf(screen).nextStartedActivityForResult.let { it.intent.action to it.requestCode }
        }
        // Request codes follow row order, 0 to 2; Done has no row in the RecyclerView.
        assertEquals(listOf(Settings.ACTION_MANAGE_OVERLAY_PERMISSION to 0,
            Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS to 1,
            DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN to 2), requests)
    }
}

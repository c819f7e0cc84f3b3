package com.lorberia.thrive.screens.home.game.gamearea

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.atom.habit.meditation.mood.R

/**
 * Tells the user the forest shop can't open on this device's Android version.
 */
class ApiLevelTooLowDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.home_api_level_too_low_title)
            .setMessage(R.string.home_api_level_too_low_message)
            .setPositiveButton(R.string.home_ok, null)
            .create()
}

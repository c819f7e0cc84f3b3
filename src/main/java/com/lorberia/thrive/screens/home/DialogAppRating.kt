package com.lorberia.thrive.screens.home

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.atom.habit.meditation.mood.R

/**
 * Shown after a five-star rating: asks the user to leave the rating on the Play Store and opens
 * the app's listing there (the web listing when no store app is installed).
 */
class DialogAppRating : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.home_rate_title)
            .setMessage(R.string.home_rate_message)
            .setPositiveButton(R.string.home_rate_button) { _, _ -> openStoreListing() }
            .setNegativeButton(R.string.home_not_now, null)
            .create()

    private fun openStoreListing() {
        val packageName = requireContext().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }
}

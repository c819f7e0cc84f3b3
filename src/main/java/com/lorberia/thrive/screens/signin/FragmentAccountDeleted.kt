/*
 * Builds a centered message and a restart button in code; the button calls ProcessPhoenix, which
 * ends the app's process and launches it anew, so no in-memory state carries over.
 */
package com.lorberia.thrive.screens.signin

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.atom.habit.meditation.mood.R
import com.jakewharton.processphoenix.ProcessPhoenix

/**
 * Shown once the account has been deleted. Its button restarts the app, which then starts signed
 * out.
 */
class FragmentAccountDeleted : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 24 dp converted to pixels; at density 2.0 that is 48 px on each side.
        val padding = (24 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            // The root consumes touches, so taps do not reach views drawn beneath this fragment.
            isClickable = true
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                setText(R.string.account_deleted_message)
            })
            addView(Button(context).apply {
                setText(R.string.account_deleted_restart)
                setOnClickListener { ProcessPhoenix.triggerRebirth(requireContext()) }
            })
        }
    }
}

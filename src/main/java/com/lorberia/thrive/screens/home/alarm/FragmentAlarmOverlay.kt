/*
 * Shows the alarm screen: the saved alarm time in 12-hour form and the stored meditation-spot
 * photo, plus a button that closes the host activity and one that navigates to the recents
 * destination. The alarm comes from SharedPrefManager, or from AlarmEntity.getDefault() when none
 * is saved. The photo is read from the same fixed file path that EditMeditationLocationActivity
 * writes. The binding is set in onCreateView and cleared in onDestroy.
 */
package com.lorberia.thrive.screens.home.alarm

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.data.entity.alarm.AlarmEntity
import com.lorberia.thrive.databinding.FragmentAlarmOverlayBinding
import com.lorberia.thrive.store.SharedPrefManager

class FragmentAlarmOverlay : Fragment() {

    private var binding: FragmentAlarmOverlayBinding? = null

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = FragmentAlarmOverlayBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The hour is shown in 12-hour form with no AM/PM: 0 becomes 12, 13 to 23 lose 12, and 1
        // to 12 stay as they are, so 12 shows as 12 and 21 as 9.
        binding?.apply {

            (SharedPrefManager.getInstance().getAlarm() ?: AlarmEntity.getDefault()).let { alarm ->
                val newHour = if (alarm.timeHours == 0) 12
                else if (alarm.timeHours > 12) {
                    alarm.timeHours - 12
                } else alarm.timeHours

                // Both parts are zero-padded to two digits, so hours 21 and minutes 5 show as
                // "09:05".
                val timeText: String =
                    "${if (newHour >= 10) newHour.toString() else "0${newHour}"}:" + "${if (alarm.timeMinutes >= 10) alarm.timeMinutes.toString() else "0${alarm.timeMinutes}"}"
                meditationDuration.text = timeText
            }

            // The file is read each time the view is created, so a newly captured photo appears
            // the next time this screen is shown.
            meditationSpotImage.setImageURI(Uri.fromFile(java.io.File(requireContext().filesDir, "${requireContext().getString(R.string.app_name)}_Alarms/meditation_alarm_image.jpg")))

        }

        // close the alarm screen
        binding?.notTodayButton?.setOnClickListener {
            requireActivity().finish()
        }

        // navigate user to content feed
        binding?.dismissButton?.setOnClickListener {
            // Pops back to fragmentHome, keeping it because inclusive is false, before opening
            // fragmentrecents, so Back from recents returns to home.
            val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.fragmentHome, false).build()
            findNavController().navigate(
                R.id.fragmentrecents, null, navOptions)
        }
    }

}

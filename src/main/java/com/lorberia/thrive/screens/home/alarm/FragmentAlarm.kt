/*
 * Runs the alarm settings screen: three view-model LiveData values switch it between a loading
 * view, an introduction asking for a location, and the alarm form, while the time picker and
 * switch feed every change back through viewModel.updateAlarm so the alarmModel observer rebinds
 * the form. The location editor is reached through a camera-permission check and, on an OK result,
 * the preview is cleared and the model refreshed. scheduleAlarm arms or cancels one daily
 * repeating broadcast to AlarmReceiver. The overlay-permission dialog built in onAttach is held
 * until onDestroy and is dismissed in onResume once overlays are allowed.
 */
package com.lorberia.thrive.screens.home.alarm

import com.atom.habit.meditation.mood.R
import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.lorberia.thrive.common.VMBaseViewBindingFragment
import com.lorberia.thrive.databinding.FragmentAlarmBinding
import com.lorberia.thrive.domain.model.alarm.AlarmModel
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.service.AlarmReceiver
import java.util.Calendar

class FragmentAlarm: VMBaseViewBindingFragment<AlarmViewModel, FragmentAlarmBinding>() {

    companion object {
        /**
         * Used by the observers to switch whole groups of views at once; GONE also removes them
         * from layout.
         */
        fun hideViews(vararg views: View) {
            for (view in views) {
                view.visibility = View.GONE
            }
        }

        fun showViews(vararg views: View) {
            for (view in views) {
                view.visibility = View.VISIBLE
            }
        }
    }

    internal var overlayDialog: DialogOverlayPermission? = null

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAlarmBinding
        get() = FragmentAlarmInflater

    override fun getViewModelClass(): Class<AlarmViewModel> = AlarmViewModel::class.java

    private lateinit var imageActivityResultLauncher: ActivityResultLauncher<Intent>

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The click opens this package's overlay settings page only on API 23+, where that
        // permission is granted at runtime; onResume checks canDrawOverlays when the user comes
        // back.
        val dialog = DialogOverlayPermission()
        dialog.listener = object : DialogOverlayPermission.OnClickListener {
            override fun onClick() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    startActivityForResult(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + requireActivity().packageName)
                        ), 0)
                }
            }
        }
        overlayDialog = dialog

        // Tied to this fragment's lifecycle, so it is removed on destroy; back presses replay
        // ivBackButton's click.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                binding.ivBackButton.performClick()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)

    }

    private lateinit var requestCameraPermissionLauncher: ActivityResultLauncher<String>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // registerForActivityResult must be called while the fragment is being created, so both
        // launchers are set up here.
        requestCameraPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                if (isGranted) {
                    // This re-runs the check, which now passes and opens the editor for a new
                    // location.
                    requestCameraPermission()
                } else {
                    Toast.makeText(requireContext(), "Permission Denied", Toast.LENGTH_SHORT).show()
                }
            }


        imageActivityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // ImageView ignores a URI equal to its current one, so clearing it first lets
                    // the next bind reload the photo file.
                    binding.alarmLocationImage.setImageURI(null)
                    // The location is set: the alarm (the stored one, or a new one at 08:00) is shown.
                    viewModel.updateAlarm()
                }
            }


    }

    override fun onDestroy() {
        super.onDestroy()


        overlayDialog = null
    }

    override fun onResume() {
        super.onResume()

        (requireActivity() as HomeActivity).refreshHomeTabs(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(requireContext())) {
              // An IllegalStateException from dismiss is ignored so onResume carries on.
              try {
                overlayDialog?.dismiss()
            } catch (ex: IllegalStateException) {
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each control gets its own AlarmClickListener, told apart by code 0, 1 or 2; the back
        // callback reaches code 2 through performClick.
        binding.actionButton.setOnClickListener(AlarmClickListener(this, 0))
        binding.btnEdit.setOnClickListener(AlarmClickListener(this, 1))
        binding.ivBackButton.setOnClickListener(AlarmClickListener(this, 2))

        (requireActivity() as HomeActivity).isFinishing
        val viewLifecycleOwner = viewLifecycleOwner

        // Loading state
        viewModel.enabledStateView.observe(viewLifecycleOwner) {
            // Each observer shows actionButton plus its own group and hides the other groups;
            // false or null values are ignored, so the last true or non-null one sets the layout.
            if (it) {
                hideViews(binding.llSetAlarm, binding.viewAlarmDetails, binding.viewIntroduction.root)
                showViews(binding.actionButton, binding.alarmLoading)
            }
        }

        // Introduction shown until a location is set
        viewModel.savingStateView.observe(viewLifecycleOwner) {
            if (it) {
                binding.actionButton.setButtonLabel("Set location")
                hideViews(binding.llSetAlarm, binding.alarmLoading, binding.viewAlarmDetails)
                showViews(binding.actionButton, binding.viewIntroduction.root)

            }
        }

        // Alarm or location set
        viewModel.alarmModel.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.actionButton.setButtonLabel("Save")
                hideViews(binding.alarmLoading, binding.viewIntroduction.root)
                showViews(binding.actionButton, binding.llSetAlarm, binding.viewAlarmDetails)
                bindAlarmModel(it)
            }
        }

        // The picked time and state go into the model, whose observer rebinds the screen.
        binding.timePicker.setOnTimeChangedListener { _, hour, minute ->
            viewModel.updateAlarm(timeHours = hour, timeMinutes = minute)
        }

        // Also fires when bindAlarmModel sets isChecked to a different value, so that change is
        // passed to updateAlarm too.
        binding.alarmSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateAlarm(alarmActive = isChecked)
        }

    }





    /**
     * Both branches build the same PendingIntent (request code 0, same intent to AlarmReceiver),
     * so cancel matches the alarm set before and re-arming replaces it.
     */
    fun scheduleAlarm(enabled: Boolean) {
        val alarmManager = requireActivity().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(requireContext(), AlarmReceiver::class.java)
        // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is passed there
        // and no flag before.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        val pendingIntent = PendingIntent.getBroadcast(requireContext(), 0, intent, flag)
        if (enabled) {
            // With no model loaded yet, enabling schedules the default model's time.
            val alarm = viewModel.alarmModel.value ?: AlarmModel.getDefault()
            val hour =  alarm.timeHours
            val minute = alarm.timeMinutes
//  Create a calendar object set to the alarm time
            val alarmTime = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
            }
// Create a calendar object set to the current time
            val currentTime = Calendar.getInstance().apply {
                set(Calendar.SECOND, 0)
            }
// Compare the alarm time to the current time
            if (currentTime.timeInMillis >= alarmTime.timeInMillis) {
                // Seconds are zeroed on both, so a time at the current minute counts as passed.
                // Example: at 09:30 an 08:00 alarm is earlier today, so it moves to tomorrow
                // 08:00; at 07:15 it stays today.
                alarmTime.add(Calendar.DATE, 1)
            }
// Set the alarm
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.timeInMillis, 24*60*60*1000L, pendingIntent)
        } else {
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * The switch is shown for any model; the picker, location title, edit link and photo preview
     * show only while the alarm is active.
     */
    fun bindAlarmModel(model: AlarmModel) {
        binding.alarmSwitch.visibility = View.VISIBLE
        binding.alarmSwitch.isChecked = model.alarmActive

        if (model.alarmActive) {
            val hourPicker = binding.timePicker
            val picturePreview = binding.alarmLocationImage
            val hourPickerText = binding.titleMeditationLocation
            val locationTextView = binding.btnEdit
            showViews(hourPicker, hourPickerText, locationTextView, picturePreview)

            val hour = model.timeHours
            val minute = model.timeMinutes

            // The hour and minute properties exist from API 23; older versions use the currentHour
            // and currentMinute setters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.timePicker.hour = hour
                binding.timePicker.minute = minute
            } else {
                binding.timePicker.currentHour = hour
                binding.timePicker.currentMinute = minute
            }

            // The preview always loads the saved spot photo, whatever the model holds.
            binding.alarmLocationImage.setImageURI(
                Uri.fromFile(java.io.File(requireContext().filesDir, "${requireContext().getString(R.string.app_name)}_Alarms/meditation_alarm_image.jpg"))
            )
        } else {
            val hourPicker = binding.timePicker
            val picturePreview = binding.alarmLocationImage
            val hourPickerText = binding.titleMeditationLocation
            val locationTextView = binding.btnEdit
            hideViews(hourPicker, hourPickerText, locationTextView, picturePreview)
        }
    }

    /**
     * With camera permission granted it opens the editor with editExisting = false; otherwise it
     * asks, and the launcher callback comes back here.
     */
    fun requestCameraPermission() {
        // Opens the location editor once camera permission is granted
        val permission = Manifest.permission.CAMERA
        val hasPermission = ContextCompat.checkSelfPermission(requireActivity().baseContext, permission) // Checking if Permission is Granted
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            openLocationEditor(editExisting = false)
        } else {
            // runCatching drops any exception from launch.
            runCatching { requestCameraPermissionLauncher.launch(permission) }
        }
    }

    /**
     * The activity's OK result is handled by imageActivityResultLauncher, which clears the preview
     * and refreshes the model; any launch failure is dropped.
     */
    fun openLocationEditor(editExisting: Boolean) {
        runCatching {

            val intent = Intent(requireContext(), EditMeditationLocationActivity::class.java).apply {
                putExtra("com.lorberia.thrive.screens.home.alarm.imageUri.edit", editExisting)
            }
            imageActivityResultLauncher.launch(intent)
        }
    }
}

/*
 * Shows a front camera preview and saves a photo of the meditation spot when the button is
 * pressed. PhotoSavedCallback compares that photo with the stored reference and posts a capture
 * state. The observers here react to that state: a mismatch shows the error layout for two seconds
 * and then posts CameraActive, which restarts the camera. A match clears task loading and updates
 * progress, and a true task loading state opens the reward fragment. The single-thread camera
 * executor is created in onCreateView and shut down in onDestroy, or earlier by the callback after
 * a match.
 */
package com.lorberia.thrive.screens.home.alarm

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.VMBaseViewBindingFragment
import com.lorberia.thrive.databinding.FragmentCaptureMeditationSpotBinding
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FragmentCaptureMeditationSpot :
    VMBaseViewBindingFragment<AlarmViewModel, FragmentCaptureMeditationSpotBinding>() {

    /**
     * This stays null until the camera provider has bound the use cases, so takePhoto ignores
     * presses before then.
     */
    private var imageCapture: ImageCapture? = null
    private var outputDirectory: File? = null
    /**
     * Capture callbacks run on this executor, off the main thread.
     */
    lateinit var cameraExecutor: ExecutorService

    /**
     * The saved spot photo (EditMeditationLocationActivity writes it). It is decoded again on every capture.
     */
    val referenceImageUri: Uri get() =
        Uri.fromFile(File(requireContext().filesDir, "${getString(R.string.app_name)}_Alarms/meditation_alarm_image.jpg"))

    override fun getViewModelClass(): Class<AlarmViewModel> {

        return AlarmViewModel::class.java

    }

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentCaptureMeditationSpotBinding get() {

        return FragmentCaptureMeditationSpotBinding::inflate

    }

    /**
     * Returns the button to its idle, enabled state with the reward label. It runs when the camera
     * restarts and whenever journey loading turns false.
     */
    private fun setupRewardButton() {

        with(binding.chooseMeditationSpotButton) {

            setButtonLabel(getString(R.string.collect_reward))
            isEnabled = true
            isClickable = true
            isFocusable = true
            setLoading(false, null)

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Only the camera permission is checked. Without it, the activity is finished, but the
        // view is still built and returned.
        if (
            ContextCompat.checkSelfPermission(
                requireContext(),
                cameraPermissions[0]
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            startCamera()

        } else {

            Toast.makeText(
                requireContext(), "Permission Not Granted",
                Toast.LENGTH_SHORT
            ).show()
            requireActivity().finish()

        }

        // Prefer an app specific alarms folder, falling back to the plain files dir
        outputDirectory = requireContext().filesDir?.let {
            // The return value of mkdirs is ignored. If the folder still does not exist
            // afterwards, takeIf yields null and the plain filesDir is used.
            File(
                it,
                "${resources.getString(R.string.app_name)}_Alarms"
            ).apply { mkdirs() }
        }.takeIf { it?.exists() == true } ?: requireContext().filesDir
        cameraExecutor = Executors.newSingleThreadExecutor()

        return binding.root

    }

    override fun onDestroy() {

        super.onDestroy()
        // If a match already shut the executor down, this second shutdown has no further effect.
        cameraExecutor.shutdown()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Each press saves a new photo. The result arrives in PhotoSavedCallback, which posts the
        // capture state observed below.
        binding.chooseMeditationSpotButton.setOnClickListener { takePhoto() }

        viewModel.captureStateView.observe(viewLifecycleOwner) { captureState ->

            when (captureState) {

                is ImageCaptureState.CameraActive -> startCamera()
                is ImageCaptureState.ImageNotMatched -> {

                    binding.cameraLayout.visibility = View.GONE
                    binding.layoutImageNotMatch.root.visibility = View.VISIBLE

                    // The error layout stays visible for 2000 ms. Posting CameraActive then comes
                    // back through this observer and calls startCamera, which hides the error
                    // layout again.
                    this@FragmentCaptureMeditationSpot.lifecycleScope.launch {
                        delay(2000)
                        viewModel.captureState.postValue(ImageCaptureState.CameraActive)

                    }

                }

                is ImageCaptureState.ImageMatched -> {

                    with(viewModel) {

                        // A match clears task loading and hands the view model to the progress
                        // store.
                        taskLoadingMutable.postValue(false)

                        userGameProgressStore.value.updateProgress(this)

                    }

                }

            }

        }

        // While a journey is loading, the button shows a spinner with an empty label and cannot be
        // pressed or focused.
        viewModel.journeyLoadingState.observe(viewLifecycleOwner) { loadingJourney ->

            if (loadingJourney) {

                with(binding.chooseMeditationSpotButton) {

                    setLoading(true, null)

                    setButtonLabel("")

                    isEnabled = false

                    isClickable = false

                    isFocusable = false

                }
            } else {

                setupRewardButton()

            }

        }

        viewModel.taskLoadingState.observe(viewLifecycleOwner) {

            if (it == true) {

                // This cast assumes the host is AlarmStartMeditationActivity; any other host
                // throws a ClassCastException.
                val activity = requireActivity() as AlarmStartMeditationActivity

                val xpAmount = viewModel.xpAmount

                val reward = FragmentAlarmReward()
                // The reward fragment gets the view model's XP amount before it is shown.
                reward.rewardCount = xpAmount

                activity.showFragment(reward, "FragmentAlarmReward")

            }
        }

    }

    /**
     * Resets the screen to the live camera state. It clears journey loading, hides the mismatch
     * layout and restores the button. It then binds a preview and an image capture to this
     * fragment's lifecycle once the provider is ready.
     */
    private fun startCamera() {

        viewModel.journeyLoadingMutable.postValue(false)
        binding.layoutImageNotMatch.root.visibility = View.GONE
        binding.cameraLayout.visibility = View.VISIBLE
        setupRewardButton()
        binding.viewFinder.visibility = View.VISIBLE

        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            // The provider may come after the screen has left; its views are gone then.
            if (view == null) return@addListener
            val cameraProvider =
                cameraProviderFuture.get()
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding.viewFinder.surfaceProvider)
            }
            imageCapture =
                ImageCapture.Builder().build()
            val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
            // Unbinding first lets repeated calls, one per CameraActive, rebind without keeping
            // the earlier use cases bound.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageCapture
            )
        }, ContextCompat.getMainExecutor(requireContext()))

    }

    private fun takePhoto() {

        val imageCapture = imageCapture ?: return

        // The same file name is used on every press, so each capture overwrites the one before.
        val photoFile = File(outputDirectory, "meditation_spot_capture.jpg")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // The callback runs on cameraExecutor, which is why it posts LiveData values instead of
        // setting them.
        imageCapture.takePicture(outputOptions, cameraExecutor, PhotoSavedCallback(this))

    }

    companion object {
        private val cameraPermissions = arrayOf(
            Manifest.permission.CAMERA
        )
    }
}

/*
 * Lets the user photograph a meditation spot with the back camera and keeps it as one JPEG,
 * meditation_alarm_image.jpg, in an app-name "_Alarms" folder under filesDir. onCreate checks the
 * camera permission, then either shows the stored photo (when the edit extra is true) or starts
 * the live preview; onStart wires up the buttons. A capture locks the choose button and writes the
 * file, then reports through TakePhotoCallback on the main thread, which switches to the
 * captured-image layout. showCameraPreview and showCapturedImage toggle the same four views in
 * opposite ways, and both end with resetChooseButton, so the button is re-enabled however a
 * capture ends.
 */
package com.lorberia.thrive.screens.home.alarm

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.ActivityEditMeditationLocationBinding
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class EditMeditationLocationActivity : AppCompatActivity() {

    lateinit var binding: ActivityEditMeditationLocationBinding

    lateinit var cameraExecutor: ExecutorService

    /**
     * Rebuilt on every showCameraPreview call and null until the camera provider future completes,
     * so a tap on the choose button before then does nothing.
     */
    var imageCapture: ImageCapture? = null

    /**
     * Target folder for captures, resolved once in onCreate; if the subfolder cannot be created it
     * falls back to filesDir itself.
     */
    lateinit var alarmsDir: File

    /**
     * Uri of the photo on display, set from the stored file when editing or from the capture
     * result.
     */
    var imageUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditMeditationLocationBinding.inflate(layoutInflater, null, false)

        setContentView(binding.root)
        supportActionBar?.hide()

        //Checking for All Permission
        val allPermissionGranted =
            REQUIRED_PERMISSIONS[0].let {
                // Only the first entry is checked; REQUIRED_PERMISSIONS holds just the camera
                // permission, so this covers the whole array.
                ContextCompat.checkSelfPermission(baseContext, it)
            } == PackageManager.PERMISSION_GRANTED

        // If the permission is granted, show either the saved image or the camera.
        if (allPermissionGranted) {

            // True means a photo already exists, so the screen opens on it instead of the live
            // camera.
            val isEditingPhoto =
                intent.getBooleanExtra("com.lorberia.thrive.screens.home.alarm.imageUri.edit", false)

            if (isEditingPhoto) {
                // Builds the same path that alarmsDir plus the capture file name give when the
                // subfolder exists.
                imageUri =
                    Uri.fromFile(java.io.File(this@EditMeditationLocationActivity.filesDir, "${this@EditMeditationLocationActivity.getString(R.string.app_name)}_Alarms/meditation_alarm_image.jpg"))
                binding.imagePreview.setImageURI(imageUri)
                showCapturedImage()
            } else
                showCameraPreview()

        } else {

            // finish() does not end onCreate, so the directory and executor below are still set up
            // before the activity closes.
            Toast.makeText(this, "Permission Not Granted", Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // Create a new directory to save captured images
        alarmsDir =
            filesDir?.let {
                // mkdirs returns false when the folder already exists, so its result is ignored
                // and existence is checked afterwards instead.
                File(it, "${resources.getString(R.string.app_name)}_Alarms").run {
                    mkdirs()
                    this
                }
            }.run {
                // When the folder is missing, captures are written directly into filesDir.
                if (this == null || !this.exists()) filesDir else this
            }

        cameraExecutor = Executors.newSingleThreadExecutor()
    }


    override fun onDestroy() {
        super.onDestroy()
        // onImageSaved may already have shut this executor down; a second shutdown call has no
        // further effect.
        cameraExecutor.shutdown()
    }

    override fun onStart() {
        super.onStart()
        binding.chooseMeditationSpotButton.setOnClickListener {
            imageCapture?.let { imageCapture ->
                val photoFile = File(
                    alarmsDir,
                    "meditation_alarm_image.jpg"
                )

                // The viewfinder is hidden and the button locked in its loading state so a second
                // tap cannot start another capture; TakePhotoCallback undoes this through
                // showCapturedImage or showCameraPreview.
                binding.viewFinder.visibility = View.GONE
                binding.captureLoading.visibility = View.VISIBLE
                binding.chooseMeditationSpotButton.apply {
                    setButtonLabel("")
                    isEnabled = false
                    isClickable = false
                    isFocusable = false
                    setLoading(true, null)
                }

                // The output is a fixed File, so each capture overwrites the previous photo and
                // only the latest is kept.
                val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

                // The callback touches views directly, so it must run on the main thread.
                val mainExecutor = ContextCompat.getMainExecutor(this)
                imageCapture.takePicture(
                    outputOptions,
                    mainExecutor,
                    TakePhotoCallback(this@EditMeditationLocationActivity))
            }
        }
        // Going back to the preview rebinds the camera and clears the shown image; the file on
        // disk stays until the next capture replaces it.
        binding.pickAgainButton.setOnClickListener { showCameraPreview() }
        binding.confirmSpotButton.setOnClickListener {
            // No data Intent is attached; the result only signals that the photo in alarmsDir was
            // accepted.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun showCameraPreview() = binding.apply {
        imagePreview.visibility = View.GONE
        viewFinder.visibility = View.VISIBLE
        llSave.visibility = View.GONE
        chooseMeditationSpotButton.visibility = View.VISIBLE
        resetChooseButton()
        imagePreview.setImageURI(null)
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this@EditMeditationLocationActivity)
        // The provider arrives asynchronously, and the listener runs on the main executor because
        // bindToLifecycle must be called on the main thread.
        cameraProviderFuture.addListener({
            // Used to bind the lifecycle of cameras to the lifecycle owner
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

            // Preview
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(viewFinder.surfaceProvider)
            }

            imageCapture = ImageCapture.Builder().build()

            // Select back camera as a default
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // unbindAll first removes use cases from an earlier call, so pressing pick again binds
            // the fresh Preview and ImageCapture instead of stacking them on old ones. A failure
            // is only printed, which leaves the viewfinder empty.
            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                // Bind use cases to camera
                cameraProvider.bindToLifecycle(
                    this@EditMeditationLocationActivity, cameraSelector, preview, imageCapture
                )

            } catch (exc: Exception) {
                exc.printStackTrace()
            }

        }, ContextCompat.getMainExecutor(this@EditMeditationLocationActivity))
    }

    private fun showCapturedImage() = binding.apply {
        viewFinder.visibility = View.GONE
        imagePreview.visibility = View.VISIBLE
        chooseMeditationSpotButton.visibility = View.GONE
        llSave.visibility = View.VISIBLE
        resetChooseButton()
    }

    private fun resetChooseButton() = binding.apply {
        chooseMeditationSpotButton.apply {
            setButtonLabel(getString(R.string.choose_meditation_spot))
            isEnabled = true
            isClickable = true
            isFocusable = true
            setLoading(false, null)
        }
        captureLoading.visibility = View.GONE
    }

    /**
     * Holds the activity it updates; because it is private, only this activity creates it.
     */
    private class TakePhotoCallback(val activity: EditMeditationLocationActivity) :
        ImageCapture.OnImageSavedCallback {

        /**
         * On failure the user gets a fresh preview, which also re-enables the choose button.
         */
        override fun onError(exc: ImageCaptureException) {
            Toast.makeText(activity, "Photo capture failed", Toast.LENGTH_SHORT).show()
            activity.showCameraPreview()
        }

        override fun onImageSaved(output: ImageCapture.OutputFileResults) {
            activity.imageUri = output.savedUri
            activity.binding.imagePreview.setImageURI(output.savedUri)
            activity.cameraExecutor.shutdown()
            activity.showCapturedImage()
        }
    }

    companion object {
        val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }
}

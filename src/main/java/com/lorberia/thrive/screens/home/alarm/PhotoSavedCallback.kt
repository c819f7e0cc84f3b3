/*
 * Handles the result of a CameraX photo save, on the capture executor thread. It decodes the
 * stored reference image and the new photo, hashes both with ImagePHash, and compares the hashes
 * character by character. It posts ImageMatched when at least 60 percent of the characters agree,
 * and ImageNotMatched otherwise. A failed save only clears journey loading.
 */
package com.lorberia.thrive.screens.home.alarm

import android.provider.MediaStore
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import kotlin.math.min

class PhotoSavedCallback(val fragmentCaptureMeditationSpot: FragmentCaptureMeditationSpot) :
    ImageCapture.OnImageSavedCallback {

    override fun onError(exc: ImageCaptureException) {

        fragmentCaptureMeditationSpot.viewModel.journeyLoadingMutable.postValue(false)

    }

    override fun onImageSaved(results: ImageCapture.OutputFileResults) {

        // Both bitmaps are decoded in full on every capture, on the executor thread.
        val refBitmap = MediaStore.Images.Media.getBitmap(
            fragmentCaptureMeditationSpot.requireContext().contentResolver,
            fragmentCaptureMeditationSpot.referenceImageUri
        )

        val bitmap = MediaStore.Images.Media.getBitmap(
            fragmentCaptureMeditationSpot.requireContext().contentResolver,
            results.savedUri
        )

        with(fragmentCaptureMeditationSpot.viewModel) {

            val imagePHash = ImagePHash()

            val refHash = imagePHash.calculateHash(refBitmap)
            val bitmapHash = imagePHash.calculateHash(bitmap)

            // Share of equal hash characters, compared case-insensitively
            val diff = refHash.zip(bitmapHash).count { (f, s) -> f.lowercase() == s.lowercase() }

            // zip stops at the shorter hash, so the count is divided by the shorter length. For
            // example, with two 64-character hashes, 40 equal characters give 62.5 percent, which
            // is a match, and 38 give 59.375 percent, which is not.
            val percentage = diff * 100f / min(refHash.length, bitmapHash.length)

            captureState.postValue(
                when {
                    percentage >= 60f -> ImageCaptureState.ImageMatched
                    else -> ImageCaptureState.ImageNotMatched
                }
            )

            // After a match no more captures are expected, so the executor is stopped here.
            if (percentage >= 60f) fragmentCaptureMeditationSpot.cameraExecutor.shutdown()

        }

    }

}

package com.lorberia.thrive.screens.home.alarm

/**
 * Where the meditation spot check is: the camera is showing, or the taken photo matched or did not
 * match the saved spot.
 */
sealed class ImageCaptureState {
    object CameraActive : ImageCaptureState()
    object ImageMatched : ImageCaptureState()
    object ImageNotMatched : ImageCaptureState()
}

// Stand-in for UXCam (com.uxcam:uxcam), not the real library: its session configuration, kept but unused, as
// nothing is recorded here.
package com.uxcam.datamodel

class UXConfig private constructor(
    val appKey: String,
    val enableAutomaticScreenNameTagging: Boolean,
    val enableImprovedScreenCapture: Boolean,
) {
    class Builder(private val appKey: String) {
        private var automaticScreenNameTagging = true
        private var improvedScreenCapture = false

        fun enableAutomaticScreenNameTagging(enable: Boolean) = apply { automaticScreenNameTagging = enable }

        fun enableImprovedScreenCapture(enable: Boolean) = apply { improvedScreenCapture = enable }

        fun build() = UXConfig(appKey, automaticScreenNameTagging, improvedScreenCapture)
    }
}

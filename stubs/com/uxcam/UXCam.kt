// Stand-in for UXCam (com.uxcam:uxcam), not the real library: session recording is a service that can't be had
// here, so these calls record and send nothing.
package com.uxcam

import com.uxcam.datamodel.UXConfig

interface OnVerificationListener {
    fun onVerificationSuccess()
    fun onVerificationFailed(errorMessage: String)
}

object UXCam {
    /** No session starts, so listeners hear nothing. */
    @JvmStatic
    fun startWithConfiguration(config: UXConfig) {}

    @JvmStatic
    fun addVerificationListener(listener: OnVerificationListener) {}

    @JvmStatic
    fun setUserIdentity(userIdentity: String?) {}

    @JvmStatic
    fun setUserProperty(key: String, value: String?) {}

    @JvmStatic
    fun setUserProperty(key: String, value: Int) {}

    @JvmStatic
    fun logEvent(eventName: String) {}

    @JvmStatic
    fun logEvent(eventName: String, properties: Map<String, Any?>?) {}

    /** There is no recorded session: an empty link. */
    @JvmStatic
    fun urlForCurrentSession(): String = ""
}

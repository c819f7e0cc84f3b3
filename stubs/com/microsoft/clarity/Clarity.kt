// Stand-in for Microsoft Clarity (com.microsoft.clarity:clarity), not the real library: session recording is a
// service that can't be had here, so these calls record and send nothing.
package com.microsoft.clarity

import android.content.Context

class ClarityConfig(val projectId: String, val userId: String? = null)

object Clarity {
    /** Nothing is recorded: answers false (not started). */
    @JvmStatic
    fun initialize(context: Context, config: ClarityConfig): Boolean = false

    @JvmStatic
    fun setCustomUserId(customUserId: String): Boolean = false

    @JvmStatic
    fun setCustomTag(key: String, value: String): Boolean = false
}

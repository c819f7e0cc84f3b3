package com.lorberia.thrive.common.ui.content.fragment

import com.lorberia.thrive.models.Voice
import com.lorberia.thrive.models.preferences.Duration
import com.lorberia.thrive.models.preferences.Silence

interface PreferenceChangeListener {
    /**
     * Voice and duration arguments are nullable, so implementations must handle null.
     */
    fun onVoiceChanged(newVoice: Voice?)
    fun onDurationChanged(newDuration: Duration?)
    fun onPreferencesChanged()

    fun onPreferencesReset()

    /** A new silence level was chosen; the level may be null. */
    fun onSilenceChanged(newSilence: Silence?) {}
    fun onPreferencesCleared()

}

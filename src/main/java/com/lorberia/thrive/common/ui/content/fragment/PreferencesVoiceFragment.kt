/*
 * Hosts a Compose voice picker that shows either the active voices or a single quit voice, and
 * reports the choice through preferenceChangeListener. onViewCreated builds the voice list and a
 * starting selection from the arguments and the stored folder ref, then sets the Compose content.
 * Confirming a voice writes its storageFolderRef under "VOICE_AUDIO_FOLDER_REF", notifies the
 * listener, logs analytics and goes back. preferenceChangeListener must be assigned before the
 * view is created or destroyed, since both paths call it.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.databinding.FragmentPreferencesVoiceBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.models.Voice
import com.lorberia.thrive.screens.home.calendar.compose.MeditationQuitVoiceScreen
import com.lorberia.thrive.screens.home.calendar.compose.MeditationVoiceScreen
import com.lorberia.thrive.store.SharedPrefManager

class PreferencesVoiceFragment : BaseViewBindingFragment<FragmentPreferencesVoiceBinding>() {

    private lateinit var voices: List<Voice>
    private lateinit var selectedVoice: Voice
    /**
     * The same store and key are read to find the current voice and written on every confirmation.
     */
    private val sharedPrefManager = SharedPrefManager.getInstance()
    lateinit var preferenceChangeListener: PreferenceChangeListener
    /**
     * Stays false unless the arguments carry SHOW_QUIT_VOICE as true.
     */
    private var showQuitVoice = false

    override fun onViewBound(savedInstanceState: Bundle?, binding: FragmentPreferencesVoiceBinding) {
        AnalyticsManager.trackEvent("sL_voicePreferenceSelectionScreen")
    }

    /**
     * Reports selectedVoice whenever the view goes away. A voice that was only highlighted through
     * onItemSelect, or the starting selection, therefore still reaches the listener. After a
     * confirmation the listener hears a second time here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        preferenceChangeListener.onVoiceChanged(selectedVoice)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ifEmpty turns an empty list into null, so an empty list also falls back to the single
        // DEFAULT voice.
        voices = arguments?.getParcelableArrayList<Voice>(VOICES)?.ifEmpty { null }
        // voices list won't be null - use default value instead
            ?: listOf(Voice.DEFAULT)
        // Suppose there is no PREF_SELECTED argument and the stored folder ref matches no voice.
        // Then the first active voice with regionalOrDefault set is chosen, or DEFAULT if there is
        // none.
        val userCurrentVoice =
            voices.firstOrNull { voice -> voice.storageFolderRef == sharedPrefManager.getString("VOICE_AUDIO_FOLDER_REF") }
        val nativeVoice =
            voices.firstOrNull { voice -> voice.active && voice.regionalOrDefault }

        selectedVoice =
            arguments?.getParcelable("PREF_SELECTED")
            // Return selectedVoice if it's not null, otherwise return userCurrentVoice
                ?: (userCurrentVoice
            // Return userCurrentVoice if it's not null, otherwise return nativeVoice
                    ?: (nativeVoice
            // Return nativeVoice if it's not null, otherwise return Voice.DEFAULT
                        ?: Voice.DEFAULT))

        showQuitVoice = arguments?.getBoolean(SHOW_QUIT_VOICE, false) ?: false

        binding.composeRootView.setComposeContent {
            if(showQuitVoice) {
                // first throws when every voice has regionalOrDefault set. The quit screen
                // therefore needs at least one voice without it among the arguments.
                val quitVoice = voices.first { !it.regionalOrDefault }
                // Unlike the list path, confirming here also sets selectedVoice and records an
                // onboarding event. Dismissing only calls onPreferencesChanged.
                MeditationQuitVoiceScreen(
                    voice = quitVoice,
                    setQuitVoice = {
                        selectedVoice = quitVoice
                        sharedPrefManager.putString(
                            "VOICE_AUDIO_FOLDER_REF",
                            quitVoice.storageFolderRef
                        )
                        preferenceChangeListener.onVoiceChanged(quitVoice)
                        requireActivity().onBackPressed()
                        AnalyticsManager.trackEvent("pU_onboardingFlow_guideVoiceSelection")
                        AnalyticsManager.trackEventWithProperties(
                            "uA_voicePreferenceSelectionScreen_confirmSelection",
                            mapOf("voice" to quitVoice.name))
                    },
                    onDismiss = {
                        preferenceChangeListener.onPreferencesChanged() },
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                )
            } else {
                // Only active voices are offered. onItemSelect changes selectedVoice alone, while
                // setVoice saves and reports the voice it receives without touching selectedVoice.
                MeditationVoiceScreen(
                    modifier = Modifier.fillMaxSize(),
                    voices = voices.filter { it.active },
                    setVoice = { voice ->
                        sharedPrefManager.putString("VOICE_AUDIO_FOLDER_REF", voice.storageFolderRef)
                        preferenceChangeListener.onVoiceChanged(voice)
                        activity?.onBackPressed()
                        AnalyticsManager.trackEventWithProperties(
                            "uA_voicePreferenceSelectionScreen_confirmSelection",
                            mapOf("voice" to voice.name)
                        )
                    },
                    selectedVoice = selectedVoice,
                    onItemSelect = {
                        selectedVoice = it
                    })
            }
        }
    }

    companion object {
        const val VOICES =
            "com.lorberia.thrive.common.ui.content.fragment.PreferencesVoiceFragment.VOICES"
        const val SHOW_QUIT_VOICE =
            "com.lorberia.thrive.common.ui.content.fragment.PreferencesVoiceFragment.SHOW_QUIT_VOICE"
    }

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPreferencesVoiceBinding get() =
        FragmentPreferencesVoiceBinding::inflate

    /**
     * Returns the one ComposeView that holds the picker.
     */
    override fun getRootViews(): List<ComposeView> = listOf(binding.composeRootView)
}

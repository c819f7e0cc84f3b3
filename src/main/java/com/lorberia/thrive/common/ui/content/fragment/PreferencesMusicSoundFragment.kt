package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.lorberia.thrive.common.VMBaseViewBindingFragment
import com.lorberia.thrive.common.ui.content.adapter.PreferenceSoundsAdapter
import com.lorberia.thrive.databinding.FragmentPreferencesSilenceBinding
import com.lorberia.thrive.helpers.FirebaseFileManger
import com.lorberia.thrive.models.preferences.Sound
import com.lorberia.thrive.screens.content.PreferencesSoundViewModel
import com.lorberia.thrive.store.SharedPrefManager

/**
 * The picker of a meditation's background sounds, laid out like the silence picker: one music
 * track, and any number of nature sounds. A tile's sound is fetched before it counts as chosen;
 * the choice is kept in the preferences and sent as a fragment result on select.
 */
class PreferencesMusicSoundFragment :
    VMBaseViewBindingFragment<PreferencesSoundViewModel, FragmentPreferencesSilenceBinding>() {

    companion object {
        const val SOUNDS = "com.lorberia.thrive.common.ui.content.fragment.PreferencesMusicSoundFragment.SOUNDS"
    }

    private val prefManager = SharedPrefManager.getInstance()
    private var sounds: ArrayList<Sound> = ArrayList()
    private val selectedSounds = mutableSetOf<String>()
    private var selectedMusic = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sounds = arguments?.getParcelableArrayList(SOUNDS) ?: ArrayList()
        selectedSounds.addAll(prefManager.sounds.orEmpty())
        selectedMusic = prefManager.getMusicPreference().orEmpty()
        binding.rvPreferencesDuration.layoutManager = GridLayoutManager(requireContext(), 3)
        showSounds()
        binding.fragmentPreferenceSelectButton.setOnClickListener {
            parentFragmentManager.setFragmentResult(
                FRAGMENT_RESULT_KEY, bundleOf(
                    FRAGMENT_RESULT_PREF_TYPE to PREF_SOUNDS,
                    FRAGMENT_RESULT_PREF to ArrayList(selectedSounds + listOfNotNull(selectedMusic.ifEmpty { null }))
                )
            )
            activity?.onBackPressed()
        }
    }

    private fun showSounds() {
        binding.rvPreferencesDuration.adapter = PreferenceSoundsAdapter(
            sounds,
            selectedSounds,
            selectedMusic,
            this,
            { sound -> FirebaseFileManger.downloadFile(sound.uri).map { it.path } },
            viewLifecycleOwner.lifecycleScope
        )
    }

    /** A music track was fetched: it becomes the one music of the meditation. */
    fun onMessage(name: String) {
        selectedMusic = name
        prefManager.setMusicPref(name)
        getViewModel().soundPreferences.value = HashMap(mapOf("MUSIC" to name))
        showSounds()
    }

    /** A nature sound was fetched: it is added to the sounds, or taken out when it was in. */
    fun onError(name: String) {
        if (!selectedSounds.remove(name)) selectedSounds.add(name)
        prefManager.updateBgSounds(selectedSounds)
        showSounds()
    }

    override fun getViewModelClass(): Class<PreferencesSoundViewModel> = PreferencesSoundViewModel::class.java

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPreferencesSilenceBinding
        get() = FragmentPreferencesSilenceBinding::inflate
}

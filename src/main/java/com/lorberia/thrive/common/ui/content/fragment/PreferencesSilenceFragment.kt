/*
 * Shows the Silence levels passed in the arguments and lets the user pick one. onViewCreated reads
 * the levels and the starting choice, then builds an adapter whose tap callback stores the choice
 * and unlocks the select button. Pressing that button publishes the choice as a fragment result,
 * tells listener and goes back. The view model is not used.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorberia.thrive.common.VMBaseViewBindingFragment
import com.lorberia.thrive.common.ui.content.adapter.PreferencesSilenceAdapter
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.databinding.FragmentPreferencesSilenceBinding
import com.lorberia.thrive.models.preferences.Silence
import com.lorberia.thrive.screens.content.PreferencesSilenceViewModel

class PreferencesSilenceFragment :
    VMBaseViewBindingFragment<PreferencesSilenceViewModel, FragmentPreferencesSilenceBinding>() {

    companion object {
        const val SILENCE_LEVELS =
            "com.lorberia.thrive.common.ui.content.fragment.PreferencesSilenceFragment.SILENCE_LEVELS"
    }

    /** Told of the chosen level, next to the fragment result. */
    var listener: PreferenceChangeListener? = null

    /**
     * Both are set in onViewCreated before any tap can read them; selectedSilenceItem then follows
     * the row tapped last.
     */
    private lateinit var silenceList: List<Silence>
    private lateinit var selectedSilenceItem: Silence

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing list falls back to a single DEFAULT level, so the adapter always has a row;
        // the preselection falls back the same way.
        silenceList = arguments?.getParcelableArrayList(SILENCE_LEVELS) ?: listOf(Silence.DEFAULT)
        selectedSilenceItem = arguments?.getParcelable("PREF_SELECTED") ?: Silence.DEFAULT

        binding.rvPreferencesDuration.apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter gets only the value of the preselected item.
            adapter = PreferencesSilenceAdapter(
                silences = silenceList,
                selectedItem = selectedSilenceItem.value
            ) { it ->
                setButtonsEnabled(true)
                this@PreferencesSilenceFragment.selectedSilenceItem = it
            }
        }
        // The button starts disabled even when a preselection exists, so nothing is confirmed
        // until a row is tapped.
        setButtonsEnabled(false)
        // The result is set before going back so the parent can read it once this screen is
        // popped.
        binding.fragmentPreferenceSelectButton.setOnClickListener { view ->
            this@PreferencesSilenceFragment.parentFragmentManager.setFragmentResult(
                FRAGMENT_RESULT_KEY, bundleOf(
                    FRAGMENT_RESULT_PREF_TYPE to PREF_SILENCE,
                    FRAGMENT_RESULT_PREF to selectedSilenceItem
                )
            )
            listener?.onSilenceChanged(selectedSilenceItem)
            activity?.onBackPressed()
        }
    }

    override fun getViewModelClass(): Class<PreferencesSilenceViewModel> =
        PreferencesSilenceViewModel::class.java

    override fun bindViewModel(
        savedInstanceState: Bundle?,
        viewModel: PreferencesSilenceViewModel,
        binding: FragmentPreferencesSilenceBinding
    ) {
        //not used
    }

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPreferencesSilenceBinding get() =
        FragmentPreferencesSilenceBinding::inflate

    //region private methods
    private fun setButtonsEnabled(isEnabled: Boolean) {
        // Applies the given flag to the button's look, clickability and enabled state together, so
        // true enables the button as well as false disables it.
        fun RoundedIconButton.disableButtons() {
            setButtonEnable(isEnabled)
            isClickable = isEnabled
            setEnabled(isEnabled)
        }
        binding.fragmentPreferenceSelectButton.disableButtons()
    }
    //endregion
}

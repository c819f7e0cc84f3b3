/*
 * Shows Silence options as text tiles, giving the one whose value equals selectedItem the selected
 * background and bold type. Clicking any tile passes that Silence to onSilenceSelected. Because
 * selectedItem is a val, the highlighted value stays the same for this adapter's whole life.
 */
package com.lorberia.thrive.common.ui.content.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.PreferencesDurationSilenceItemBinding
import com.lorberia.thrive.models.preferences.Silence

class PreferencesSilenceAdapter(
    private val silences: List<Silence>,
    private val selectedItem: String,
    private val onSilenceSelected: (Silence) -> Unit = {}
) : RecyclerView.Adapter<PreferencesSilenceAdapter.SilenceViewHolder>() {

    // Set during bind when a row matches selectedItem. It stays null if no silence matches and is
    // not cleared when that row is recycled.
    private var selectedView: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SilenceViewHolder {
        val binding = PreferencesDurationSilenceItemBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.preferences_duration_silence_item, parent, false
            )
        )
        return SilenceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SilenceViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = silences.size

    inner class SilenceViewHolder(val binding: PreferencesDurationSilenceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val silence = silences[position]
            // Matching uses silence.value, not the displayed name.
            val background = if (silence.value == selectedItem) {
                R.drawable.item_voice_list_shape_selected
            } else {
                R.drawable.item_voice_list_shape
            }

            if (selectedItem == silence.value) {
                selectedView = binding.tvPreferencesDuration
            }

            binding.tvPreferencesDuration.apply {
                setBackgroundResource(background)

                // Bold keeps the current face. The normal branch builds a new face from it, so a
                // recycled bold view goes back to regular weight.
                if (silence.value == selectedItem) {
                    setTypeface(this.typeface, Typeface.BOLD)
                } else {
                    setTypeface(Typeface.create(this.typeface, Typeface.NORMAL))
                }
                text = silence.name
                // Each bind replaces the listener, so a recycled view reports the silence it is
                // now bound to.
                setOnClickListener {
                    onSilenceSelected(silence)
                }
            }
        }
    }
}

/*
 * Binds a list of Sound items into tappable tiles, each showing a name, an image and an alpha that
 * marks whether it is selected. A tap launches two coroutines in the given scope. The first awaits
 * soundLoader and, on success, reports the name to the fragment callback. The second collects the
 * application's event flow to hide the progress bar later. Each ViewHolder keeps that collector's
 * Job so the next tap on it can cancel it.
 */
package com.lorberia.thrive.common.ui.content.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.ui.content.fragment.PreferencesMusicSoundFragment
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.databinding.ItemPreferenceSoundsBinding
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.preferences.Sound

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The selection state comes from the constructor and is only read here: a set of chosen nature
 * names and one chosen music name.
 */
class PreferenceSoundsAdapter(
    private val sounds: ArrayList<Sound>,
    private var selectedSounds: MutableSet<String>,
    private var selectedMusic: String,
    val callback: PreferencesMusicSoundFragment,
    private val soundLoader: suspend (Sound) -> Result<String>,
    private val scope: LifecycleCoroutineScope
) : RecyclerView.Adapter<PreferenceSoundsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPreferenceSoundsBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_preference_sounds, parent, false)
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.preferenceSoundText.ellipsize = TextUtils.TruncateAt.MARQUEE
        holder.binding.preferenceSoundText.isSelected = true

        holder.binding.preferenceSoundText.text = sounds[position].name

        holder.binding.preferenceSoundImage.setImageDrawable(
            Utils.loadDrawableByName(holder.binding.root.context, sounds[position].imageUri)
        )

        // A NATURE sound counts as chosen when its name is in the set, so several can be on at
        // once. Any other type is chosen only when it equals the single music name. Chosen tiles
        // get alpha 1 and the rest 0.5.
        if (sounds[position].type == "NATURE") {
            if (selectedSounds.contains(sounds[position].name)) {
                holder.binding.root.alpha = 1f
            } else {
                holder.binding.root.alpha = 0.5f
            }
        } else {
            if (selectedMusic == sounds[position].name) {
                holder.binding.root.alpha = 1f
            } else {
                holder.binding.root.alpha = 0.5f
            }
        }
        holder.binding.root.setOnClickListener {
            // The spinner is shown only for names not already in selectedSounds, so an already
            // chosen nature sound loads without it.
            if (!selectedSounds.contains(sounds[position].name))
                holder.binding.progressBar.visibility = View.VISIBLE
            // The progress bar is hidden when loading ends, whatever the result. A result other
            // than Result.Success sends nothing to the callback.
            scope.launch {
                val result = soundLoader(sounds[position])
                if (result is Result.Success) {
                    // MUSIC names go to onMessage and NATURE names to onError. Other types get no
                    // callback.
                    if (sounds[position].type == "MUSIC") {
                        callback.onMessage(sounds[position].name)
                    }
                    if (sounds[position].type == "NATURE") {
                        callback.onError(sounds[position].name)
                    }
                }
                holder.binding.progressBar.visibility = View.GONE
            }
            // Cancelling the previous collector first keeps one flow collection per holder, so
            // repeated taps do not stack pending hides.
            holder.loaderJob?.cancel()
            holder.loaderJob = scope.launch {
                val application = ThriveApplication.getInstance()
                // Hide the loader after a delay unless the flow reports true
                application.appDataModel.eventsSharedFlowInternal.collectLatest {
                    // With collectLatest, a newer emission cancels a pending 2000 ms wait. A true
                    // that arrives within those 2 seconds therefore stops the bar from being
                    // hidden by this collector.
                    if (it) {
                        return@collectLatest
                    } else {
                        delay(2000)
                        holder.binding.progressBar.visibility = View.GONE
                    }
                }
            }

        }
    }

    override fun getItemCount(): Int {
        return sounds.size
    }

    inner class ViewHolder(val binding: ItemPreferenceSoundsBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Job of the flow collector from the latest tap on this holder. It is null until the first
         * tap.
         */
        var loaderJob: Job? = null
    }
}

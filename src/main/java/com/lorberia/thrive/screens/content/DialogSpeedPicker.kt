/*
 * A bottom sheet that lets the user set a playback speed, either by tapping one of five preset
 * labels or by dragging a seek bar. The starting speed is read from shared preferences under
 * ARTICLE_PLAYBACK_SPEED and defaults to 1.0. That starting speed also sets the seek bar's initial
 * position. Both input paths update playbackSpeed and the current-speed text, then pass the value
 * to speedListener. So the caller must set speedListener before the view is created.
 */
package com.lorberia.thrive.screens.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.atom.habit.meditation.mood.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorberia.thrive.databinding.SpeedPickerBottomSheetBinding
import com.lorberia.thrive.store.SharedPrefManager

class DialogSpeedPicker : BottomSheetDialogFragment() {
    private lateinit var binding: SpeedPickerBottomSheetBinding
    var playbackSpeed = SharedPrefManager.getInstance().sharedPreferences
        .getFloat("ARTICLE_PLAYBACK_SPEED", 1.0f)

    lateinit var speedListener: SpeedListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ModalBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SpeedPickerBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        isCancelable = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnDone.setOnClickListener {
            dismiss()
        }
        val speedOptions = listOf(
            binding.speedPresetOne,
            binding.speedPresetTwo,
            binding.speedPresetThree,
            binding.speedPresetFour,
            binding.speedPresetFive
        )

        for (i in speedOptions) {
            i.setOnClickListener {
                // Each preset is a TextView, and its visible label is the only source of its speed
                // value.
                it as TextView
                val speed = it.text.toString()
                // The Normal label becomes "1.0", so every value drops one trailing character. For
                // example, "1.0" gives "1." (1.0), and a label such as "1.5x" gives 1.5.
                val current = if (speed == "Normal - 1.0x") "1.0" else speed
                playbackSpeed = current.dropLast(1).toFloat()
                binding.tvCurrentSpeed.text =
                    getString(R.string.current_speed_text, current)

                speedListener.onSpeedChanged(playbackSpeed)
            }
        }

        binding.seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                // Progress 30 gives 30 * 5 / 100 = 1.5. Progress 0 gives a speed of 0.
                playbackSpeed = i * 5f / 100
                binding.tvCurrentSpeed.text =
                    getString(R.string.current_speed_text, playbackSpeed.toString())
                speedListener.onSpeedChanged(playbackSpeed)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // each seek bar step is 0.05x
        val progress = playbackSpeed * 20
        // A speed of 1.25 gives progress 25. If this value differs from the bar's current
        // progress, SeekBar calls onProgressChanged, which calls speedListener immediately.
        binding.seekBar.progress = progress.toInt()
    }

    fun interface SpeedListener {
        fun onSpeedChanged(speed: Float)
    }

}

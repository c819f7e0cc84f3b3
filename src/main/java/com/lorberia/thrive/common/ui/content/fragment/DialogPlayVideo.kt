/*
 * Full-width dialog that plays a video packaged as a raw resource named by the "video_uri"
 * argument. onCreate reads the arguments. onCreateView finds the views and wires the seek bar to
 * seek on user drags. onViewCreated builds the resource URI, reads the video's length for the seek
 * bar and the remaining-time label, and installs the prepared and completion listeners. The dialog
 * closes itself when playback ends. The elapsed-time, seek bar and video views are exposed for the
 * timer, which is cancelled on detach.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.DialogFragment
import com.atom.habit.meditation.mood.R

open class DialogPlayVideo : DialogFragment() {
    private var videoUri: String = ""
    var progress: Int = INITIAL_PROGRESS
    lateinit var elapsedTimeView: TextView
        private set
    private lateinit var remainingTimeView: TextView
    lateinit var videoView: VideoView
        private set
    var seekBar: SeekBar? = null
    var countDownTimer: CountDownTimer? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Done before the dialog's content is set, which requestFeature requires.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Defaults to 1 when the key is missing, and stays at INITIAL_PROGRESS when there are
            // no arguments.
            progress = getInt("video_progress", 1)
            videoUri = getString("video_uri", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_content_video, container, false)
        videoView = view.findViewById(R.id.video_container)
        seekBar = view.findViewById(R.id.seekbar)
        elapsedTimeView = view.findViewById(R.id.elapsed_time)
        remainingTimeView = view.findViewById(R.id.remaining_time)
        videoView.setZOrderOnTop(true)
        videoView.setBackgroundColor(Color.TRANSPARENT)
        videoView.visibility = View.VISIBLE

        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek the video; the timer also sets progress from the playback
                // position, and seeking on those changes would jump the video every tick.
                if (fromUser) {
                    this@DialogPlayVideo.progress = progress
                    videoView.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seek: SeekBar?) {
            }

            override fun onStopTrackingTouch(seek: SeekBar?) {
            }
        })

        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Stops the timer so its ticks no longer touch this dialog's views after it detaches.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.BLACK))
            attributes.windowAnimations = R.style.DialogFadeAnimation
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            setCancelable(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getIdentifier returns 0 when no raw resource has that name, which gives a URI ending in
        // /0.
        val uri = Uri.parse(
            "android.resource://" + requireContext().packageName + "/" + requireContext().resources.getIdentifier(
                videoUri, "raw", requireContext().packageName
            )
        )
        videoView.setVideoURI(uri)

        // obtain the video duration
        val time = try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(activity, uri)
                val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                Integer.parseInt(time)
            } finally {
                retriever.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        // The seek bar works in milliseconds, matching the video's currentPosition. For 125000 ms
        // the label reads 02:05: 125000 / 60000 = 2 and 125000 % 60000 / 1000 = 5. Minutes are not
        // wrapped into hours.
        seekBar?.max = time
        // convert millis to appropriate time
        var hms = "%02d:%02d".format(time / 60000, time % 60000 / 1000)
        // set duration
        remainingTimeView.text = hms

        // Each counter is copied into a one-element array so the listener can advance it in place;
        // those changes do not reach these locals.
        var seconds = 0
        var minutes = 0
        val initialTime = "%02d:%02d".format(minutes, seconds)
        elapsedTimeView.text = initialTime

        // Media Player
        videoView.setOnPreparedListener(
            VideoPreparedListener(
                this,
                intArrayOf(minutes),
                intArrayOf(seconds)
            )
        )
        videoView.setOnCompletionListener { dismiss() }
    }

    companion object {
        const val INITIAL_PROGRESS = 0
    }

}

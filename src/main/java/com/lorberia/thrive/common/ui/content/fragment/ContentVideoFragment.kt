/*
 * Shows one video step of a content flow. onCreateView reads the step's Flow.VideoFlowData from
 * the "data" argument and inflates the layout. setupView fills the title and description, fades in
 * a button that opens DialogPlayVideo with the step's video name, and sets up contextual text
 * inputs when the step has any. onContentReady makes sure those inputs are submitted, then sends
 * the step's next action to the action listener. The screen is kept on while the fragment is
 * resumed.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.view.ContextualTextInputView
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.listeners.VideoProgressListener
import com.lorberia.thrive.models.content.Flow

class ContentVideoFragment : ContentBaseFragment(), VideoProgressListener {

    private var videoFlowData: Flow.VideoFlowData? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var nextButton: RoundedIconButton? = null
    private var scrollView: NestedScrollView? = null
    private var contextualInputView: ContextualTextInputView? = null

    override fun onContentReady() {
        // Collect contextual resp on next clicked
        contextualInputView?.also {
            // The first call only submits the inputs and returns without advancing; the step moves
            // on only on a call that finds them already submitted, after the responses are
            // collected. A null submitted state is not equal to false, so it counts as submitted
            // here.
            if (it.inputTextAdapter.isSubmitted.value == false) {
                it.inputTextAdapter.submit()
                return
            }
            it.collectContextualTextResponses()
        }

        // Requires the step data and its action to be present; the non-null assertions throw
        // otherwise.
        actionEventListener?.onAction(
            ActionEvent(
                videoFlowData!!.action!!.next,
                videoFlowData!!.action!!.isMarkCompletion,
                videoFlowData!!.action!!.taskEventType
            )
        )
    }

    /**
     * Rebuilt on each read, and empty until setupView has found the scroll view.
     */
    override val gestureViews: List<View> get() {
        return mutableListOf<View>().also {
            scrollView?.run { it.add(this) }
        }
    }

    override fun setupView(view: View, savedInstanceState: Bundle?, animation: Boolean) {
        super.setupView(view, savedInstanceState, animation)

        scrollView = view.findViewById(R.id.sv_container)
        titleView = view.findViewById(R.id.tv_content_title)
        contentView = view.findViewById(R.id.tv_content)
        val videoUri = videoFlowData!!.videoUri
        nextButton = view.findViewById(R.id.btn_next)
        nextButton?.setButtonLabel("Watch Video")
        // The button plays the node's video (a raw resource by name) in the video dialog.
        nextButton?.setOnClickListener {
            DialogPlayVideo().apply { arguments = Bundle().apply { putString("video_uri", videoUri) } }
                .show(childFragmentManager, "video")
        }
        titleView?.text = videoFlowData!!.title
        contentView?.text = videoFlowData!!.imageDescription

        // The delayed transition records the scroll view's current state, so the visibility change
        // below fades the button in over 1500 ms.
        val fade = Fade()
        fade.duration = 1500
        fade.addTarget(nextButton)
        val set: TransitionSet = TransitionSet().addTransition(fade)
        TransitionManager.beginDelayedTransition(scrollView, set)
        nextButton!!.visibility = View.VISIBLE

        // The input view is looked up only when the step has contextual inputs, so otherwise
        // contextualInputView stays null and onContentReady skips submission. The layout is keyed
        // by the current task's id and gets the next button lazily.
        videoFlowData?.contextualTextInputs?.let { cti ->
            contextualInputView =
                view.findViewById<ContextualTextInputView>(R.id.contextual_text_view)
            contextualInputView?.setupContextualTextLayout(
                RewardHelper.getCurrentTask().id.toString(),
                cti,
                { nextButton },
                extras
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        videoFlowData = requireArguments().getParcelable("data")
        return inflater.inflate(R.layout.fragment_content_video, container, false)
    }

    override fun onPause() {
        super.onPause()
        // requireActivity throws once the fragment is detached, hence the null check first.
        if (activity != null) {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun isIntroScreen(): Boolean {
        // A step without data, or without the flag, is not treated as an intro screen.
        return videoFlowData?.isTapToNavigate ?: false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}

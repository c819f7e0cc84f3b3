/*
 * Shows a read-only result step. onCreateView reads the flow data from the "data" argument,
 * setupView sets the text and button label from it, and the button reports the step's action to
 * the listener.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.content.state.replaceVariables
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.models.content.Flow

/**
 * A quizResult step: its text with the answers given earlier filled in from the state store, and
 * a continue button.
 */
class ContentQuizResultFragment : ContentBaseFragment() {

    private var flowData: Flow.QuizResultFlowData? = null
    private var contentLayout: View? = null

    override val gestureViews: List<View> get() = listOfNotNull(contentLayout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing "data" argument leaves flowData null: the text becomes replaceVariables of
        // null, and the button sends an event with no next target.
        flowData = requireArguments().getParcelable("data")
        return inflater.inflate(R.layout.fragment_content_quiz_result, container, false)
    }

    override fun setupView(view: View, savedInstanceState: Bundle?, isKeyboardEnabled: Boolean) {
        super.setupView(view, savedInstanceState, isKeyboardEnabled)
        contentLayout = view.findViewById(R.id.content_ll)
        view.findViewById<TextView>(R.id.tv_content).text = replaceVariables(stateStore, flowData?.content)
        view.findViewById<RoundedIconButton>(R.id.btn_action).apply {
            flowData?.action?.label?.let { setButtonLabel(it) }
            setOnClickListener { onContentReady() }
        }
    }

    override fun onContentReady() {
        // Unlike the input step, nothing is put into the state store before moving on.
        val action = flowData?.action
        actionEventListener?.onAction(ActionEvent(action?.next, action?.isMarkCompletion ?: false, action?.taskEventType))
    }
}

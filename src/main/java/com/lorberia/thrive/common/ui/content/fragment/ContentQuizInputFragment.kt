/*
 * Shows a free-text quiz step. onCreateView reads the step's flow data from the "data" argument
 * before inflating, setupView fills the prompt through replaceVariables and wires the button, and
 * onContentReady saves the typed answer and reports the step's action to the listener. Keyboard
 * input is on for this step, and gestureViews is empty until setupView has found the content
 * layout.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.content.state.replaceVariables
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.models.content.Flow

/**
 * A quizInput step: a prompt and a free text answer. Continue stores the answer in the state store
 * under this node's key, so later steps can show it as "$key", and moves on.
 */
class ContentQuizInputFragment : ContentBaseFragment() {

    private var flowData: Flow.QuizInputFlowData? = null
    private var contentLayout: View? = null
    private var answerInput: EditText? = null

    override val isKeyboardEnabled: Boolean = true

    override val gestureViews: List<View> get() = listOfNotNull(contentLayout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // setupView reads content and action from flowData, so it relies on this running first.
        flowData = requireArguments().getParcelable("data")
        return inflater.inflate(R.layout.fragment_content_quiz_input, container, false)
    }

    override fun setupView(view: View, savedInstanceState: Bundle?, isKeyboardEnabled: Boolean) {
        super.setupView(view, savedInstanceState, isKeyboardEnabled)
        contentLayout = view.findViewById(R.id.content_ll)
        answerInput = view.findViewById(R.id.et_answer)
        view.findViewById<TextView>(R.id.tv_content).text = replaceVariables(stateStore, flowData?.content)
        view.findViewById<RoundedIconButton>(R.id.btn_action).apply {
            // Without a label in the flow data, the button keeps the label from the layout.
            flowData?.action?.label?.let { setButtonLabel(it) }
            setOnClickListener { onContentReady() }
        }
    }

    override fun onContentReady() {
        // An empty field stores an empty string; null is stored only if setupView has not run.
        putState(contentKey, answerInput?.text?.toString())
        val action = flowData?.action
        // With no action, next and taskEventType are null and isMarkCompletion falls back to
        // false.
        actionEventListener?.onAction(ActionEvent(action?.next, action?.isMarkCompletion ?: false, action?.taskEventType))
    }
}

/*
 * Shows a quiz screen. The header text and every question's answer have state variables replaced
 * from stateStore before the questions are bound to ContentQuizAdapter, and optional dropdown and
 * contextual input sections sit alongside them. The action button starts disabled. When the
 * adapter reports a question initialised, the button is enabled and that question's answer is
 * written into state under its id. When the adapter asks for the keyboard, inputPending is set.
 * Leaving through the action button or pausing then hides the keyboard unless the next fragment in
 * ContentFlowActivity declares isKeyboardEnabled. onCreateView must set flowData before setupView.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.content.adapter.ContentQuizAdapter
import com.lorberia.thrive.common.ui.content.state.replaceVariables
import com.lorberia.thrive.common.ui.view.ContextualTextInputView
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.usersetup.DropDownAdapter

class ContentTextQuizFragment : ContentBaseFragment(), ContentQuizAdapter.OnAnswerInputListener, ContentQuizAdapter.OnViewInitialised {
	companion object

	private var flowData: Flow.TextQuizFlowData? = null
	/**
	 * Declared internal, so code elsewhere in the module can reach the button.
	 */
	internal var actionButton: RoundedIconButton? = null
	private var headerText: TextView? = null
	private var quizAdapter: ContentQuizAdapter? = null
	private var questionsList: RecyclerView? = null
	/**
	 * Set to true by showKeyboardFor and never cleared in this class, so after one request every
	 * later exit checks whether to hide the keyboard.
	 */
	private var inputPending: Boolean = false
	private var contentLayout: LinearLayout? = null

	/**
	 * Other quiz screens read this through isNextFragmentReady, and keep the keyboard open when
	 * moving here.
	 */
	override val isKeyboardEnabled: Boolean = true

	override val gestureViews: MutableList<View> get() {
		return mutableListOf<View>().apply {
			contentLayout?.let { add(it) }
		}
	}

	override fun setupView(
		view: View,
		savedInstanceState: Bundle?,
		shouldReWatchVariables: Boolean
	) {
		super.setupView(view, savedInstanceState, shouldReWatchVariables)
		actionButton = view.findViewById(R.id.btn_action)
		headerText = view.findViewById(R.id.tv_header)
		questionsList = view.findViewById(R.id.rv_questions)
		contentLayout = view.findViewById(R.id.content_ll)


		// A null substituted header hides the header view with GONE.
		val headerState = replaceVariables(stateStore, flowData!!.header)

		if (headerState != null) {
			headerText!!.visibility = View.VISIBLE
			headerText!!.text = headerState
		} else {
			headerText!!.visibility = View.GONE
		}

		// Answers are overwritten in place on the shared question objects, and this happens before
		// the adapter is built so it sees the substituted text. A later setupView substitutes the
		// already replaced answer again.
		flowData?.questions?.forEach {
			val answerState = replaceVariables(stateStore, it.answer)
			it.answer = answerState
		}

		quizAdapter = ContentQuizAdapter(flowData!!.questions, this, this)
		questionsList!!.layoutManager = LinearLayoutManager(context)
		questionsList!!.adapter = quizAdapter
		questionsList!!.isNestedScrollingEnabled = false

		// Clicking goes through onContentReady. The button stays inert until onQuestionInitialised
		// enables it.
		actionButton!!.apply {
			setButtonLabel(flowData!!.action!!.label)
			setOnClickListener { this@ContentTextQuizFragment.onContentReady() }
			isClickable = false
			isEnabled = false
		}

		// The dropdown list is built only when flowData supplies one.
		flowData?.dropdown?.let {
			val list: RecyclerView = view.findViewById(R.id.rv_dropdown)
			val listAdapter = DropDownAdapter(requireContext(), it)
			list.layoutManager = LinearLayoutManager(requireContext())
			list.adapter = listAdapter
		}

		flowData?.contextualTextInputs?.let {
			val contextualTextLayout = view.findViewById<ContextualTextInputView>(R.id.contextual_text_view)

			contextualTextLayout?.let { layout ->
				val taskId = RewardHelper.getCurrentTask().id.toString()
				// Here the callback wraps the fragment itself, and no adapter argument is passed.
				// A missing input view skips setup silently.
				layout.setupContextualTextLayout(taskId, it, ContextualTextCallback(this), extras)
			}
		}
	}

	override fun isIntroScreen() = flowData?.isTapToNavigate ?: false

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		flowData = requireArguments().getParcelable("data")
		return inflater.inflate(R.layout.fragment_content_text_quiz, container, false)
	}

	override fun showKeyboardFor(text: EditText) {
		val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		// The row is bound before it is attached; the keyboard is asked for once it is.
		text.post {
			text.requestFocus()
			inputMethodManager.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT)
		}
		// Set whether or not the soft keyboard actually appears.
		inputPending = true
	}

	/**
	 * Every call enables the button. The answer is stored only when the question at this position
	 * has a non-blank id; a null or blank id stores nothing.
	 */
	override fun onQuestionInitialised(position: Int) {
		actionButton!!.apply {
			isClickable = true
			isEnabled = true
		}
		val question = flowData?.questions?.get(position)
		question?.apply {
			id?.let {
				if (it.isNotBlank()) {
					putState(it, answer, null)
				}
			}
		}
	}

	override fun onContentReady() {
		// The keyboard is hidden only if it was requested and the next screen does not want it.
		// For example, if the next id maps to another ContentTextQuizFragment, isNextFragmentReady
		// returns true and the keyboard stays up.
		if (inputPending && !isNextFragmentReady()) {
			hideKeyboard()
		}
		// Unlike the first-action screens, this uses the single action and requires it to be
		// non-null.
		actionEventListener?.onAction(
			ActionEvent(
				flowData!!.action!!.next,
				flowData!!.action!!.isMarkCompletion,
				flowData!!.action!!.taskEventType
			)
		)
	}

	private fun isNextFragmentReady(): Boolean {
		// Yields false when the activity is not a ContentFlowActivity, when the next id is missing
		// from its fragments, or when the entry is not a ContentBaseFragment, and each of these
		// leads to the keyboard being hidden.
		val nextFragmentId = (activity as? ContentFlowActivity)?.fragments?.get(flowData?.action?.next)
		return (nextFragmentId as? ContentBaseFragment)?.isKeyboardEnabled ?: false
	}

	private fun hideKeyboard() {
		val inputMethodManager =
			requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		// requireView throws if the fragment has no view at this point.
		inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
	}

	override fun onPause() {
		super.onPause()
		// The same rule as in onContentReady, so leaving the screen by any path that pauses it
		// also closes the keyboard.
		if (inputPending && !isNextFragmentReady()) {
			hideKeyboard()
		}
	}
}

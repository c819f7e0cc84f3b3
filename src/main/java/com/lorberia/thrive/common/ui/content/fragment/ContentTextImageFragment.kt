/*
 * Shows one content screen with an optional title, an optional image, body text and a vertical
 * list of actions, all read from the parcelable "data" argument. onCreateView stores that argument
 * in flowData before inflating, and setupView then dereferences flowData with !!, so it relies on
 * that order. setupView builds the actions adapter, then hands it to the contextual text input
 * through the companion helper, 300 ms later on the main looper. onContentReady sends the first
 * action's next step, completion flag and event type to the action listener.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.content.adapter.ContentActionsAdapter
import com.lorberia.thrive.common.ui.view.ContextualTextInputView
import com.lorberia.thrive.common.ui.view.ImageLoaderView
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.models.content.Flow

class ContentTextImageFragment : ContentBaseFragment() {
	companion object {
		/**
		 * Wires the contextual inputs into the fragment's input view, tagged with the current task
		 * id, and does nothing if that view was not found. requireNotNull holds because setupView
		 * creates actionsAdapter before it posts this call. The adapter is passed both inside the
		 * callback and as the last argument.
		 */
		private fun setupContextualText(
			fragment: ContentTextImageFragment,
			inputs: List<Flow.ContextualText>) {

			fragment.contextualTextView?.let { contextualTextLayout ->
				val taskId = RewardHelper.getCurrentTask().id.toString()
				val adapter = requireNotNull(fragment.actionsAdapter)

				contextualTextLayout.setupContextualTextLayout(
					taskId,
					inputs,
					ContextualTextCallback(adapter),
					fragment.extras,
					adapter
				)
			}
		}
	}

	private var flowData: Flow.ImageTextFlowData? = null
	private var contentText: TextView? = null
	private var titleText: TextView? = null
	private var contentLayout: LinearLayout? = null
	private var actionsList: RecyclerView? = null
	private var contentImage: ImageLoaderView? = null
	private var actionsAdapter: ContentActionsAdapter? = null
	private var contextualTextView: ContextualTextInputView? = null

	override fun onContentReady() {
		// get(0) throws on an empty, non-null actions list. If flowData or actions is null, the
		// event is still sent, with a null next step and completion false.
		val action = flowData?.actions?.get(0)
		actionEventListener?.onAction(
			ActionEvent(
				action?.next,
				action?.isMarkCompletion ?: false,
				action?.taskEventType
			)
		)
	}

	/**
	 * The list is rebuilt on every read, so it is empty until setupView has found the content
	 * layout.
	 */
	override val gestureViews: MutableList<View> get() {
		val views = mutableListOf<View>()

		contentLayout?.let { views.add(it) }

		return views
	}

	override fun setupView(view: View, savedInstanceState: Bundle?, shouldReWatchVariables: Boolean) {
		super.setupView(view, savedInstanceState, shouldReWatchVariables)
		contentText = view.findViewById(R.id.tv_content)
		contentLayout = view.findViewById(R.id.ll_content)
		actionsList = view.findViewById(R.id.rv_actions)
		titleText = view.findViewById(R.id.tv_content_title)
		contentImage = view.findViewById(R.id.iv_content)

		// Title and image each switch between VISIBLE and GONE, so a null value takes up no space.
		val title = flowData!!.contentTitle
		if (title != null) {
			titleText!!.visibility = View.VISIBLE
			titleText!!.text = title
		} else {
			titleText!!.visibility = View.GONE
		}

		val imageId = flowData!!.imageId
		if (imageId == null) {
			contentImage!!.visibility = View.GONE
		} else {
			contentImage!!.visibility = View.VISIBLE
			contentImage!!.setImageDrawable(imageId)
		}

		contentText?.text = flowData!!.content

		// A null isTapToNavigate counts as false, the same default that isIntroScreen uses.
		actionsAdapter = ContentActionsAdapter(actionEventListener, flowData!!.actions, (flowData?.isTapToNavigate ?: false), true)
		val layout = LinearLayoutManager(context)
		actionsList?.let {
			it.layoutManager = layout
			it.adapter = actionsAdapter
			it.isNestedScrollingEnabled = false
		}

		// The input view is looked up only when inputs exist, and its setup runs 300 ms later on
		// the main thread. The companion helper takes the fragment explicitly.
		flowData!!.contextualTextInputs?.let {
			contextualTextView = view.findViewById(R.id.contextual_text_view)
			val handler = Handler(Looper.getMainLooper())
			handler.postDelayed({ setupContextualText(this, it) }, 300)
		}
	}

	override fun isIntroScreen() = flowData?.isTapToNavigate ?: false

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// If the "data" argument is absent, flowData stays null and the !! reads in setupView
		// throw.
		flowData = requireArguments().getParcelable("data")
		return inflater.inflate(R.layout.fragment_content_text_image, container, false)
	}
}

/*
 * Shows a content screen with an optional sub-title, an optional HTML-formatted title, an optional
 * image, HTML-formatted body text and an actions list, all taken from the parcelable "data"
 * argument. onCreateView must set flowData before setupView reads it with !!. Contextual text
 * inputs, when present, are bound inside setupView right after the actions adapter is created, and
 * that adapter is passed to them. onContentReady forwards the first action's next step, completion
 * flag and event type to the listener.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.text.Html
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

class ContentTextImageTextFragment : ContentBaseFragment() {
	companion object

	private var flowData: Flow.TextImageTextFlowData? = null
	private var contentLayout: LinearLayout? = null
	private var subTitleText: TextView? = null
	private var titleText: TextView? = null
	private var contentImage: ImageLoaderView? = null
	private var contentText: TextView? = null
	private var actionsList: RecyclerView? = null
	private var actionsAdapter: ContentActionsAdapter? = null

	override fun onContentReady() {
		// get(0) throws if actions is empty. A null flowData or null actions still sends an event,
		// with null next and completion false.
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
	 * The list holds only the content layout, and is empty before setupView runs.
	 */
	override val gestureViews: MutableList<View> get() {
		val views = mutableListOf<View>()

		contentLayout?.let { views.add(it) }

		return views
	}

	override fun setupView(view: View, savedInstanceState: Bundle?, shouldReWatchVariables: Boolean) {
		super.setupView(view, savedInstanceState, shouldReWatchVariables)
		contentLayout = view.findViewById(R.id.ll_content)
		subTitleText = view.findViewById(R.id.tv_content_sub_title)
		titleText = view.findViewById(R.id.tv_content_title)
		contentImage = view.findViewById(R.id.iv_content)
		contentText = view.findViewById(R.id.tv_content_desc)
		actionsList = view.findViewById(R.id.rv_actions)

		// Sub-title, title and image collapse with GONE when their value is null.
		val subTitle = flowData!!.contentSubTitle
		if (subTitle != null) {
			subTitleText!!.visibility = View.VISIBLE
			subTitleText!!.text = subTitle
		} else {
			subTitleText!!.visibility = View.GONE
		}

		val title = flowData!!.contentTitle
		if (title != null) {
			titleText!!.visibility = View.VISIBLE
			// Html.fromHtml treats a bare newline as ordinary whitespace, so each "\n" becomes
			// "<br>" first. For example, "Hi\nthere" becomes "Hi<br>there" and shows on two lines.
			val formatTitle = Html.fromHtml(
				title.replace("\n", "<br>")
			)
			titleText!!.text = formatTitle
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

		contentText?.let {
			// The body is formatted only when its view exists, and there content is asserted
			// non-null, so a null content throws.
			val formatText = Html.fromHtml(
				flowData!!.content!!.replace("\n", "<br>")
			)
			it.text = formatText
		}

		// A null isTapToNavigate is treated as false.
		actionsAdapter = ContentActionsAdapter(actionEventListener, flowData!!.actions, (flowData?.isTapToNavigate ?: false), true)
		val layout = LinearLayoutManager(context)
		actionsList?.let {
			it.layoutManager = layout
			it.adapter = actionsAdapter
			it.isNestedScrollingEnabled = false
		}

		// Runs after actionsAdapter is assigned above, so requireNotNull cannot fail here. The
		// input view is assumed to be in the layout whenever inputs are present.
		flowData!!.contextualTextInputs?.let { contextualTextInputs ->
			val contextualTextLayout: ContextualTextInputView = view.findViewById(R.id.contextual_text_view)
			val taskId = RewardHelper.getCurrentTask().id.toString()
			val adapter = requireNotNull(actionsAdapter)

			contextualTextLayout.setupContextualTextLayout(
				taskId,
				contextualTextInputs,
				ContextualTextCallback(adapter),
				extras,
				adapter
			)
		}
	}

	/**
	 * Returns false when flowData or its flag is null.
	 */
	override fun isIntroScreen() = flowData?.isTapToNavigate ?: false

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		flowData = requireArguments().getParcelable("data")
		return inflater.inflate(R.layout.fragment_content_text_image_text, container, false)
	}
}

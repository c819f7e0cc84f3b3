/*
 * Base class for single-action flow steps. Subclasses supply the title, an optional image id and
 * the action. setupView fills a fixed layout from these. The button tap and any other
 * onContentReady call both send the same ActionEvent, built from the action's next node,
 * completion flag and task event type.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.content.Flow

/**
 * A step of a flow that shows a title, an optional image and one action button; the button moves
 * the flow on to the action's next node.
 */
abstract class ContentActionStepFragment : ContentBaseFragment() {

    protected abstract val stepTitle: String?
    protected open val stepImageId: String? get() = null
    protected abstract val stepAction: Flow.Action?

    private var contentLayout: View? = null

    /**
     * Empty until setupView has found the content layout.
     */
    override val gestureViews: List<View> get() = listOfNotNull(contentLayout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_content_action_step, container, false)

    override fun setupView(view: View, savedInstanceState: Bundle?, isKeyboardEnabled: Boolean) {
        super.setupView(view, savedInstanceState, isKeyboardEnabled)
        contentLayout = view.findViewById(R.id.content_ll)
        view.findViewById<TextView>(R.id.tv_content).text = stepTitle.orEmpty()
        view.findViewById<ImageView>(R.id.iv_content).apply {
            // A blank id, or one that loadDrawableByName turns into null, hides the image view
            // instead of leaving an empty frame.
            val drawable = stepImageId?.takeIf { it.isNotBlank() }?.let { Utils.loadDrawableByName(context, it) }
            visibility = if (drawable != null) View.VISIBLE else View.GONE
            setImageDrawable(drawable)
        }
        view.findViewById<RoundedIconButton>(R.id.btn_action).apply {
            // With no label, the button keeps the text from its layout.
            stepAction?.label?.let { setButtonLabel(it) }
            setOnClickListener { onContentReady() }
        }
    }

    override fun onContentReady() {
        val action = stepAction
        // The event is still sent when the action is null, with no next node, completion false and
        // no task event type.
        actionEventListener?.onAction(ActionEvent(action?.next, action?.isMarkCompletion ?: false, action?.taskEventType))
    }
}

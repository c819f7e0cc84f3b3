/*
 * Shows one step of a flow as an optional HTML title, an optional image, HTML body text and a
 * vertical list of action buttons, all read from the Flow.ImageTextFlowData passed under the
 * "data" argument. onCreateView stores that data before inflating, and setupView and later
 * callbacks read it through flowData, so onCreateView must run first. onContentReady turns the
 * first action into an ActionEvent carrying the next sound for the listener. The fade overlay is
 * updated on setup and again on every resume.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.content.adapter.ContentActionsAdapter
import com.lorberia.thrive.common.ui.view.ImageLoaderView
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.SoundUtils
import com.lorberia.thrive.helpers.animateVisibility
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.ritualsetup.RitualFlowActivity

class ContentSmallImageTextFragment : ContentBaseFragment() {
    private var rootLayout: LinearLayout? = null
    private var contentView: TextView? = null
    private var titleView: TextView? = null
    private var imageView: ImageLoaderView? = null
    private var actionsView: RecyclerView? = null
    private var actionsAdapter: ContentActionsAdapter? = null
    private var flowData: Flow.ImageTextFlowData? = null
    private var contentLayout: LinearLayout? = null
    /**
     * Empty until setupView finds ll_content, so gestures attach only to the content block, never
     * to the action list.
     */
    override val gestureViews: List<View> get() {
        val views: MutableList<View> = ArrayList()
        contentLayout?.let { views.add(it) }
        return views
    }

    override fun onContentReady() {
        // The sound is only prepared inside a ritual flow, ahead of the event that carries
        // nextSound as payload.
        if (activity is RitualFlowActivity) {
            SoundUtils.prepare(requireContext())
        }
        // Needs at least one action when actions is non-null, because get(0) throws on an empty
        // list; a null actions list yields a null action.
        val action = flowData?.actions?.get(0)
        val actionEvent = ActionEvent(
            action?.next,
            action?.isMarkCompletion == true,
            action?.taskEventType
        )
        actionEvent.payload = flowData?.nextSound
        actionEventListener?.onAction(actionEvent)
    }

    override fun setupView(view: View, savedInstanceState: Bundle?, isContentScrollable: Boolean) {
        super.setupView(view, savedInstanceState, isContentScrollable)
        updateFadeView()
        rootLayout = view.findViewById(R.id.rootLL)
        contentView = view.findViewById(R.id.tv_content)
        contentLayout = view.findViewById(R.id.ll_content)
        actionsView = view.findViewById(R.id.rv_actions)
        titleView = view.findViewById(R.id.tv_content_title)
        imageView = view.findViewById(R.id.iv_content)
        // The title is optional and hidden when null, while the body below must be non-null.
        if (flowData!!.contentTitle != null) {
            titleView!!.visibility = View.VISIBLE
            // Newlines become <br> because HTML parsing collapses plain line breaks, so "A\nB"
            // shows on two lines.
            val formattedTitle = flowData!!.contentTitle!!.replace("\n", "<br>")
            titleView!!.text = Html.fromHtml(formattedTitle)
        } else {
            titleView!!.visibility = View.GONE
        }
        if (flowData!!.imageId == null) {
            imageView!!.visibility = View.GONE
        } else {
            imageView!!.visibility = View.VISIBLE
            imageView!!.setImageDrawable(flowData!!.imageId)
        }
        val formattedContent = flowData!!.content!!.replace("\n", "<br>")
        contentView?.text = Html.fromHtml(formattedContent)
        actionsAdapter = ContentActionsAdapter(actionEventListener, flowData?.actions, false, true)
        val layoutManager = LinearLayoutManager(context)
        actionsView?.apply {
            this.layoutManager = layoutManager
            adapter = actionsAdapter
            isNestedScrollingEnabled = false
        }
        // The match is case-sensitive: "center" or a null gravity leaves the layout's own gravity
        // unchanged.
        if (flowData?.gravity.equals("CENTER", false)) {
            rootLayout?.gravity = Gravity.CENTER
        }
        // Fires once each time setupView runs for this fragment.
        if (flowData!!.analyticsEventName != null) AnalyticsManager.trackEvent(
            flowData!!.analyticsEventName.toString()
        )
    }

    // Hides the fade overlay inside a content flow, otherwise animates it.
    private fun updateFadeView() {
        // Needs the fragment's view to exist, which holds for both callers, setupView and
        // onResume.
        val fadeView = view!!.findViewById<View>(R.id.fade_view)
        if (activity is ContentFlowActivity) {
            fadeView.visibility = View.GONE
        } else {
            fadeView.animateVisibility()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing argument leaves flowData null, and the !! reads in setupView then fail.
        flowData = requireArguments().getParcelable("data")
        return inflater.inflate(R.layout.fragment_content_small_image_text, container, false)
    }

    override fun onResume() {
        super.onResume()
        updateFadeView()
    }

    override fun isIntroScreen(): Boolean {
        // Missing data or a null flag both count as not an intro screen.
        return flowData?.isTapToNavigate ?: false
    }

    companion object {
        const val MODE_DEFAULT = 0
    }

}

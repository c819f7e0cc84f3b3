/*
 * Builds a centred content screen from a Flow.ImageTextCentredFlowData parcel stored under "data":
 * an optional title, an optional image, article text and a list of actions. setupContent reads
 * that parcel before handing off to the base class, so flowData is already set when the shared
 * setup runs. setupView then fills the views from flowData, and the article text comes through the
 * articleText property. When the content is ready, onContentReady forwards the first action to
 * actionEventListener.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.content.adapter.ContentActionsAdapter
import com.lorberia.thrive.databinding.FragmentContentImageTextCentredBinding
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.fadeIn
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel
import com.lorberia.thrive.screens.ritualsetup.RitualFlowActivity

class ContentImageTextCentredFragment : ContentAudioVMBaseFragment<FragmentContentImageTextCentredBinding>() {

    /**
     * This stays null until setupContent reads it. Every read uses safe calls, so missing data
     * hides the title and image and gives empty article text.
     */
    private var flowData: Flow.ImageTextCentredFlowData? = null
    private var actionsAdapter: ContentActionsAdapter? = null

    /**
     * Only the root view takes part in gesture handling. A new list is built on each access.
     */
    override val gestureViews: List<View> get() {
        return arrayListOf<View>().apply {
            add(binding.rootView)
        }
    }

    override fun setupView(view: View, savedInstanceState: Bundle?, firstInit: Boolean) {
        super.setupView(view, savedInstanceState, firstInit)

        // Setup Content Title
        val contentTitle = flowData?.contentTitle
        with(binding.tvContentTitle) {
            if (!contentTitle.isNullOrBlank()) {
                visibility = View.VISIBLE
                // Newlines become <br> before toSpanned, the same conversion articleText uses.
                text = toSpanned(contentTitle.replace("\n", "<br>"))
            } else {
                visibility = View.GONE
            }
        }

        // Setup image
        flowData?.imageId.let { imageId ->
            with(binding.ivContent) {
                if (!imageId.isNullOrBlank()) {
                    visibility = View.VISIBLE
                    setImageDrawable(imageId)
                } else {
                    visibility = View.GONE
                }
            }
        }

        // Setup Article Text
        setArticleText(articleText)

        // Setup Action List
        val actions = flowData?.actions
        // A missing flag counts as false. The same flag also decides isIntroScreen.
        val isTapToNavigate = flowData?.isTapToNavigate ?: false
        actionsAdapter = ContentActionsAdapter(actionEventListener, actions, isTapToNavigate, showTapHint = true)

        with(binding.rvActions) {
            layoutManager = LinearLayoutManager(context)
            adapter = actionsAdapter
            isNestedScrollingEnabled = false
        }

        // Fading
        val fadeView = view.findViewById<View>(R.id.fade_view)
        // The fade view fades in only when the host is RitualFlowActivity. With any other host it
        // is hidden.
        if (activity is RitualFlowActivity) {
            fadeView.fadeIn()
        } else {
            fadeView.visibility = View.GONE
        }
    }

    override fun setupContent(savedInstanceState: Bundle?, viewModel: ContentAudioFragmentViewModel, binding: FragmentContentImageTextCentredBinding) {
        // getParcelable gives null if the "data" key is absent.
        flowData = requireArguments().getParcelable("data")
        super.setupContent(savedInstanceState, viewModel, binding)
    }

    override fun getArticleTextView(): TextView = binding.tvContent

    /**
     * This yields an empty string when flowData or its content is null. For example, "a\nb"
     * becomes "a<br>b".
     */
    override val articleText: String get() = flowData?.content?.replace("\n", "<br>") ?: ""

    private companion object {
        private const val DEFAULT_INDEX = 0
    }

    override fun isIntroScreen(): Boolean = flowData?.isTapToNavigate ?: false

    override fun onContentReady() {
        // This always uses the action at index 0. A null actions list sends a null next and false
        // for completion, while an empty non-null list makes get(0) throw.
        actionEventListener?.onAction(ActionEvent(flowData?.actions?.get(DEFAULT_INDEX)?.next, flowData?.actions?.get(DEFAULT_INDEX)?.isMarkCompletion
                ?: false, flowData?.actions?.get(DEFAULT_INDEX)?.taskEventType))
    }

    /**
     * The base class calls this factory to inflate the view binding.
     */
    override fun createBindingFactory(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentContentImageTextCentredBinding = FragmentContentImageTextCentredBinding::inflate
}

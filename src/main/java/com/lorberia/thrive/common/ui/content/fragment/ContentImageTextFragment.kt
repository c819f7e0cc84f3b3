/*
 * Shows one content screen built from a Flow.ImageTextFlowData passed in the fragment arguments
 * under "data": an optional image, an optional title, the article text, a list of action buttons,
 * an optional dropdown list and optional contextual text inputs. setupContent stores that data
 * before calling the base class, so flowData is already set for everything the base class does.
 * setupView then fills the views from flowData. When the content is done, onContentReady checks
 * the last action button, saves any typed answers into extras as JSON and fires the first action.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.lorberia.thrive.common.ui.content.adapter.ContentActionsAdapter
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.databinding.FragmentContentImageTextBinding
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel
import com.lorberia.thrive.screens.usersetup.DropDownAdapter
import org.json.JSONArray
import org.json.JSONObject

class ContentImageTextFragment() : ContentAudioVMBaseFragment<FragmentContentImageTextBinding>() {

    private var flowData: Flow.ImageTextFlowData? = null

    companion object {
        const val DEFAULT_POSITION = 0
    }

    private var actionsAdapter: ContentActionsAdapter? = null

    override fun getArticleTextView() = binding.tvContent

    override fun createBindingFactory(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentContentImageTextBinding = FragmentContentImageTextBinding::inflate

    override fun setupView(view: View, savedInstanceState: Bundle?, isKeyboardEnabled: Boolean) {
        super.setupView(view, savedInstanceState, isKeyboardEnabled)
        flowData?.imageId?.let {
            binding.ivContent.visibility = View.VISIBLE
            binding.ivContent.setImageDrawable(it)
        } ?: run {
            binding.ivContent.visibility = View.GONE
        }
        flowData?.contentTitle?.let {
            binding.tvContentTitle.visibility = View.VISIBLE
            // Newlines become <br> before toSpanned, so the title keeps its line breaks after
            // conversion to styled text.
            binding.tvContentTitle.text = toSpanned(it.replace("\n", "<br>"))
        } ?: run {
            binding.tvContentTitle.visibility = View.GONE
        }
        setArticleText(articleText)

        // A missing actions list and a missing tap-to-navigate flag are passed on as null and
        // false.
        actionsAdapter = ContentActionsAdapter(actionEventListener, flowData?.actions, flowData?.isTapToNavigate ?: false, true)
        binding.rvActions.apply {
            layoutManager = LinearLayoutManager(this@ContentImageTextFragment.context)
            adapter = actionsAdapter
            // Turning off nested scrolling makes the actions list move with the surrounding layout
            // instead of scrolling by itself.
            isNestedScrollingEnabled = false
        }

        flowData?.dropdown?.let { dropdown ->
            val adapter = DropDownAdapter(requireContext(), dropdown)
            binding.rvDropdown.apply {
                layoutManager = LinearLayoutManager(requireContext())
                setAdapter(adapter)
            }
        }

        // The last button is fetched through a lambda each time it is needed, not captured once
        // here.
        flowData?.contextualTextInputs?.let { forms ->
            binding.contextualTextView?.setupContextualTextLayout(
                RewardHelper.getCurrentTask().id.toString(),
                forms,
                { actionsAdapter?.findLastButton() },
                extras,
                actionsAdapter
            )
        }
    }

    override fun setupContent(
        savedInstanceState: Bundle?,
        viewModel: ContentAudioFragmentViewModel,
        binding: FragmentContentImageTextBinding
    ) {
        // This must run before super.setupContent, because articleText and isIntroScreen read
        // flowData.
        flowData = requireArguments().getParcelable<Flow.ImageTextFlowData>("data")
        super.setupContent(
            savedInstanceState,
            viewModel,
            binding as FragmentContentImageTextBinding
        )
    }

    override fun onContentReady() {
        // If inputs exist and the last button is INACTIVE, only the required-field errors are
        // shown. The check at the end then skips the action, so the screen does not advance.
        actionsAdapter?.findLastButton()?.let { button ->
            if (!flowData?.contextualTextInputs.isNullOrEmpty()) {
                if (button.buttonState == RoundedIconButton.ButtonState.INACTIVE) {
                    binding.contextualTextView.inputTextAdapter.showRequiredErrors()
                } else {
                    // Titles and typed texts are paired by index, so collectTexts must return one
                    // text per input, in the same order. For example, titles Goal and Why with
                    // texts Run and Health give [{"Goal":"Run"},{"Why":"Health"}].
                    val keys: List<String> =
                        binding.contextualTextView.inputTextAdapter.inputTexts!!.map { "${it.title}" }
                    val values = binding.contextualTextView.inputTextAdapter.collectTexts()
                    try {
                        val jsonArray = JSONArray()
                        for (i in keys.indices) {
                            val json = JSONObject()
                            json.put(keys[i], values[i])
                            jsonArray.put(json)
                        }
                        extras.put("contextualTextResponse", jsonArray)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // When there is no last button at all, the comparison is still true, so the action fires.
        if (actionsAdapter?.findLastButton()?.buttonState != RoundedIconButton.ButtonState.INACTIVE) {
            // Only the first action's target is used, whichever button the user pressed.
            var action = flowData?.actions?.get(0)
            actionEventListener?.onAction(
                ActionEvent(
                    action?.next,
                    action?.isMarkCompletion ?: false,
                    action?.taskEventType
                )
            )
        }
    }

    override val articleText: String
        get() = flowData?.content?.replace("\n", "<br>") ?: ""

    override fun isIntroScreen() = flowData?.isTapToNavigate ?: false

    /**
     * Each read builds a new list that holds only contentLL.
     */
    override val gestureViews: MutableList<View> get() {
        return ArrayList<View>().also {
            it.add(binding.contentLL)
        }
    }
}

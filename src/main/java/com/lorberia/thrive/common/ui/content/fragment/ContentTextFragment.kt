/*
 * Shows one text step of a content flow, built from the Flow.TextFlowData parcel in the fragment
 * arguments. setupContent stores that parcel before the base setup runs, so articleText, setupView
 * and onContentReady can all read flowData. Inside a meditation ContentFlowActivity the body is a
 * rotating pre-meditation string that fades out, and the first action is sent either when the fade
 * ends (M1 users) or after a 1500 ms delay (others). Other hosts show the flow text and list its
 * actions in a RecyclerView. The fragment also applies alignment and gravity, sets up contextual
 * text input and logs an analytics event before the audio screen opens.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.content.adapter.ContentActionsAdapter
import com.lorberia.thrive.common.ui.view.ContextualTextInputView
import com.lorberia.thrive.databinding.FragmentContentTextBinding
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.animateFade
import com.lorberia.thrive.models.content.Direction
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.ritualsetup.RitualFlowActivity
import com.lorberia.thrive.store.SharedPrefManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException

@Suppress("NAME_SHADOWING")
class ContentTextFragment : ContentAudioVMBaseFragment<FragmentContentTextBinding>() {
    /**
     * Stays null until setupContent runs, so every reader uses safe calls with an empty or false
     * fallback.
     */
    private var flowData: Flow.TextFlowData? = null
    private val prefManager: SharedPrefManager = SharedPrefManager.getInstance()
    /**
     * Built only for non-meditation ContentFlowActivity hosts and RitualFlowActivity hosts; while
     * it is null the contextual text input is never set up.
     */
    private var actionsAdapter: ContentActionsAdapter? = null

    override fun createBindingFactory(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentContentTextBinding = FragmentContentTextBinding::inflate

    /**
     * The base class renders the article into this TextView, the same one the meditation branch
     * fills directly.
     */
    override fun getArticleTextView(): TextView
        = binding.tvContent

    override fun setupContent(
        arguments: Bundle?,
        viewModel: ContentAudioFragmentViewModel,
        binding: FragmentContentTextBinding
    ) {
        // Reads from requireArguments() rather than the arguments parameter, and throws if the
        // parcel is absent.
        flowData = requireNotNull(
            requireArguments().getParcelable<Flow.TextFlowData>("CONTENT_FRAGMENT_DATA")
        )
        // The assignment must come first, because the base setup may read articleText or
        // isIntroScreen.
        super.setupContent(arguments, viewModel, binding)
    }

    /**
     * Converts newlines into HTML breaks, so "a\nb" becomes "a<br>b"; a missing parcel or content
     * yields "".
     */
    override val articleText: String get() = flowData?.content?.replace("\n", "<br>") ?: ""

    /**
     * Tap-to-navigate steps are reported to the base class as intro screens.
     */
    override fun isIntroScreen(): Boolean
        = flowData?.isTapToNavigate ?: false

    override fun onContentReady() {
        // A null action list and an empty one both give a null action, which sends
        // ActionEvent(null, false, null).
        val hasActions = flowData?.actions != null
        val action = if (hasActions) flowData?.actions?.firstOrNull() else null
        val optHasCompleteAction = action?.isMarkCompletion ?: false
        val optEventType = action?.taskEventType
        val optNextFlowId = action?.next
        actionEventListener?.onAction(ActionEvent(optNextFlowId, optHasCompleteAction, optEventType))
    }

    /**
     * Only the content container is handed to the base class as a gesture target.
     */
    override val gestureViews: List<View>
        get() = mutableListOf<View>().apply {
            add(binding.llContent)
        }

    override fun setupView(view: View, savedInstanceState: Bundle?, isViewRestored: Boolean) {
        super.setupView(view, savedInstanceState, isViewRestored)
        val tvTitle = binding.tvContentTitle
        if (!flowData?.contentTitle.isNullOrBlank()) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = flowData?.contentTitle
        } else {
            tvTitle.visibility = View.GONE
        }

        // Meditation flows show one of three rotating pre-meditation strings instead of the flow
        // content, so setArticleText is only called in the else branch.
        if (activity is ContentFlowActivity && (activity as ContentFlowActivity).isMeditation) {
            // Falls back to 1 when nothing has been stored yet.
            val seqValue = prefManager.getInt("PRE_MED_TEXT_SEQUENCE", 1)
            binding.tvContent.apply {
                text = when (seqValue) {
                    2 -> getString(R.string.pre_meditation_text_2)
                    3 -> getString(R.string.pre_meditation_text_3)
                    else -> getString(R.string.pre_meditation_text_1)
                }
                // Advances the cycle 1→2→3→1, for example 3 % 3 + 1 = 1. An out-of-range value
                // such as 5 shows text 1 and stores 3.
                prefManager.saveInt("PRE_MED_TEXT_SEQUENCE", seqValue % 3 + 1)
            }

            val viewFadeAnimator = Utils.createFadeAnimator(
                binding.tvContent, 300, AccelerateInterpolator(1f), 1500, 1f, 0f
            )
            // The set wraps a single animator, so its end marks the end of the fade.
            val animatorSet = AnimatorSet()
            animatorSet.playSequentially(viewFadeAnimator)
            animatorSet.start()
            // This is attached after start(), but the end callback still fires when the fade
            // finishes. For M1 users it then dispatches the first action just as onContentReady
            // does; non-M1 users advance through the delayed onContentReady call below.
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Non-M1 users return here because the delayed onContentReady call further
                    // down advances them.
                    if (!SharedPrefManager.getInstance().isM1()) return
                    val hasActions = flowData?.actions != null
                    val action = if (hasActions) flowData?.actions?.firstOrNull() else null
                    val optHasCompleteAction = action?.isMarkCompletion ?: false
                    val optEventType = action?.taskEventType
                    val optNextFlowId = action?.next
                    actionEventListener?.onAction(
                        ActionEvent(optNextFlowId, optHasCompleteAction, optEventType)
                    )
                }
            })
        } else {
            setArticleText(articleText)
        }

        // The fade overlay animates only inside ritual flows and is hidden in every other host.
        val vFade = view.findViewById<View>(R.id.fade_view)
        if (activity is RitualFlowActivity) {
            animateFade(vFade)
        } else {
            vFade.visibility = View.GONE
        }

        if (!flowData?.contentTextAlignment.isNullOrBlank()) {
            // valueOf throws for a string that matches no Direction name exactly. Every direction
            // other than CENTER gets start alignment.
            when (Direction.valueOf(flowData?.contentTextAlignment.toString())) {
                Direction.CENTER -> binding.tvContent.textAlignment = View.TEXT_ALIGNMENT_CENTER
                else -> binding.tvContent.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            }
        }

        if (!flowData?.gravity.isNullOrBlank()) {
            // Only CENTER has an effect: it centres the container and sets the text size from a
            // dimension resource converted to pixels.
            when (Direction.valueOf(flowData?.gravity.toString())) {
                Direction.CENTER -> {
                    binding.llContent.gravity = Gravity.CENTER
                    binding.tvContent.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(R.dimen.text_size_24sp).toFloat()
                    )
                }
                else -> {}
            }
        }
        // Outside meditation flows the adapter always receives true.
        val isM1 =
            if (activity is ContentFlowActivity && (activity as ContentFlowActivity).isMeditation) {
                SharedPrefManager.getInstance().isM1()
            } else true
        // Meditation steps in ContentFlowActivity get no action list; the first action is
        // dispatched automatically instead.
        if ((activity is ContentFlowActivity && !(activity as ContentFlowActivity).isMeditation)
            || activity is RitualFlowActivity
        ) {
            actionsAdapter = flowData?.let {
                ContentActionsAdapter(
                    actionEventListener, it.actions, it.isTapToNavigate, isM1
                )
            }
            binding.rvActions.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = actionsAdapter
                isNestedScrollingEnabled = false
            }
        }

        if ((activity is ContentFlowActivity) && (activity as ContentFlowActivity).isMeditation) {
            if (!SharedPrefManager.getInstance().isM1()) {
                (activity as? ContentFlowActivity)?.progressBar?.visibility = View.GONE
                // Marking M2 text fragment just like M1 fragment
                lifecycleScope.launch {
                    // Runs in the fragment's lifecycleScope, so the delayed dispatch is cancelled
                    // if the fragment is destroyed first.
                    delay(1500)
                    onContentReady()
                }
            }
        }
        // Set up contextual text input view
        flowData?.let {
            val inputs = it.contextualTextInputs
            // Contextual input needs the actions adapter, so it only appears in hosts that build
            // the action list.
            if (inputs != null && actionsAdapter != null) {
                view.findViewById<ContextualTextInputView>(R.id.contextual_text_view)?.let {
                    val rootTaskId = RewardHelper.getCurrentTask().id.toString()
                    // The non-null check is on the line above; the adapter is passed both as the
                    // callback target and directly to the view.
                    val contextualCallbacks = ContextualTextCallback(actionsAdapter!!)
                    it.setupContextualTextLayout(
                        rootTaskId, inputs, contextualCallbacks, extras, actionsAdapter
                    )
                }
            }
        }

        // log "sL_preMeditationInfoScreen" event
        (activity as? ContentFlowActivity)?.let {
            // Any exception thrown while building or sending the event is swallowed, so it cannot
            // break view setup.
            runCatching {
                if (it.hasAudioFragment && !it.audioFragmentOpened) {
                    val properties = mutableMapOf<String, Any>()
                    // The current depth of the flow stack is used as the info screen number.
                    properties["infoScreenNumber"] = it.flowStack.size
                    properties["meditationSessionTitle"] = it.getAudioTitle().toString()
                    try {
                        // The body text goes in as the Spanned result of the same newline-to-break
                        // conversion that articleText uses.
                        properties["bodyText"] = Html.fromHtml(
                            (flowData?.content)?.replace(
                                "\n",
                                "<br>",
                                ignoreCase = false
                            )
                        )
                    } catch (e: JSONException) {
                    }
                    AnalyticsManager.trackEventWithProperties("sL_preMeditationInfoScreen", properties)
                }
            }
        }
    }

    companion object
}

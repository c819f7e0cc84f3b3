/*
 * Serves as the base for screens in a content flow. On attach it takes whichever listener and
 * state-store interfaces the host implements, and it drops them all on detach. onCreate reads the
 * key and index from the arguments. onViewCreated hands the view to setupView and, for intro
 * screens, binds swipes on gestureViews. putState writes to the host's store under an id-prefixed
 * key, and each resume reports visibility 100 ms later.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import com.lorberia.thrive.common.ui.attachNavigationGestures
import com.lorberia.thrive.common.ui.content.state.StateStore
import com.lorberia.thrive.common.utils.hideFragmentKeyboard
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.events.DimEvent
import com.lorberia.thrive.events.GiveRewardEvent
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.intro.fragment.ShovelIntroFragment

import dagger.hilt.android.AndroidEntryPoint

import org.json.JSONObject

@AndroidEntryPoint
abstract class ContentBaseFragment : Hilt_ContentBaseFragment() {

    /**
     * Set in onAttach only when the host implements the interface and cleared in onDetach, so each
     * of these is null while detached and must be used with safe calls.
     */
    var actionEventListener: ActionEventListener? = null
    var dimEventListener: DimEventListener? = null
    protected var onVisibleListener: OnVisibleListener? = null
    protected var stateStore: StateStore? = null

    /**
     * Index of this content fragment.
     */
    var contentIndex = 0
    /**
     * Subclasses fill this, and response serializes it: {"a":1} comes out as that string, while an
     * object with no entries gives "" rather than "{}".
     */
    protected val extras = JSONObject()
    protected var contentKey = "undefined"

    /** The answers given on this screen, as JSON; empty when there are none. */
    val response: String
        get() = if (extras.length() > 0) extras.toString() else ""

    /**
     * Passed to setupView and checked in onResume; while it is false the keyboard is hidden on
     * every resume.
     */
    open val isKeyboardEnabled: Boolean
        get() = false

    open fun isIntroScreen(): Boolean = this is ShovelIntroFragment

    protected open fun setupView(view: View, savedInstanceState: Bundle?, isKeyboardEnabled: Boolean) { }

    /**
     * Empty by default, so no gestures are attached unless a subclass lists its views here.
     */
    protected open val gestureViews: List<View>
        get() = listOf()

    /** The action of a swipe to the left: back to the previous screen. */
    protected open fun onSwipeLeft(): () -> Unit = { navigateBack() }

    /** The action of a swipe to the right: on to the next screen. */
    protected open fun onSwipeRight(): () -> Unit = { onContentReady() }

    /**
     * A flow activity handles back itself; any other host falls back to the system back press.
     */
    protected open fun navigateBack() {
        if (activity is ContentFlowActivity) {
            (activity as ContentFlowActivity).onBackClicked()
        } else {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Removes the back navigation gesture from the gesture views.
     */
    protected fun removeBackNavigationGestures() {
        // Rebinds each view with an empty left-swipe action and keeps right-swipe on
        // onContentReady, so only forward navigation remains.
        gestureViews.forEach { view ->
            view.attachNavigationGestures({}, { onContentReady() })
        }
    }

    /**
     * Saves the value in the persistent store under a key built from
     * the caller id (or the current task id) and {@param key}.
     */
    protected fun putState(key: String, value: String?, callerId: String? = null) {
        // Without a callerId or a current task, the safe call yields null and toString turns it
        // into "null". For example, callerId "42" with key "mood" gives "42.mood", and no id at
        // all gives "null.mood".
        val id = callerId
            ?: RewardHelper.currentTask?.id.toString()
        val stateKey = "$id.$key"
        // Nothing is saved while no store is attached, such as after onDetach.
        stateStore?.setState(stateKey, value)
    }

    open fun onContentReady() {
        // Default no-op
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ActionEventListener) {
            actionEventListener = context
        }
        if (context is DimEventListener) {
            dimEventListener = context
        }
        if (context is OnVisibleListener) {
            onVisibleListener = context
        }
        if (context is StateStore) {
            stateStore = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each value replaces its default only when arguments exist; getInt returns 0 for a
        // missing entry.
        arguments?.getString("CONTENT_FRAGMENT_KEY")
            ?.let { contentKey = it }
        arguments?.getInt("CONTENT_FRAGMENT_INDEX")
            ?.let { contentIndex = it }
    }

    override fun onDetach() {
        super.onDetach()

        actionEventListener = null
        dimEventListener = null
        onVisibleListener = null
        stateStore = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView(view, savedInstanceState, isKeyboardEnabled)

        val properties = mutableMapOf<String, String?>()
        val screenClassName = fragmentManager?.fragments?.get(0)?.javaClass?.name.toString()
        properties["screenName"] = screenClassName

        // Only intro screens get both swipe directions from this method.
        if (isIntroScreen()) {
            gestureViews.forEach {
                it.attachNavigationGestures({ navigateBack() }, { onContentReady() })
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (!isKeyboardEnabled) {
            hideFragmentKeyboard()
        }

        // Nothing is posted when the view is null; otherwise the callback runs 100 ms later on the
        // view's thread.
        view?.postDelayed({ onVisibleListener?.onVisible(this) }, 100)
    }

    interface ActionEventListener {
        fun isActionEnabled(): Boolean
        fun onAction(event: ActionEvent)
        fun onGiveReward(event: GiveRewardEvent)

        /** A tapped action (button or tap hint) moves the flow to the action's next node. */
        fun onActionTap(action: Flow.Action, isTapToNavigate: Boolean) {
            // Builds the event from the action's next node, completion flag and task event type,
            // and routes it through onAction.
            onAction(ActionEvent(action.next, action.isMarkCompletion, action.taskEventType))
        }
    }

    interface DimEventListener {
        fun onDim(event: DimEvent)
    }

    interface OnVisibleListener {
        fun onVisible(fragment: ContentBaseFragment)
    }

    interface OnBackPressed

    companion object {
        private val quizInputTypes = listOf("quizInput", "textQuiz")
    }
}

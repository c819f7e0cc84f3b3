/*
 * Shows a list of contextual text questions in a RecyclerView and writes the answers into a
 * JSONObject supplied by the caller. The companion's setupContextualTextLayout must run first,
 * because it fills inputTextAdapter, contextualTexts and result. When any question is required,
 * the adapter's validity LiveData switches the button between ACTIVE and INACTIVE. When a
 * ContentActionsAdapter is given, this view becomes its navigation callback, so a button press
 * either shows required errors or stores the answers under "contextualTextResponse".
 */
package com.lorberia.thrive.common.ui.view

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorberia.thrive.common.ui.content.adapter.ContentActionsAdapter
import com.lorberia.thrive.common.ui.content.adapter.ContextualTextInputAdapter
import com.lorberia.thrive.common.ui.content.state.StateStore
import com.lorberia.thrive.models.content.Flow
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

class ContextualTextInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs),
    ContentActionsAdapter.NavigationCallback {

    private var recyclerView: RecyclerView? = null
    lateinit var inputTextAdapter: ContextualTextInputAdapter
        private set
    private var contextualTexts: List<Flow.ContextualText>? = null
    /**
     * The caller's own JSONObject is held by reference, so answers put here appear in the caller's
     * object.
     */
    private var result: JSONObject? = null

    companion object {
        @JvmStatic
        fun setupContextualTextLayout(
            contextTextInputView: ContextualTextInputView,
            title: String?,
            contextualTextList: List<Flow.ContextualText>,
            buttonGetter: () -> RoundedIconButton?,
            result: JSONObject,
            actionsAdapter: ContentActionsAdapter? = null,
            // Walks up the wrapped contexts to find the hosting StateStore
            stateStore: StateStore? = generateSequence<Context>(contextTextInputView.context) {
                // Each wrapper step yields its base context, and the sequence ends at the first
                // non-wrapper; the first StateStore met is used, or null if none is found.
                if (it is ContextWrapper) {
                    return@generateSequence it.baseContext
                }
                null
            }.filterIsInstance<StateStore>().firstOrNull()
        ) {
            contextTextInputView.apply {
                contextualTexts = contextualTextList
                this.result = result
                inputTextAdapter = ContextualTextInputAdapter(
                    title,
                    contextualTextList,
                    stateStore
                )
                recyclerView = RecyclerView(context).apply {
                    layoutManager = LinearLayoutManager(context)
                    adapter = inputTextAdapter
                    overScrollMode = View.OVER_SCROLL_NEVER
                }
                // Sets the view's existing layout params to full width and wrapped height, then
                // gives that same params object to the recycler view.
                layoutParams.apply {
                    width = LayoutParams.MATCH_PARENT
                    height = LayoutParams.WRAP_CONTENT
                    recyclerView?.layoutParams = layoutParams
                }

                // Validity is observed only if at least one question is required; when every
                // question is optional, setupActionsAdapter alone decides the button state.
                if (contextualTexts?.any { it.isNotOptional() } == true) {
                    inputTextAdapter.isValid.observe(findViewTreeLifecycleOwner()!!) {
                        Timber.v("Observed state: $it")
                        fun setButtonState() = buttonGetter.invoke()?.apply {
                            buttonState = if (it) {
                                RoundedIconButton.ButtonState.ACTIVE
                            } else {
                                RoundedIconButton.ButtonState.INACTIVE
                            }
                        }

                        // A missing button is updated later through a post on the actions recycler
                        // view, which gives the button time to appear; if that recycler view is
                        // null, the update is dropped.
                        if (buttonGetter.invoke() == null && actionsAdapter != null) {
                            actionsAdapter.recyclerView?.post {
                                setButtonState()
                            }
                        } else {
                            setButtonState()
                        }
                    }
                }

                actionsAdapter?.let {
                    setupActionsAdapter(it)
                }

                addView(recyclerView)
                visibility = VISIBLE
            }
        }
    }

    /** The companion's setup, called on the view itself. */
    fun setupContextualTextLayout(
        title: String?,
        contextualTextList: List<Flow.ContextualText>,
        buttonGetter: () -> RoundedIconButton?,
        result: JSONObject,
        actionsAdapter: ContentActionsAdapter? = null
    ) = setupContextualTextLayout(this, title, contextualTextList, buttonGetter, result, actionsAdapter)

    /**
     * Builds one single-key object per question, keyed by the title's string form, so two answers
     * give [{"Q1":"a"},{"Q2":"b"}]; org.json removes a key put with null, so an empty answer
     * becomes {}.
     */
    private fun setContextualTextResponse(questions: Map<Flow.ContextualText, String?>) {
        try {
            val contextualTextResponse = JSONArray().apply {
                questions.forEach {
                    put(
                        JSONObject().apply {
                            put(it.key.title.toString(), it.value)
                        }
                    )
                }
            }
            // Replaces any earlier response under this key rather than appending to it.
            result?.put("contextualTextResponse", contextualTextResponse)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val resultJson = result?.get("contextualTextResponse").toString()
        Timber.v("resultJson:\n%s", resultJson)
    }

    private fun setupActionsAdapter(actionsAdapter: ContentActionsAdapter) {
        actionsAdapter.navigationCallback = this
        actionsAdapter.buttonsActive =
            contextualTexts?.all {
                it.isOptional()
            }
    }

    override fun onButtonClicked(button: RoundedIconButton?) {
        if (button == null) return

        // An INACTIVE button means a required answer is missing, so the press only flags errors.
        if (button.buttonState == RoundedIconButton.ButtonState.INACTIVE) {
            inputTextAdapter.showRequiredErrors()
        } else {
            collectContextualTextResponses()
        }
    }

    fun collectContextualTextResponses() {
        val result = inputTextAdapter.collectTexts()
        val questions = inputTextAdapter.inputTexts
        // Pairs each question with the answer at the same index, and a missing answer becomes
        // null; equal questions collapse into one entry because toMap keeps the last.
        val dataMap = questions.mapIndexed { index, contextualText ->
            contextualText to result.getOrNull(index)
        }.toMap()
        setContextualTextResponse(dataMap)
    }
}

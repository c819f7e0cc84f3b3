/*
 * Shows a question with a two-column grid of goal choices and sends the chosen goals on to the
 * next step of a content flow. The flow data comes from the "data" argument. When it names an
 * earlier screen through selectionFrom, the JSON saved by that screen limits the grid to those
 * goals. RitualGoalAdapter reports selection changes back, which show or hide the next button. On
 * submit, the selection is checked, saved as JSON state, recorded for analytics and handed to
 * actionEventListener as an ActionEvent payload.
 */
package com.lorberia.thrive.screens.ritualsetup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.atom.habit.meditation.mood.R
import com.google.gson.reflect.TypeToken
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.databinding.FragmentRitualGoalBinding
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.SoundUtils
import com.lorberia.thrive.helpers.animateFade
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.onboarding.OnboardingDataHandler
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.ritualsetup.RitualGoalAdapter
import timber.log.Timber

class RitualGoalFragment : ContentBaseFragment(), RitualGoalAdapter.ActionListener {
    private lateinit var binding: FragmentRitualGoalBinding
    var flowData: Flow.RitualGoalFlowData? = null
    private lateinit var goalAdapter: RitualGoalAdapter
    var selectedGoals: List<Flow.GoalDropDownItems>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        flowData = requireArguments().getParcelable("data")
        if(flowData?.selectionFrom!=null){
            // Restore goals previously chosen on the screen this one takes its selection from
            var temp = stateStore?.getState(requireNotNull(flowData?.selectionFrom))
            temp?.let {
                // The JSON is a list of GoalDropDownItems, so the element type must be built at
                // runtime to be passed to the converter.
                val type = TypeToken.getParameterized(List::class.java, Flow.GoalDropDownItems::class.java).type
                selectedGoals = MoshiConverter.instance.convertFromJson<List<Flow.GoalDropDownItems>>(it, type)
            }
        }
        // The analytics event is tracked on every view creation, and only when analyticsEventName
        // is set.
        return FragmentRitualGoalBinding.inflate(inflater, container, false)
            .also { binding = it }
            .also { flowData?.analyticsEventName?.let { it1 -> AnalyticsManager.trackEvent(it1)}}
            .root
    }

    override fun onResume() {
        super.onResume()
        updateFadeView()
    }

    override fun onSelectionChanged(original: ArrayList<Flow.GoalDropDownItems>, selected: ArrayList<Flow.GoalDropDownItems>) {
        // The next button is hidden whenever nothing is selected, so it cannot be tapped with an
        // empty selection.
        binding.btnNext.visibility = if (selected.isNotEmpty()) View.VISIBLE else View.GONE
    }


    override fun onItemClicked(id: Int) {
        // The id is ignored here; this only prepares SoundUtils with the current context.
        SoundUtils.prepare(requireContext())
    }

    override val gestureViews: List<View> get() = mutableListOf<View>().apply { add(binding.rootView) }
    override fun navigateBack() {
        requireActivity().onBackPressed()
    }

    override fun isIntroScreen(): Boolean {
        // A null flowData or a null flag counts as false.
        return flowData?.isTapToNavigate == true
    }

    override fun setupView(view: View, savedInstanceState: Bundle?, firstTime: Boolean) {
        super.setupView(view, savedInstanceState, firstTime)
        updateFadeView()

        binding.tvQuestion.text = flowData?.question

        // With no restored selection, every dropdown item is shown. With a restored selection, the
        // list starts empty and is filled below, in the order of the restored goals. For example,
        // restored ids [3, 1] give the items with ids 3 then 1.
        val goalList = if(selectedGoals==null) flowData?.goalDropDown?.toMutableList() ?: mutableListOf() else mutableListOf()
        selectedGoals?.forEach { selected ->
           flowData?.goalDropDown?.forEach { item ->
               if(selected.id == item.id) goalList.add(item)
           }
        }


        goalAdapter = RitualGoalAdapter(
            ArrayList(goalList),
            flowData?.reArrange ?: false,
            this
        )

        binding.rvChoices.run {
            adapter = goalAdapter
            // Two columns: six goals lay out as three rows.
            layoutManager = GridLayoutManager(requireContext(), 2)
        }

        binding.btnNext.text = flowData?.action?.label
        binding.btnNext.setOnClickListener { onContentReady() }

    }

    override fun onContentReady() {
        if (flowData?.reArrange == true) {
            // In rearrange mode every item must be selected before moving on. For example, 3 of 4
            // selected shows the ordering error.
            if (goalAdapter.selectedItems.size != goalAdapter.itemsCopy.size) {
                showToast(R.string.not_ordered_error)
            } else {
                gotoNext()
            }
        } else if (goalAdapter.selectedItems.isEmpty()) {
            showToast(R.string.no_selected_error)
        } else {
            gotoNext()
        }
    }

    private fun gotoNext() {
        // The first selected item becomes the primary goal. Callers reach here only with at least
        // one selected item, so first() has an element.
        val selectedGoal = goalAdapter.selectedItems.first().content
        OnboardingDataHandler.primaryGoal = selectedGoal
        onItemClicked(R.raw.goal_submit)
        val enableReArrangement = goalAdapter.selectedItems.size > 1

        // More than one selection continues to action.next; a single selection goes to "report".
        // For example, 2 goals lead to action.next and 1 goal leads to "report". This throws if
        // flowData or its action is null.
        val nextStep = if (enableReArrangement) requireNotNull(requireNotNull(flowData).action).next else "report"
        Timber.tag("ASA").d(flowData.toString())


        val event =
            ActionEvent(nextStep, flowData?.action?.isTapToNavigate ?: true, flowData?.action?.taskEventType)
        val selectedOptions = goalAdapter.selectedItems
        val funnelName = "routine_onboarding_without_anchor_v8"
        // The selection is stored under this screen's key and under the next step's key
        putState(contentKey,MoshiConverter.instance.moshi.adapter(List::class.java).toJson(selectedOptions), funnelName)
        // This uses the action.next key even when nextStep is "report", and it also requires a
        // non-null action.
        putState("${requireNotNull(requireNotNull(flowData).action).next}",MoshiConverter.instance.moshi.adapter(List::class.java).toJson(selectedOptions), funnelName)
        event.payload = selectedOptions
        // joinToString uses ", " by default, so "Sleep" and "Focus" become "Sleep, Focus".
        AnalyticsManager.trackUserAttributes(hashMapOf<String, Any?>("goals" to selectedOptions.joinToString {it.content}))
        actionEventListener?.onAction(event)
    }

    private fun showToast(resourceId: Int) {
        AtomToast.create(requireContext(), getString(resourceId), "").show()
    }

    private fun updateFadeView() {
        // This cast throws if the view is not created yet or has no fade_view.
        val fadeView = view?.findViewById<View>(R.id.fade_view) as View
        if (activity is ContentFlowActivity) {
            fadeView.visibility = View.GONE
        } else {
            fadeView.animateFade()
        }
    }

    companion object
}

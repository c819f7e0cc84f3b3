/*
 * Shows a report step of the ritual setup flow. It builds a list of report cards from the
 * fragment's "data" argument and from goals the user picked earlier, draws them with Compose, and
 * fills in the title, subtitle and button text. The picked goals are read as JSON from the shared
 * state store, under the key that selectionFrom names. Tapping the button either sends a free-tier
 * user through the subscription screen, when the highest-priced plan has a trial, or emits the
 * flow's next action at once. The launcher callback registered in onAttach emits that same action
 * once the subscription screen returns.
 */
package com.lorberia.thrive.screens.ritualsetup.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.atom.habit.meditation.mood.R
import com.google.gson.reflect.TypeToken
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.databinding.FragmentReportBinding
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.animateFade
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.screens.ritualsetup.RitualFlowViewModel
import com.lorberia.thrive.screens.ritualsetup.compose.ReportChoices
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.screens.subscription.SubscriptionLaunchPoint

class ReportFragment : ContentBaseFragment() {

    /**
     * Assigned in onCreateView. setupView, gestureViews and the click path all read it, so they
     * depend on that running first.
     */
    private lateinit var binding: FragmentReportBinding

    var reportData: Flow.ReportFlowData? = null
    val ritualViewModel: RitualFlowViewModel by activityViewModels()
    var goalItems: List<Flow.GoalDropDownItems>? = null
    lateinit var subscriptionLauncher: ActivityResultLauncher<Intent>

    override fun setupView(rootView: View, savedInstanceState: Bundle?, shouldAnimate: Boolean) {
        super.setupView(rootView, savedInstanceState, shouldAnimate)

        // Stays null when the argument is absent. Most setup below then falls back to empty or
        // null values, but emitActionEvent would throw.
        reportData = requireArguments().getParcelable("data")
        if (reportData?.selectionFrom != null) {
            stateStore?.let { store ->
                val selection = store.getState(requireNotNull(reportData?.selectionFrom))
                if (selection != null) {
                    // The runtime type List<GoalDropDownItems> is built by hand because a generic
                    // list type has no class literal to pass to the converter.
                    val type = TypeToken.getParameterized(List::class.java, Flow.GoalDropDownItems::class.java).type
                    goalItems = MoshiConverter.getInstance().convertFromJson(selection, type)
                }
            }
        }

        // When goals were loaded, the list starts empty so that the selectionAll branch fills it
        // only with cards that match a goal. The else branch refills it from the template
        // regardless.
        val reportTemplateList: ArrayList<Flow.ReportTemplateItems> = if (goalItems != null) { ArrayList() } else { reportData?.template?.let { ArrayList(it) } ?: arrayListOf() }
        if (reportData?.selectionAll == true) {
            // Cards come out in goal order, and a template that matches no goal is left out. For
            // example, 3 templates with 2 matching goals give 2 cards.
            goalItems?.forEach { item ->
                reportData?.template?.forEach { template ->
                    if (item.id == template.id) reportTemplateList.add(template)
                }
            }
            // In that example 2 ≠ 3, so a well-being card is added. With no goals the list is a
            // full copy of the template, the sizes match and nothing is added. A missing template
            // always gets the card.
            if (reportData?.template == null || reportTemplateList.size != reportData?.template?.size) {
                reportTemplateList.add(Flow.ReportTemplateItems("well_being", "Enhance Your Well-being", "ic_well_being_rect", "You’ll grow to be more mindful and present"))
            }
        } else {
            reportData?.template?.let {
                reportTemplateList.clear()
                reportTemplateList.addAll(it)
            }
            val descBuilder = StringBuilder()
            // Goals "Sleep" and "Focus" give "sleep, focus" once the trailing ", " is removed.
            // This text, when not empty, replaces the first card's description.
            goalItems?.forEach { descBuilder.append("${it.content.lowercase()}, ") }
            val description = descBuilder.toString().removeSuffix(", ")
            // The list holds the same card objects as reportData.template, so this description is
            // written into that template as well.
            if (description.isNotEmpty()) reportTemplateList.firstOrNull()?.apply { this.description = description }
        }

        binding.rvChoices.setComposeContent {
            ReportChoices(modifier = Modifier.fillMaxWidth().padding(8.dp), reportTemplateList)
        }

        binding.tvTitle.text = reportData?.title
        // A null or whitespace-only subtitle hides the view.
        if (reportData?.subtitle.isNullOrBlank().not()) {
            binding.tvSubtitle.isVisible = true
            binding.tvSubtitle.text = reportData?.subtitle
        } else {
            binding.tvSubtitle.isGone = true
        }

        binding.btnNext.text = reportData?.action?.label
        binding.btnNext.setOnClickListener { onContentReady() }
    }

    override fun onContentReady() {
        val action = reportData?.action
        val shouldLaunchFreeTrial = action?.launchFreeTrial ?: false
        val subscriptionTier = ThriveApplication.getInstance().subscriptionTierState.value is SubscriptionTier.Free
        // Free users are sent to the subscription screen first when the highest plan offers a trial
        if (shouldLaunchFreeTrial && subscriptionTier) {
            // Picks the plan with the largest priceAmountMicros. An empty list gives null, which
            // skips the trial path.
            val currentSubscription = ritualViewModel.subscriptionModels.value.maxByOrNull { it.price().priceAmountMicros }
            if (currentSubscription?.hasFreeTrial == true) {
                val intent = Intent(requireContext(), SubscriptionActivity::class.java).apply {
                    putExtra("com.lorberia.thrive.screens.subscription.launch.point", SubscriptionLaunchPoint.Onboarding)
                }
                subscriptionLauncher.launch(intent)
                requireActivity().overridePendingTransition(R.anim.ease_out_fade_in, R.anim.ease_out_fade_out)
                // Returning here leaves the action event to the launcher callback, so it fires
                // only after the subscription screen closes.
                return
            }
        }
        emitActionEvent()
    }

    fun emitActionEvent() {
        // Throws IllegalArgumentException if reportData or its action is null. Tap-to-navigate
        // defaults to true when the action leaves it unset.
        actionEventListener?.onAction(ActionEvent(requireNotNull(requireNotNull(reportData).action).next, reportData?.action?.isTapToNavigate ?: true, reportData?.action?.taskEventType))
    }

    override val gestureViews: List<View> get() {
        return mutableListOf<View>().apply {
            add(binding.rootView)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_report, container, false).also {
            binding = FragmentReportBinding.bind(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Launchers must be registered before the fragment reaches the created state, and onAttach
        // meets that rule. The callback ignores the result code, so the flow moves on whether or
        // not the user subscribed.
        subscriptionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            emitActionEvent()
        }
    }

    override fun onResume() {
        super.onResume()
        val fadeView = view?.findViewById<View>(R.id.fade_view) as View
        // Inside ContentFlowActivity the fade overlay is hidden at once. In any other host it runs
        // its fade animation.
        if (activity is ContentFlowActivity) {
            fadeView.isGone = true
        } else {
            fadeView.animateFade()
        }
    }

    /**
     * A null reportData or an unset flag counts as not an intro screen.
     */
    override fun isIntroScreen(): Boolean = reportData?.isTapToNavigate == true

    override fun navigateBack() {
        requireActivity().onBackPressed()
    }

    companion object

}

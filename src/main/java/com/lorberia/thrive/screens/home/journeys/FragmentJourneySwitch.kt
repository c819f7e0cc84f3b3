package com.lorberia.thrive.screens.home.journeys

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.domain.model.paths.PathItem
import com.lorberia.thrive.domain.model.paths.PathItemType
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.loadJourneyPaths
import com.lorberia.thrive.screens.home.adapters.JourneyListMultiItemAdapter
import com.lorberia.thrive.screens.home.journeys.dialogs.DialogJourneySwitch
import com.lorberia.thrive.screens.paths.SuggestPathBottomSheet
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.screens.subscription.SubscriptionLaunchPoint
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The paths tab: the active path, the other paths to switch to, the completed ones and the locked
 * ones, with a card to suggest a path. Tapping a path opens DialogJourneySwitch as a child, which
 * calls back switchJourney, continueJourney or resetPath.
 */
class FragmentJourneySwitch : Fragment(R.layout.fragment_journey_switch) {

    private val viewModel: HomeViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_journey_paths)
        val layoutManager = GridLayoutManager(requireContext(), 2)
        list.layoutManager = layoutManager
        // Each time the tab is shown the paths are fetched again and sorted into its sections
        // (loadJourneyPaths throws when the fetch ends without a result: the list stays as it was).
        viewLifecycleOwner.lifecycleScope.launch { runCatching { loadJourneyPaths(viewModel, {}, false) } }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.homeStateFlow.filterNotNull().collect { state ->
                val items = state.pathItems?.filterIsInstance<PathItem>() ?: return@collect
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = items[position].type.spanSize
                }
                list.adapter = JourneyListMultiItemAdapter(items, ::onPathClicked, ::onSuggestPathClicked)
            }
        }
    }

    private fun onPathClicked(item: PathItem) {
        when {
            item is PathItem.AtomPlusItem -> openSubscription(SubscriptionLaunchPoint.PathsScreen.PlusCard)
            item is PathItem.SwitchItem && item.type is PathItemType.HalfSpan.LockedTypePath ->
                openSubscription(SubscriptionLaunchPoint.PathsScreen.PathCard(item.data.articleJourneyModel.title))
            item is PathItem.SwitchItem -> openSwitchDialog(item.data)
        }
    }

    private fun openSwitchDialog(journeyPath: JourneyPaths) {
        val state = viewModel.homeStateFlow.value ?: return
        val user = viewModel.userDataFlow.value ?: return
        if (childFragmentManager.findFragmentByTag(DIALOG_TAG) != null) return
        viewModel._selectedPath.value = journeyPath
        @Suppress("UNCHECKED_CAST")
        val parameters = DialogJourneySwitch.Parameters(
            userModel = user,
            journeyPath = journeyPath,
            allJourneysLastDayArticleTasks = (state.allArticleLastJourneyTasks ?: emptyMap<String?, JourneysSectionModel?>())
                as Map<String?, JourneysSectionModel?>,
            allJourneysLastDayMeditationTasks = (state.allMeditationLastJourneyTasks ?: emptyMap<String?, JourneysSectionModel?>())
                as Map<String?, JourneysSectionModel?>
        )
        DialogJourneySwitch().apply {
            arguments = Bundle().apply { putParcelable("KEY_DIALOG_PARAMS", parameters) }
        }.show(childFragmentManager, DIALOG_TAG)
    }

    private fun onSuggestPathClicked() {
        SuggestPathBottomSheet().show(childFragmentManager, "SuggestPathBottomSheet")
    }

    private fun openSubscription(launchPoint: SubscriptionLaunchPoint) {
        val intent = Intent(requireContext(), SubscriptionActivity::class.java)
        intent.putExtra("com.lorberia.thrive.screens.subscription.launch.point", launchPoint)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
    }

    /**
     * Moves the user to the path: its article journey at day listNumber with the article tasks
     * already completed, and its meditation journey at day activeSectionRank.
     */
    fun switchJourney(
        journeyPath: JourneyPaths,
        listNumber: Int,
        activeSectionRank: Int,
        completedTasks: List<String> = emptyList()
    ) {
        continueJourney(journeyPath, listNumber, activeSectionRank, completedTasks, emptyList())
    }

    /**
     * Moves the user to the path keeping the tasks completed in both its journeys.
     */
    fun continueJourney(
        journeyPath: JourneyPaths,
        listNumber: Int,
        activeSection: Int,
        articleJourneyTasksCompleted: List<String>,
        meditationJourneyTasksCompleted: List<String>
    ) {
        viewModel.switchJourneyTo(
            pathTitle = journeyPath.articleJourneyModel.title,
            articleJourneyId = journeyPath.articleJourneyModel.id,
            meditationJourneyId = journeyPath.meditationJourneysModel.id,
            meditationSectionRank = activeSection,
            articleSectionRank = listNumber,
            articleTasksCompleted = ArrayList(articleJourneyTasksCompleted),
            meditationTasksCompleted = ArrayList(meditationJourneyTasksCompleted)
        )
        viewModel._selectedPath.value = null
    }

    /** Forgets the path picked in the list, leaving the user's path as it is. */
    fun resetPath() {
        viewModel._selectedPath.value = null
    }

    companion object {
        private const val DIALOG_TAG = "DialogJourneySwitch"
    }
}

/*
 * Shows one section of the user's favorite tasks, meditations or articles, optionally capped to a
 * number of items, and opens the tapped task in ContentFlowActivity. The section and the cap come
 * from the fragment arguments, and onViewCreated reads sectionType, so the arguments must be
 * parsed before then. A coroutine collects the activity-scoped HomeViewModel state, picks the
 * favorites list that matches the section, attaches the shared adapter to the matching
 * RecyclerView and passes the list to updateTaskList. updateTaskList toggles the empty state and
 * the view-all button and trims the list to the cap. Adapter callbacks either change favorites
 * through the view model or build launch extras from the tapped model and the current view model
 * state.
 */
package com.lorberia.thrive.screens.favorites

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.data.entity.favorites.UserFavoriteEntity
import com.lorberia.thrive.databinding.FragmentFavoriteTasksListHomeBinding
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.favorites.adapters.FavoritesSectionAdapter
import com.lorberia.thrive.screens.home.HomeViewModel
import kotlinx.coroutines.launch

class FragmentFavoriteTasksListHome :
    BaseViewBindingFragment<FragmentFavoriteTasksListHomeBinding>(), FavoritesSectionAdapter.OnClickListener {

    private val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Only the exact value "MEDITATION" selects the meditation section; any other value is handled
     * as the article section everywhere in this class.
     */
    private lateinit var sectionType: String
    private lateinit var rvAdapter: FavoritesSectionAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * A negative value means no cap. Zero yields an empty adapter list through take(0) and never
     * shows the view-all button, which needs a cap above zero.
     */
    private var favoriteTasksLimit: Int = -1

    override fun onViewBound(savedInstanceState: Bundle?, binding: FragmentFavoriteTasksListHomeBinding) {
        // When the arguments lack these keys, the fragment shows the meditation section with no
        // cap.
        sectionType = requireArguments().getString("favoriteTasksType", "MEDITATION")
        favoriteTasksLimit = requireArguments().getInt("favoriteTasksLimit", -1)
    }

    /**
     * A null list changes nothing. An empty list shows the empty-state texts for the section.
     * Otherwise the list is shown, trimmed to the cap. For example, five favorites with a cap of 3
     * show the first three and make view-all visible. With a cap of -1, all five are shown and the
     * button is left as it is.
     */
    private fun updateTaskList(d: List<BaseTaskModel>?) {
        if (d != null) {
            if (d.isEmpty()) {
                binding.layoutNoTasks.visibility = View.VISIBLE
                binding.btnViewAll.visibility = View.GONE

                binding.tvNoTasksTitle.text =
                    if (sectionType == "MEDITATION") getString(R.string.no_favorite_meditations_title)
                    else getString(R.string.no_favorite_articles_title)

                binding.tvNoTasksDescription.text =
                    if (sectionType == "MEDITATION") getString(R.string.no_favorite_meditations_description)
                    else getString(R.string.no_favorite_articles_description)
            } else {
                binding.layoutNoTasks.visibility = View.GONE
                if (favoriteTasksLimit > 0)
                    binding.btnViewAll.visibility = View.VISIBLE
                // The RecyclerView to reveal is chosen from the first item's taskType, not from
                // sectionType. Neither list is hidden again in this branch.
                if (d.first().taskType == "MEDITATION") {
                    binding.rvMeditationFavorites.visibility = View.VISIBLE
                } else {
                    binding.rvArticleFavorites.visibility = View.VISIBLE
                }
            }
        }
        if (d != null) {
            // take returns at most favoriteTasksLimit items, so a cap larger than the list simply
            // keeps the whole list.
            rvAdapter.items = if (favoriteTasksLimit >= 0) d.take(favoriteTasksLimit) else d
            // The whole list is rebound on every emission, with no diffing.
            rvAdapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // The listed exceptions are caught and ignored, so resuming without a usable binding
            // does not end the fragment.
            binding.root.requestLayout()
        } catch (e: UninitializedPropertyAccessException) {
            // Handle the scenario where the property has not been initialized
        } catch (e: NullPointerException) {
            // Handle the scenario where the property is null
        } catch (e: IllegalStateException) {
            // Handle the scenario where the property state is invalid
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both lists start hidden, and updateTaskList reveals one only after non-empty data
        // arrives.
        binding.rvArticleFavorites.visibility = View.GONE
        binding.rvMeditationFavorites.visibility = View.GONE

        binding.btnViewAll.setOnClickListener {
            Intent(context, ActivityFavoritesHome::class.java).apply {
                // The favorites screen receives tab index 0 for meditations and 1 for any other
                // section.
                val sectionPosition = if (sectionType == "MEDITATION") 0 else 1
                putExtra(TAB_TO_REDIRECT, sectionPosition)
                context?.startActivity(this)
            }
        }

        // One adapter and one layout manager are created per view and attached to whichever
        // RecyclerView matches the section.
        rvAdapter = FavoritesSectionAdapter(sectionType, requireContext(), this)
        linearLayoutManager = LinearLayoutManager(requireContext())

        // The collection runs in the view lifecycle scope, so it is cancelled when the fragment's
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            homeViewModel.activityState.collect { responseServerModel ->
                if (sectionType == "MEDITATION") {
                    // A null state or a missing favorites list skips the update, which leaves the
                    // previous content on screen. filterIsInstance drops any entry that is not a
                    // BaseTaskModel.
                    responseServerModel?.meditationFavorites?.filterIsInstance<BaseTaskModel>()?.let {
                        binding.rvMeditationFavorites.run {
                            // The adapter and layout manager are reassigned on every emission,
                            // before the list is updated.
                            adapter = rvAdapter
                            layoutManager = linearLayoutManager
                        }
                        updateTaskList(it)
                    }
                } else {
                    responseServerModel?.articleFavorites?.filterIsInstance<BaseTaskModel>()?.let {
                        binding.rvArticleFavorites.run {
                            adapter = rvAdapter
                            layoutManager = linearLayoutManager
                        }
                        updateTaskList(it)
                    }
                }
            }
        }
    }

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentFavoriteTasksListHomeBinding get() =
        FragmentFavoriteTasksListHomeBinding::inflate

    /**
     * OnClickListener
     */
    override fun onFavoriteChanged(model: BaseTaskModel, isAdded: Boolean) {
        // The flag from the adapter decides whether the model is added to or removed from
        // favorites in the shared view model.
        if (isAdded) {
            homeViewModel.addToFavorite(model)
        } else {
            homeViewModel.removeFavoriteTask(model)
        }
    }

    override fun onMeditationFavoriteClicked(model: MeditationTaskModel) {
        trackFavoriteClick(model)
        val intent = Intent(requireActivity(), ContentFlowActivity::class.java)
        intent.putExtra("KEY_ISREAD", true)
        intent.putExtra("KEY_ISTODAY", false)
        intent.putExtra("com.lorberia.thrive.FAVORITE_URI", model.favoriteUri)
        intent.putExtra("KEY_JOURNEY", model.journeyId)
        intent.putExtra("com.lorberia.thrive.screens.content.ContentFlowActivity.IS_REPEATING_TASK", true)
        intent.putExtra("KEY_JOURNEYSECTIONID", model.journeySectionId)
        intent.putExtra("KEY_JOURNEYSECTIONRANK", model.journeySectionRank)
        // An empty next-article list is passed, so the content flow receives no follow-up articles
        // from this screen.
        intent.putParcelableArrayListExtra("KEY_NEXTARTICLE_TASK", ArrayList())
        intent.putExtra("KEY_JOURNEYTASKMODEL", model)
        intent.putExtra("KEY_START_POINT", ContentFlowActivity.StartPoint.FAVOURITE)
        // The result is true only when a task with the same id is among the current meditation
        // tasks and its state is CURRENT. A missing state, list or task gives false.
        val isCurrent = homeViewModel.activityState.value?.meditationTasks?.filterIsInstance<BaseTaskModel>()?.find { it.id == model.id }?.state == State.CURRENT
        intent.putExtra("IS_FAVORITE_CURRENT_TASK", isCurrent)

        requireActivity().startActivity(intent).also {
            // The slide animation is applied right after the launch call so that it replaces the
            // default transition.
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun onArticleFavoriteClicked(model: ArticleTaskModel) {
        trackFavoriteClick(model)
        val intent = Intent(requireContext(), ContentFlowActivity::class.java)
        intent.apply {
            putExtra("KEY_MEDITATION", false)
            putExtra("KEY_ISREAD", true)
            putExtra("KEY_ISTODAY", false)
            putExtra("KEY_JOURNEY", model.journeyId)
            putExtra("KEY_START_POINT", ContentFlowActivity.StartPoint.FAVOURITE)
            // This uses the same check as for meditations, but against the article tasks.
            val isCurrent = homeViewModel.activityState.value?.articleTasks
                ?.filterIsInstance<BaseTaskModel>()?.find { it.id == model.id }
                ?.state == State.CURRENT
            putExtra("IS_FAVORITE_CURRENT_TASK", isCurrent)
            putExtra("com.lorberia.thrive.screens.content.ContentFlowActivity.IS_REPEATING_TASK", true)
            putExtra("KEY_JOURNEYSECTIONID", model.journeySectionId)
            // For articles, the section rank is taken from the stored user favorites keyed by task
            // id, not from the model. It is null when the stored favorites or the entry are
            // missing.
            val userFavorites = sharedPrefManager.getModelFromSharedPreference(
                "PREF_USER_FAVORITES",
                UserFavoriteEntity::class
            )

            val journeySectionRank = userFavorites?.articleTasks?.get(model.id)?.journeySectionRank
            putExtra("KEY_JOURNEYSECTIONRANK", journeySectionRank)
            putExtra("KEY_JOURNEYTASKMODEL", model)
            putParcelableArrayListExtra("KEY_NEXTARTICLE_TASK", ArrayList())
            // The article path also sets KEY_MEDITATION to false and KEY_TYPE to ARTICLE, which
            // the meditation path does not send.
            putExtra("KEY_TYPE", "ARTICLE")
        }
        requireActivity().startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    companion object {

        /**
         * The function is placed in the companion object, so it uses no fragment state. It only
         * forwards the model's type, id, title, state and rank as event properties.
         */
        private fun trackFavoriteClick(model: BaseTaskModel) {
            AnalyticsManager.trackEventWithProperties(
                "uC_favoriteTaskClick", mapOf(
                    "taskType" to model.taskType,
                    "taskId" to model.id,
                    "taskTitle" to model.title,
                    "taskState" to model.state,
                    "rank" to model.journeySectionRank
                )
            )
        }
    }
}

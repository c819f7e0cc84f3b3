/*
 * Renders favorite tasks as RecyclerView rows and sends taps back to the host through
 * OnClickListener. The host assigns items; onCreateViewHolder picks the row layout from
 * favoriteType alone, and onBindViewHolder fills the row by checking the holder class and casting
 * the model. Tapping the heart calls toggleFavorite, which logs an analytics event, flips the
 * model's flag in place, tells the listener, then redraws only that row.
 */
package com.lorberia.thrive.screens.favorites.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.ItemFavoriteArticleBinding
import com.lorberia.thrive.databinding.ItemFavoriteMeditationBinding
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.helpers.AnalyticsManager

class FavoritesSectionAdapter(
    val favoriteType: String,
    val context: Context,
    private val listener: OnClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced wholesale by the caller, and nothing here calls a notify method, so whoever assigns
     * it must refresh the adapter.
     */
    var items: List<BaseTaskModel> = emptyList()

    /**
     * The event name is picked from the flag before it is flipped: a model with isTaskFavorite
     * true logs "uA_multipleScreens_unFavorite", then becomes false, and the listener receives
     * false.
     */
    fun toggleFavorite(model: BaseTaskModel, position: Int) {
        AnalyticsManager.trackEventWithProperties(
            if (model.isTaskFavorite) "uA_multipleScreens_unFavorite"
            else "uA_multipleScreens_favorite",
            mutableMapOf<String, Any?>().apply {
                // Any model that is not an ArticleTaskModel is reported as "meditation".
                this["taskType"] = if (model is ArticleTaskModel) "article" else "meditation"
                this["screenName"] = "homeScreen"
                this["taskTitle"] = model.journeyTitle
            })
        model.isTaskFavorite = !model.isTaskFavorite
        listener.onFavoriteChanged(model, model.isTaskFavorite)
        // Rebinds the row at the position captured when it was last bound, which swaps the heart
        // icon to match the new flag.
        notifyItemChanged(position)

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = items[position]
        if (holder is FavoriteMeditationsHolder) {
            // Holder type comes from favoriteType, not from the model, so every item must be a
            // MeditationTaskModel when favoriteType is "MEDITATION" or this cast throws; likewise
            // every item must be an ArticleTaskModel for any other favoriteType.
            val meditationModel = model as MeditationTaskModel
            holder.binding.apply {
                tvTaskTitle.text = meditationModel.title
                tvJourneyDetails.text = context.getString(
                    R.string.favorite_journey_details,
                    meditationModel.journeySectionRank,
                    meditationModel.journeyTitle
                )
                root.setOnClickListener {
                    listener.onMeditationFavoriteClicked(
                        meditationModel
                    )
                }
                ivFavoriteStatus.apply {
                    // Outline icon when the task is not a favorite, filled icon when it is.
                    setImageResource(
                        if (!model.isTaskFavorite) R.drawable.ic_favorite else R.drawable.ic_favorite_filled
                    )
                    setOnClickListener {
                        toggleFavorite(model, position)
                    }
                }
            }
        } else if (holder is FavoriteArticlesHolder) {
            val articleModel = model as ArticleTaskModel
            holder.binding.apply {
                tvTaskTitle.text = articleModel.title
                tvJourneyTitle.text = articleModel.journeyTitle
                root.setOnClickListener {
                    listener.onArticleFavoriteClicked(articleModel)
                }
                ivFavoriteStatus.apply {
                    setImageResource(
                        if (!model.isTaskFavorite) R.drawable.ic_favorite else R.drawable.ic_favorite_filled
                    )
                    setOnClickListener {
                        toggleFavorite(model, position)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so the whole list uses one layout chosen by favoriteType, and any
        // value other than "MEDITATION" gives article rows.
        return if (favoriteType == "MEDITATION") {
            FavoriteMeditationsHolder(
                ItemFavoriteMeditationBinding.inflate(LayoutInflater.from(context)).also {
                    // Inflating with no parent leaves the root without layout params, so full
                    // width and content height are set by hand.
                    it.root.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                })

        } else {
            FavoriteArticlesHolder(
                ItemFavoriteArticleBinding.inflate(LayoutInflater.from(context)).also {
                    it.root.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                })
        }
    }

    inner class FavoriteMeditationsHolder(val binding: ItemFavoriteMeditationBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class FavoriteArticlesHolder(val binding: ItemFavoriteArticleBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Implemented by the host; onFavoriteChanged fires after the model's flag has already been
     * updated.
     */
    interface OnClickListener {
        fun onMeditationFavoriteClicked(meditation: MeditationTaskModel)
        fun onArticleFavoriteClicked(article: ArticleTaskModel)
        fun onFavoriteChanged(model: BaseTaskModel, isFavorite: Boolean)
    }

}

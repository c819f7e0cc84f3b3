/*
 * Presents a five-star rating page. onViewBound collects the star ImageViews in order, blanks them
 * and gives each one a click listener carrying its index. A tapped index reaches the page listener
 * through selectPageAfterDelay.
 */
package com.lorberia.thrive.engine.presenter.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.databinding.FragmentRatingFeedbackBinding
import com.lorberia.thrive.engine.presenter.ui.PageAdapter

class RatingFeedbackFragment : BaseViewBindingFragment<FragmentRatingFeedbackBinding>() {

    companion object {
    }

    /**
     * List order fixes each star's index, from 0 for ratingOne to 4 for ratingFive. The list must
     * be set before resetRatingImages runs.
     */
    lateinit var ratings: List<ImageView>
    /**
     * When null, taps are still handled but no page is reported.
     */
    var listener: PageAdapter.PageListener? = null

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRatingFeedbackBinding get() {
        return FragmentRatingFeedbackBinding::inflate
    }

    override fun onViewBound(savedInstanceState: Bundle?, binding: FragmentRatingFeedbackBinding) {
        ratings = listOf(
            binding.ratingOne,
            binding.ratingTwo,
            binding.ratingThree,
            binding.ratingFour,
            binding.ratingFive,
        )
        resetRatingImages()
        ratings.forEachIndexed { index, it ->
            it.setOnClickListener(IndexClickListener(index, 0, this))
        }
    }

    /** Reports the tapped star (index 0 to 4) as the rating page, after a short pause. */
    suspend fun updateRating(index: Int) = selectPageAfterDelay(this, index)

    /**
     * Sets all five stars back to the blank drawable, for example before a new selection is drawn.
     */
    fun resetRatingImages() {
        ratings.forEach {
            it.setImageResource(R.drawable.rating_blank)
        }
    }
}

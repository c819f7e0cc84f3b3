/*
 * One click listener serves a rating fragment and three dot-indicator types. The kind value picks
 * the cast for target, and index is the tapped position. Kind 0 fills rating images up to index
 * and updates the rating in a coroutine. Kinds 1, 2 and any other value move the indicator's pager
 * to index. A target whose type does not match kind throws ClassCastException.
 */
package com.lorberia.thrive.engine.presenter.feedback

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import kotlinx.coroutines.launch

class IndexClickListener(
    val index: Int,
    val kind: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                with(target as RatingFeedbackFragment) {
                    resetRatingImages()
                    // After the reset, images 0 through index show full, e.g. index 2 fills three;
                    // an index past the list end makes subList throw.
                    ratings.subList(0, index + 1).forEach {
                        it.setImageResource(R.drawable.rating_full)
                    }

                    lifecycleScope.launch {
                        updateRating(index)
                    }
                }
            }
            1 -> {
                with(target as DotsIndicator) {
                    // Elvis binds tighter than "<", so a missing pager counts as 0 and a
                    // non-negative index never reaches the !!. Nothing moves unless dotsClickable
                    // is set.
                    if (dotsClickable && index < pager?.count ?: 0) pager!!.setCurrentItem(index, true)
                }
            }
            2 -> {
                with(target as SpringDotsIndicator) {
                    if (dotsClickable && index < pager?.count ?: 0) pager!!.setCurrentItem(index, true)
                }
            }
            else -> {
                with(target as WormDotsIndicator) {
                    if (dotsClickable && index < pager?.count ?: 0) pager!!.setCurrentItem(index, true)
                }
            }
        }
    }
}

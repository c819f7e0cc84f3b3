/*
 * Pages through a fixed list of user reviews, showing heading, description, author and a star row
 * per position. The star row is drawn by hiding leading images according to each review's
 * starCount.
 */
package com.lorberia.thrive.screens.home.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.ItemUserReviewBinding
import com.lorberia.thrive.models.coach.UserReview

class UserReviewAdapter(private val userReviews : List<UserReview>) :
    RecyclerView.Adapter<UserReviewAdapter.ViewPagerViewHolder>() {

    inner class ViewPagerViewHolder(val binding: ItemUserReviewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        /**
         * The row is inflated with attachToRoot false so the RecyclerView can add it itself, then
         * wrapped in a binding.
         */
        return ViewPagerViewHolder(
            ItemUserReviewBinding.bind(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_user_review, parent, false))
        )
    }

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        val heading = userReviews[position].title
        val description = userReviews[position].description
        val user = userReviews[position].user
        holder.binding.vpTvDesc.text = description
        holder.binding.vpTvHeading.text = heading
        // For a user "Ana", this shows "by Ana".
        holder.binding.vpTvUser.text = "by $user"

        // Held views are recycled, so all four images are made visible again before this review
        // hides any, or a low score would leak into the next row.
        holder.binding.ivImg1.visibility = View.VISIBLE
        holder.binding.ivImg2.visibility = View.VISIBLE
        holder.binding.ivImg3.visibility = View.VISIBLE
        holder.binding.ivImg4.visibility = View.VISIBLE
        // Hides 5 minus starCount images, starting from ivImg1. For starCount 3 the difference is
        // 2, so ivImg1 and ivImg2 go. A starCount of 5 gives 0, and any difference outside 1 to 4
        // matches no branch, so all four stay visible.
        when (5-(userReviews[position].starCount)) {
            1 -> holder.binding.ivImg1.visibility = View.GONE
            2 -> {
                holder.binding.ivImg1.visibility = View.GONE
                holder.binding.ivImg2.visibility = View.GONE
            }
            3 -> {
                holder.binding.ivImg1.visibility = View.GONE
                holder.binding.ivImg2.visibility = View.GONE
                holder.binding.ivImg3.visibility = View.GONE
            }
            4 -> {
                holder.binding.ivImg1.visibility = View.GONE
                holder.binding.ivImg2.visibility = View.GONE
                holder.binding.ivImg3.visibility = View.GONE
                holder.binding.ivImg4.visibility = View.GONE
            }
        }
    }

    /**
     * The count is the list's size, which is fixed when the adapter is built.
     */
    override fun getItemCount(): Int {
        return userReviews.size
    }
}

/*
 * Supplies ViewPager pages, one card per meditation task, or a single no-meditation page when the
 * list is empty. Each card is built fresh in instantiateItem. It starts from default styling and
 * shows the tree queue once SharedPrefManager reports the first task done. It marks the button
 * locked when the user's tier cannot access the task's subscription type, then restyles completed
 * tasks. The page's root view is both added to the container and returned as its key, which
 * isViewFromObject and destroyItem rely on. Taps on the button or the card go to
 * onJourneyActionClicked.
 */
package com.lorberia.thrive.screens.home.adapters

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.ItemCalendarDailyTasksListItemRitualBinding
import com.lorberia.thrive.databinding.ItemNoMeditationBinding
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.home.calendar.CalendarDailyViewBindingFragment
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.store.SharedPrefManager

class MeditationAdapter(val items: List<MeditationTaskModel>, clickListener: CalendarDailyViewBindingFragment, val userSubscriptionTier: SubscriptionTier): PagerAdapter() {

    /**
     * This field is typed as ClickListener, so the fragment passed in must implement that
     * interface for this to compile.
     */
    val clickListener: ClickListener = clickListener

    interface ClickListener {
        fun onTaskSelected(taskModel: MeditationTaskModel)
        fun onJourneyActionClicked(s: String, isUnlocked: Boolean, meditationTaskModel: MeditationTaskModel?)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }
    /**
     * POSITION_NONE makes the ViewPager destroy and rebuild every page on notifyDataSetChanged, so
     * no page keeps stale task state.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
    /**
     * An empty list still counts one page, so the placeholder has a slot, and instantiateItem
     * takes the else branch for position 0.
     */
    override fun getCount(): Int {
        return if (items.isNotEmpty())
            items.size
        else
            1
    }

    override  fun instantiateItem(container: ViewGroup, position: Int) : Any {

        if(items.isNotEmpty()) {
            val taskModel = items[position]
            // The view is inflated without a parent and is attached by the addView call at the end
            // of this branch.
            val binding = ItemCalendarDailyTasksListItemRitualBinding.inflate(LayoutInflater.from(container.context), null, false)
            val context = binding.root.context

            val sp = SharedPrefManager.getInstance()
            if(sp.isFirstTaskDone()) {

                // Uses the saved queue tree, or the Utils default when none is stored.
                val treeQueue = sp.getCurrentQueueTree() ?: Utils.getDefaultQueueObject()
                binding.treeQueue.itemQueueTreeShadow.visibility = View.VISIBLE
                // A background URI of "forest" gives the name "forest_circular". With no URI, the
                // name is "tree_land_blue_border", without the _circular suffix that the fallback
                // resource has.
                val backgroundResourceId = if(treeQueue.backgroundURI != null) "${treeQueue.backgroundURI}_circular" else "tree_land_blue_border"
                // Falls back to a default drawable when no resource matches the name
                val backgroundResId = Utils.getDrawableResourceId(context, backgroundResourceId).takeIf { it != 0 }
                binding.treeQueue.ivQueue.setBackgroundResource(backgroundResId ?: R.drawable.tree_land_blue_border_circular)
                binding.treeQueue.itemTreeImage.setImageResource(Utils.getDrawableResourceId(context, treeQueue.treeURI))

            }
            else {
                binding.treeQueue.root.visibility = View.GONE
                binding.ivRitual.visibility = View.VISIBLE
            }

            // These are the defaults for an available task, and the locked and completed checks
            // below overwrite parts of them.
            binding.btnLaunchRoutine.setButtonIcon(R.drawable.ic_play)
            binding.btnLaunchRoutine.isClickable = true
            binding.btnLaunchRoutine.isEnabled = true
            binding.btnLaunchRoutine.setButtonLabel("Start Meditating")
            binding.ivMeditationStatus.visibility = View.GONE
            binding.tvHeader.setTextColor(ContextCompat.getColor(context, R.color.black_1000))

            binding.clMeditationContainer.isClickable = false
            binding.clMeditationContainer.isFocusable = false
            binding.clMeditationContainer.setBackgroundResource(R.drawable.background_rounded_task)

            // Locking only swaps the button icon. The button stays enabled and its click still
            // fires, passing the unlocked flag so the listener decides what to do.
            val locked = !SubscriptionTier.canAccessSubscriptionType(taskModel.taskSubscriptionType, userSubscriptionTier)
            if(locked)  binding.btnLaunchRoutine.setButtonIcon(R.drawable.ic_meditation_locked)

            binding.tvHeader.text = "Day " + taskModel.journeySectionRank
            binding.tvJourneyTitle.text = taskModel.journeyTitle

            // Clear button stroke
            val strokeInvisible = 0
            // A width of 0 hides the stroke. The button container's background must be a
            // GradientDrawable, or the cast throws.
            val button = binding.btnLaunchRoutine.container
            val drawable = button.background as GradientDrawable
            drawable.setStroke(strokeInvisible, binding.btnLaunchRoutine.resources.getColor(R.color.white_05))

            var textColor: ColorStateList? = null
            //  Completed Tasks states
            if (items[position].state == State.COMPLETE) {

                // Code for completed task state
                binding.ivMeditationStatus.setImageResource(R.drawable.ic_green_check_done)
                binding.ivMeditationStatus.visibility = View.VISIBLE

                // Header text color
                binding.tvHeader.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_task_completed_header
                    )
                )

                // Task Title text color
                binding.tvJourneyTitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_task_completed_header
                    )
                )

                binding.clMeditationContainer.setBackgroundResource(R.drawable.background_rounded_task_completed)

                // Change the background drawable
                binding.btnLaunchRoutine.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.background_rounded_button_light,
                    null
                )

                // Setup button state
                binding.btnLaunchRoutine.setBackgroundCol(android.R.color.transparent)
                // Remove button icon if unlocked, else show the light locked icon
                binding.btnLaunchRoutine.setButtonIcon(if(locked) R.drawable.ic_meditation_locked_light else 0)
                binding.btnLaunchRoutine.setButtonLabel("Do It Again")
                binding.btnLaunchRoutine.setLabelColor(R.color.text_task_completed_header)
                // Tree queue alpha
                binding.treeQueue.root.alpha = 0.4f
                binding.btnLaunchRoutine.setLabelColor(R.color.text_task_completed_header)

                textColor = Utils.resolveColorStateList(
                    android.R.attr.textColorPrimary,
                    context
                )

            }

            //  Click listener for launch routine button
            binding.btnLaunchRoutine.setOnClickListener {
                clickListener.onJourneyActionClicked(binding.tvJourneyTitle.text.toString(), !locked, taskModel)
            }

            // Tapping anywhere on the card runs the button's listener, so both paths report the
            // same title, flag and task.
            binding.clMeditationContainer.setOnClickListener {
                binding.btnLaunchRoutine.performClick()
            }

            // Makes the dead area clickable without an action so taps there don't reach the container
            binding.deadArea.setOnClickListener(null)

            // The view is added at index 0 and returned as the page's key object.
            container.addView(binding.root, 0)
            return binding.root
        }
        else {
            val binding = ItemNoMeditationBinding.inflate(LayoutInflater.from(container.context))
            container.addView(binding.root, 0)
            return binding.root
        }
    }

    /**
     * This cast works because instantiateItem always returns the view it added.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}

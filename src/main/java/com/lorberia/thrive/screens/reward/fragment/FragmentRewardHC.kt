/*
 * Shows the habit-coin reward screen. onCreateView reads a UserReward from the arguments, sizes
 * the coin image and starts the fade-ins, while onStart swaps the icon and title color when a
 * multiplier above 1 is active. Continuing hands control back to RewardActivity by clicking one of
 * its buttons, so the next step depends on the activity's task state rather than on this fragment.
 */
package com.lorberia.thrive.screens.reward.fragment

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.FragmentRewardHcBinding
import com.lorberia.thrive.helpers.AnimUtils
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.game.StreakType
import com.lorberia.thrive.models.game.UserReward
import com.lorberia.thrive.screens.reward.RewardActivity
import com.lorberia.thrive.store.SharedPrefManager

public class FragmentRewardHC : FragmentBaseReward() {

    var _binding: FragmentRewardHcBinding? = null

    var prefManager: SharedPrefManager? = null
    var reward: UserReward? = null

    private val binding get() = _binding!!


    override fun onContentReady() {
        val rewardActivity = getActivity() as? RewardActivity ?: return

        // True only when neither the current task nor the article task is a bonus, and either an
        // article task exists with a counted task streak or a meditation task is queued; a bonus
        // task always leads to close.
        val shouldAutoStartMeditationToken = !rewardActivity.isCurrentTaskBonus &&
                rewardActivity.currentArticleTask?.isBonusTask != true &&
                ((rewardActivity.currentArticleTask != null && Utils.isCountedStreak(StreakType.TASK)) ||
                        rewardActivity.nextMeditationTask != null)


        if (shouldAutoStartMeditationToken) {
            // Clicks the activity's own buttons so its click handlers decide the navigation.
            rewardActivity.binding.btnContinue.performClick()
        } else {
            rewardActivity.binding.btnClose.performClick()
        }


    }



    fun animateReward() {
        // onCreateView calls this only once reward is non-null, so the title reads the quantity
        // with a plus sign, e.g. 25 gives "+25".
        var quantity = (reward?.quantity).toString()
        var quantityText = "+$quantity"

        binding.tvTitle.text = "You Gained"
        binding.tvTitleHc.text = quantityText

        binding.tvDescription.text = if (!SharedPrefManager.getInstance().isDailyRewardUnlocked()) {
            "Perform daily self-care to earn Habit Coins"
        } else {
            SharedPrefManager.getInstance().getRewardText()
        }

        // Marks the first task as done every time this animation runs.
        prefManager?.setFirstTaskDone(true)
        // The three fades share 400 and differ only in 250, 1000 and 1500; playTogether starts
        // them at once, so any spacing between the coin, the title and the description comes from
        // those values.
        val coinBounceAnim = Utils.createFadeAnimator(
            binding.ivImage,
            400,
            AnimUtils.defaultInterpolator(),
            250, 0f, 1f
        )
        val titleAnim = Utils.createFadeAnimator(
            binding.tvHcGained,
            400,
            AnimUtils.defaultInterpolator(),
            1000, 0f, 1f
        )


        val messageAnim = Utils.createFadeAnimator(
            binding.tvDescription,
            400,
            AnimUtils.defaultInterpolator(),
            1500,
            0f, 1f
        )
        AnimatorSet().apply {
            playTogether(coinBounceAnim, titleAnim, messageAnim)
        }.start()
    }

    /**
     * Empty, so a back request from this screen does nothing.
     */
    override fun navigateBack() {
        //no-op
    }

    /**
     * Only the scroll view is offered for gestures, and reading it needs the binding to exist.
     */
    override val gestureViews: List<View> get() {
        return listOf(
            binding.scrollView
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_reward_hc, container, false)
        _binding = FragmentRewardHcBinding.bind(view)
        prefManager = SharedPrefManager.getInstance()
        reward = requireArguments().getParcelable<UserReward>("userReward")
        // Without a reward no view is returned, and sizing, animation and the click handler are
        // all skipped.
        if (reward == null) {
            return null
        }
        adjustCoinSize()
        animateReward()
        // Goes on as a swipe forward on the page does.
        binding.btnContinue.setOnClickListener { onContentReady() }


        return binding.root
    }

    fun adjustCoinSize() {
        val layoutParams = binding.ivImage.layoutParams as LinearLayout.LayoutParams
        // The width also takes the screen-height share, so the coin stays square at 36% of screen
        // height.
        layoutParams.height = Utils.percentOfScreenHeight(0.36)
        layoutParams.width = Utils.percentOfScreenHeight(0.36)
        binding.ivImage.layoutParams = layoutParams
    }

    override fun onStart() {
        super.onStart()

        // Read in onStart, so a multiplier changed while the screen was hidden updates the icon
        // and color when it returns.
        val rewardIcon =
            if (SharedPrefManager.getInstance().getCurrentMultiplier() > 1f)
                R.drawable.ic_habit_coin_boosted
            else R.drawable.ic_habit_coin

        val rewardTextColor = if (SharedPrefManager.getInstance()
                .getCurrentMultiplier() > 1f
        ) R.color.reward_txt_boosted else R.color.reward_txt



        binding.tvTitleHc.setTextColor(
            ContextCompat.getColor(
                requireContext(), rewardTextColor
            )
        )
        binding.icHcLogo.setImageResource(rewardIcon)

    }

    override fun isIntroScreen(): Boolean {
        return true
    }

    companion object {

    }
}

/*
 * Shows the reward count and, when the user confirms the meditation, hands off to
 * ContentFlowActivity for the current meditation task. onViewCreated asks AlarmViewModel to load
 * the task. The button press calls observeMeditationTask, which locks the button behind a spinner
 * and waits for the view model's meditationTasks value. The first non-null task starts the content
 * flow with journey extras and finishes the host activity; null values are ignored, so the spinner
 * stays.
 */
package com.lorberia.thrive.screens.home.alarm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.VMBaseViewBindingFragment
import com.lorberia.thrive.databinding.FragmentAlarmRewardBinding
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.screens.content.ContentFlowActivity

class FragmentAlarmReward :
    VMBaseViewBindingFragment<AlarmViewModel, FragmentAlarmRewardBinding>() {

    companion object {

        /**
         * Lives in the companion, so it reaches the fragment's binding, view model and activity
         * only through the caller it is passed.
         */
        fun observeMeditationTask(caller: FragmentAlarmReward) {
            caller.apply {
                binding.apply {
                    buttonIDidIt.apply {
                        setButtonLabel("")
                        isEnabled = false
                        isClickable = false
                        isFocusable = false
                    }
                    meditationLoading.visibility = View.VISIBLE
                }
            }

            // Tied to the view lifecycle owner, so the observer is removed when the fragment's
            // view is destroyed.
            caller
                .getViewModel()
                .meditationTasks
                .observe(caller.viewLifecycleOwner) { journeyTaskModel ->
                    caller.apply {
                        journeyTaskModel?.let { model ->
                            startActivity(Intent(context, ContentFlowActivity::class.java).apply {
                                // The task is marked as read only when its state is COMPLETE; any
                                // other state passes false.
                                putExtra("KEY_ISREAD", model.state == State.COMPLETE)
                                putExtra("KEY_ISTODAY", true)
                                putExtra("KEY_JOURNEY", model.journeyId)
                                putExtra("KEY_JOURNEYSECTIONID", model.journeySectionId)
                                // Falls back to rank 1 when journeyState holds no value yet.
                                putExtra("KEY_JOURNEYSECTIONRANK", getViewModel().journeyState.value?.activeJourneySectionRank ?: 1L)
                                putExtra("KEY_JOURNEYTASKMODEL", model)
                                putExtra("INTENT_USER_FLOW", "meditate to grow")
                            })

                            // The transition is set right after startActivity so the content flow
                            // slides in from the right; finish closes the whole host activity, not
                            // just this fragment.
                            requireActivity().apply {
                                overridePendingTransition(
                                    R.anim.slide_in_right,
                                    R.anim.slide_out_left
                                )
                                finish()
                            }
                        }
                    }

                }
        }
    }

    /**
     * Stays 0 unless set before onViewCreated; it is written to the view once and never refreshed.
     */
    var rewardCount = 0

    override fun getViewModelClass(): Class<AlarmViewModel> = AlarmViewModel::class.java

    override val inflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean,
    ) -> FragmentAlarmRewardBinding
        get() = FragmentAlarmRewardBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.totalRewards.text = rewardCount.toString()

        // Loading starts here, before any tap; the observer added when the button is pressed then
        // receives the result.
        getViewModel().initMeditationTask()

        binding.buttonIDidIt.setOnClickListener {
            observeMeditationTask(this)
        }
    }
}

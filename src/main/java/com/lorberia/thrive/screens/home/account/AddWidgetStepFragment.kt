/*
 * Walks the user through the add-widget steps in a pager that cannot be swiped, so it moves only
 * through the Next button and the header back button. stepIndex is one-based and must match both
 * the pager page (stepIndex - 1) and the progress bar. The companion functions take the fragment
 * and update all three together. Pressing Next after the last step dismisses the hosting sheet,
 * and pressing Back on the first step returns to AddWidgetFragment.
 */
package com.lorberia.thrive.screens.home.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.FragmentAddWidgetStepBinding

class AddWidgetStepFragment() : Fragment() {
    private lateinit var binding: FragmentAddWidgetStepBinding
    /**
     * Filled in onViewCreated and handed to the adapter, so its size sets both the page count and
     * the progress maximum.
     */
    val steps = ArrayList<AddWidgetStep>()
    /**
     * One-based number of the step on screen; only the companion functions change it.
     */
    var stepIndex: Int = 1
        private set

    companion object {
        /**
         * With 4 steps and stepIndex 1, setCurrentItem gets 1, because the post-increment passes
         * the old value, which is the page index of the next step, and stepIndex becomes 2. At
         * stepIndex 4 the check fails and the sheet is dismissed if it is the parent; otherwise
         * nothing happens.
         */
        fun goToNextStep(fragmentAddWidgetStep: AddWidgetStepFragment) {
            if (fragmentAddWidgetStep.stepIndex < fragmentAddWidgetStep.steps.size) {
                fragmentAddWidgetStep.binding.addWidgetStepsVp.setCurrentItem(
                    fragmentAddWidgetStep.stepIndex++,
                    true
                )
                fragmentAddWidgetStep.binding.navigationHeader.pbSteps.step = fragmentAddWidgetStep.stepIndex
            } else {
                if (fragmentAddWidgetStep.parentFragment is AddWidgetBottomSheetFragment)
                // Close the step
                    (fragmentAddWidgetStep.parentFragment as AddWidgetBottomSheetFragment).dismiss()
            }
            // This runs after either branch, so reaching the last step relabels the button Done
            // before the press that closes the sheet.
            if (fragmentAddWidgetStep.stepIndex == fragmentAddWidgetStep.steps.size) {
                fragmentAddWidgetStep.binding.btnNxtStep.setButtonLabel("Done")
            }
        }

        /**
         * Going back from step 3 sets stepIndex to 2 and moves the pager to page 1.
         */
        fun goToPreviousStep(fragmentAddWidgetStep: AddWidgetStepFragment) {
            if (fragmentAddWidgetStep.stepIndex > 1) {
                // Any step before the last one shows Next, so leaving the Done step restores that
                // label.
                fragmentAddWidgetStep.binding.btnNxtStep.setButtonLabel("Next")
                fragmentAddWidgetStep.stepIndex--
                fragmentAddWidgetStep.binding.navigationHeader.pbSteps.step =
                    fragmentAddWidgetStep.stepIndex
                fragmentAddWidgetStep.binding.addWidgetStepsVp.setCurrentItem(
                    fragmentAddWidgetStep.stepIndex - 1,
                )
            } else {

                // On step 1, a fresh AddWidgetFragment is committed into the container, and the
                // back stack is then popped.
                fragmentAddWidgetStep.parentFragmentManager.commit {
                    replace(
                        R.id.widget_fragment_container,
                        AddWidgetFragment(),
                        null
                    )
                }
                fragmentAddWidgetStep.parentFragmentManager.popBackStack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentAddWidgetStepBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        steps.add(
            AddWidgetStep(
                getString(R.string.step_1_msg),
                R.drawable.add_widget_step_1
            )
        )
        steps.add(
            AddWidgetStep(
                getString(R.string.step_2_msg),
                R.drawable.add_widget_step_2
            )
        )
        steps.add(
            AddWidgetStep(
                getString(R.string.step_3_msg),
                R.drawable.add_widget_step_3
            )
        )
        steps.add(
            AddWidgetStep(
                getString(R.string.step_4_msg),
                R.drawable.add_widget_step_4
            )
        )
        binding.navigationHeader.llBtnBack.isVisible = true
        // Guards against a zero maximum if the list were empty.
        binding.navigationHeader.pbSteps.max = if (steps.size > 0) steps.size else 1
        binding.navigationHeader.pbSteps.step = 1
        binding.navigationHeader.llBtnBack.setOnClickListener {
            goToPreviousStep(this)
        }
        // Swipes are off so the pager page, stepIndex and progress bar cannot drift apart.
        binding.addWidgetStepsVp.isUserInputEnabled = false
        binding.addWidgetStepsVp.adapter = AddWidgetStepsAdapter(steps)
        binding.btnNxtStep.setOnClickListener {
            goToNextStep(this)
        }

    }
}

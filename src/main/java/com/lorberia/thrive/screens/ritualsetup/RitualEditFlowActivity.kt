/*
 * Runs a step-by-step reminder editing flow built from fetched content. bindViews reads an
 * optional UserReminder extra to put the view model into edit mode, resolves a task id and loads
 * the content for it. It then parses that content into step fragments, per-step progress and
 * per-step extras, and shows the "$start" step. Fragments report ActionEvents to onAction, which
 * swaps in the named step and pushes it onto flowStack, while onBackPressed pops that stack and
 * refreshes the header. The fragments, stepProgress, stepExtras and flowStack maps are shared
 * state that parseContent must fill before any step is shown.
 */
package com.lorberia.thrive.screens.ritualsetup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.thriveApp
import com.lorberia.thrive.common.VMBaseActivity
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment
import com.lorberia.thrive.common.ui.content.fragment.ContentFragmentManager
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.databinding.ActivityRitualFlowBinding
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.events.GiveRewardEvent
import com.lorberia.thrive.models.ritual.UserReminder
import com.lorberia.thrive.screens.ritualsetup.dialog.DialogQuitReminder
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Stack

class RitualEditFlowActivity : VMBaseActivity<RitualFlowViewModel, ActivityRitualFlowBinding>(), ContentBaseFragment.ActionEventListener  {


    /** When this screen was opened; a reminder switched back on here is stamped with it. */
    internal val launchTime = System.currentTimeMillis()

    /**
     * Resolved lazily on first access; a null result makes bindViews log and finish, so the flow
     * never starts without it.
     */
    private val taskId by lazy { thriveApp(this).getTaskId("meditation_reminder_setup") }
    private var todaysOffset = 0
    /**
     * Step name to fragment, as built by ContentFragmentManager.createFragments; a "$start" entry
     * must exist or showStartFragment throws.
     */
    private val fragments = HashMap<String, Fragment>()

    /**
     * Step name to its position on the progress bar, holding only the steps whose flow entry has a
     * non-null "progress"; the map's size becomes the bar's max.
     */
    private val stepProgress = HashMap<String, Int>()
    /**
     * A step with an entry here hides the header action button and cannot be left with the back
     * button.
     */
    private val stepExtras = HashMap<String, Any>()

    /**
     * Names of the shown steps in order, with "$start" at the bottom and the current step on top.
     */
    private val flowStack = Stack<String>()

    /**
     * Evaluated when the activity is constructed, so it throws IllegalArgumentException if no user
     * is signed in at that moment.
     */
    private val userId: String = requireNotNull(FirebaseAuth.getInstance().uid)

    companion object {}

    override fun provideViewModelClass(): Class<RitualFlowViewModel> {
        return RitualFlowViewModel::class.java
    }
    override fun isActionEnabled(): Boolean {
        return true
    }
    override fun getBindingInflater(): (
        LayoutInflater,
        ViewGroup?,
        Boolean,
    ) -> ActivityRitualFlowBinding {
        return ActivityRitualFlowBinding::inflate
    }

    override fun bindViews(viewModel: RitualFlowViewModel, binding: ActivityRitualFlowBinding) {


        intent?.let { intent ->
            val userReminder = intent.getParcelableExtra<UserReminder>("com.lorberia.thrive.screens.reminders.KEY_USER_REMINDER")
            // Edit mode is set only when the reminder extra is present, and the mode decides both
            // the title and how back behaves.
            if (userReminder != null) {
                getViewModel().userReminder.value = userReminder
                getViewModel().mutableMode.value = RitualFlowViewModel.Mode.EDIT
            }
        }

        todaysOffset = intent.getIntExtra("ritualSettingTodaysOffset", 0)

        // Copies the lazy property into a local so the null check below can smart-cast it.
        val taskId = taskId
        if (taskId == null) {
            CrashLogger.logException(AtomException.IsNotValidToProceed(this, "routineID: $taskId " + "\nritualSetting ${viewModel.userReminder.value}"))
            finish()
        } else {
            binding.header.stepProgressBar.visibility = View.GONE
            binding.header.headerIcon.visibility = View.GONE

            // The title follows the mode only while the activity is started, and collectLatest
            // drops a pending update when a newer mode arrives.
            lifecycleScope.launchWhenStarted {
                getViewModel().mode.collectLatest {
                    binding.header.titleText.setText(it.title())
                }
            }

            lifecycleScope.launch {
                when (
                    val content = getViewModel().contentRepository.getContentByReferenceID(
                        referenceID = taskId
                    )
                ) {
                    is Result.Success -> {
                        val content = content.data

                        try {
                            val contentJson = content.content
                            // Clears the maps first, so a second bind cannot mix steps from older
                            // content with the new ones; any exception from parsing or showing is
                            // logged and closes the screen.
                            fragments.clear()
                            stepProgress.clear()
                            stepExtras.clear()
                            parseContent(contentJson)


                            showStartFragment()
                            showContentView()
                        } catch (e: Exception) {
                            CrashLogger.logException(e)
                            finish()
                        }
                    }
                    is Result.Failure -> {
                        content.exception
                        CrashLogger.logException(
                            AtomException.IsNotValidToProceed(
                                this@RitualEditFlowActivity,
                                "Content Fetched from $taskId was null",
                            ),
                        )
                        finish()
                    }
                    is Result.Loading -> Unit
                }
            }
        }
    }

    private fun showStartFragment() {
        // Gives the start fragment an empty Bundle if it has no arguments yet.
        fragments["\$start"]?.run {
            arguments = arguments ?: Bundle()
        }
        // Throws if the content defines no "$start" step, and the try block in bindViews catches
        // that.
        val fragment = fragments["\$start"]!!
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, fragment)
            .commit()
        flowStack.push("\$start")
        updateProgress("\$start")
    }

    private fun showContentView() {
        binding.loadingLayout.loadingView.visibility = View.GONE
        binding.loadingLayout.contentView.visibility = View.VISIBLE
    }


    @Suppress("UNCHECKED_CAST")
    private fun parseContent(contentJson: String) {
        fragments.putAll(ContentFragmentManager.createFragments(contentJson))
        stepProgress.run {
            // For example, a flow of {"$start":{"progress":0},"time":{"progress":1},"done":{}}
            // gives {$start:0, time:1} and a bar max of 2, because the missing key in "done"
            // counts as null.
            JSONObject(contentJson)
                .getJSONObject("flow")
                .run {
                    keys().asSequence()
                        .associateWith { step ->
                            getJSONObject(step).run {
                                if (!isNull("progress")) getInt("progress") else null
                            }
                        }
                        .filterValues { it != null }
                        .entries
                        .associate { it.key to it.value as Int } // Safe because we filtered out the nulls
                }
                .also { putAll(it) }
        }
        stepExtras.putAll(ContentFragmentManager.parseExtras(contentJson))

        binding.header.stepProgressBar.max = stepProgress.size
    }

    private fun updateProgress(step: String) {
        // A progress of 0 or more shows the bar at that step. A missing or negative value slides
        // the bar up by its own height and fades it out over 500 ms.
        if (stepProgress[step] != null && stepProgress[step]!! >= 0) {
            binding.header.stepProgressBar.run {
                this.alpha = 1f
                this.visibility = View.VISIBLE
                stepProgress[step]?.let {
                    this.step = it
                }
            }
        } else {

            binding.header.stepProgressBar.animate()
                .translationY(-binding.header.stepProgressBar.height.toFloat())
                .alpha(0f)
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Resets the translation after hiding, so the bar reappears in its normal
                        // place when a later step shows it.
                        binding.header.stepProgressBar.translationY = 0f
                        binding.header.stepProgressBar.visibility = View.GONE
                    }
                })
        }

        val currentFragment = fragments[step] as ContentBaseFragment?
        if (currentFragment != null) {
            getString(R.string.edit_reminder_habit)
        }

        /* Steps that have extras don't show the action button */ if (stepExtras[step] != null) {
            binding.header.actionButton.visibility = View.INVISIBLE
        } else {
            binding.header.actionButton.visibility = View.VISIBLE
        }

        // On every step the action button just closes the activity.
        binding.header.actionButton.setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        // Steps back only when there is a previous step and the current step has no extras. It
        // pops the stack and refreshes the header for the step underneath, and super then pops the
        // fragment transaction that onAction added to the back stack.
        if (flowStack.isNotEmpty() && flowStack.size > 1 && flowStack.peek().run { stepExtras[this] == null }) {
            flowStack.pop()
            val previousStep = flowStack.peek()
            updateProgress(previousStep)
            super.onBackPressed()
        } else if(getViewModel().mode.value == RitualFlowViewModel.Mode.EDIT) {
            finish()
        } else {
            DialogQuitReminder().apply { onQuit = { finish() } }.run {
                // The tag check keeps repeated back presses from stacking several copies of the
                // dialog.
                if (supportFragmentManager.findFragmentByTag("DialogQuitReminder") == null) {
                    show(supportFragmentManager, "DialogQuitReminder")
                }
            }
        }
    }

    override fun onAction(actionEvent: ActionEvent) {

        // An active event ends the flow whatever its name.
        if (actionEvent.active) {
            finish()
            return
        }

        when (actionEvent.name) {
            "\$finish" -> {
                finish()
                return
            }
            else ->{
                // Updates the header before the transaction, and the !! lookup throws for a name
                // that has no fragment.
                updateProgress(actionEvent.name)
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.fade_in_long,
                        R.anim.fade_out_faster,
                        R.anim.fade_in_long,
                        R.anim.fade_out_faster
                    )
                    .replace(R.id.fragment, fragments[actionEvent.name]!!)
                    .addToBackStack(null)
                    .apply {
                        // Puts the signed-in user's id into the target fragment's arguments before
                        // the transaction commits.
                        val fragment = fragments[actionEvent.name]
                        val arguments = fragment?.arguments ?: Bundle()
                        arguments.putString("userID", userId)
                        fragment?.arguments = arguments

                    }
                    .commit()
                // Records the step so that onBackPressed can return to the step below it.
                flowStack.add(actionEvent.name)

            }
        }
    }

    /**
     * Reward events are ignored in this flow.
     */
    override fun onGiveReward(event: GiveRewardEvent) {
    }




}

/*
 * Shows a popup that asks the user to confirm a journey path choice and hands the chosen action to
 * the parent `FragmentJourneySwitch`. `onViewCreated` first reads a `Parameters` object from the
 * arguments bundle into the `lateinit` fields. It then asks `JourneyStatus.determineJourneyStatus`
 * to classify the choice. One `when` branch per status fills the header, button labels, icons and
 * the two click lambdas, and a final block copies these onto the views. A click either calls the
 * parent's `switchJourney`, `continueJourney` or `resetPath` directly, or dismisses this popup and
 * opens a `ConfirmationDialog` whose callbacks make those calls. The `isSwitching` flag is shared
 * by the start-new-path action, `onCancel` and `dismissPopup`, and it keeps the popup open while
 * that switch runs.
 */
package com.lorberia.thrive.screens.home.journeys.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.atom.habit.meditation.mood.R
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.databinding.DialogConfirmPathSwitchBinding
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import com.lorberia.thrive.domain.model.paths.JourneyPaths
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.home.journeys.FragmentJourneySwitch
import com.lorberia.thrive.screens.home.journeys.util.JourneyStatus
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import kotlinx.parcelize.Parcelize

/**
 * Hilt entry point whose generated base class is typed by the view binding. That binding is
 * available as `binding` from `onViewCreated` onward.
 */
@AndroidEntryPoint
class DialogJourneySwitch : Hilt_DialogJourneySwitch<DialogConfirmPathSwitchBinding>() {

    companion object {
        /**
         * Used as the icon value in branches that want no specific icon resource, the same value
         * as the literal 0 assigned elsewhere.
         */
        private const val DEFAULT_INT = 0
    }

    /**
     * All of these `lateinit` fields are assigned only in `onViewCreated`. If the arguments hold
     * no `Parameters`, they stay unset, and the first read (`journeyPath` in the logic region)
     * throws `UninitializedPropertyAccessException`.
     */
    private lateinit var journeyPath: JourneyPaths
    private lateinit var headerText: String
    private lateinit var positiveButtonText: String
    /**
     * Stays at its current value unless a branch assigns it. For example,
     * `LastVisitedNotTodayNotStartedNotFirstDay` sets neither icon, so 0 is used on a first run.
     */
    private var positiveButtonIcon: Int = 0
    private lateinit var negativeButtonText: String
    private var negativeButtonIcon: Int = 0
    private lateinit var userModel: UserModel

    /**
     * Keyed by journey id. Only the entries for the target article and meditation journey ids are
     * read, to build the last-day task maps passed to the status check.
     */
    private lateinit var allJourneysLastDayArticleTasks: Map<String?, JourneysSectionModel?>
    private lateinit var allJourneysLastDayMeditationTasks: Map<String?, JourneysSectionModel?>

    /**
     * Chosen per status inside the `when`. They stay null when a branch skips them
     * (`SameJourney.FirstDay` sets no negative action), and the listeners call them with
     * `?.invoke()`, so a tap then does nothing.
     */
    private var onPositiveClick: (() -> Unit)? = null
    private var onNegativeClick: (() -> Unit)? = null

    /**
     * Set to true only by the `UnTouchedPath` positive action, reset to false on every
     * `onViewCreated`, and read by `dismissPopup`.
     */
    private var isSwitching = false

    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Parameters(
        val userModel: UserModel,
        val journeyPath: JourneyPaths,
        val allJourneysLastDayArticleTasks: Map<String?, JourneysSectionModel?>,
        val allJourneysLastDayMeditationTasks: Map<String?, JourneysSectionModel?>
    ) : Parcelable

    /**
     * Gives the base class the generated `inflate` function reference for
     * `DialogConfirmPathSwitchBinding`.
     */
    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogConfirmPathSwitchBinding get() {
        return DialogConfirmPathSwitchBinding::inflate
    }

    /**
     * The title feature is requested right after the dialog is built, which is before any content
     * view is set, as `requestFeature` requires. `setCancelable(true)` lets back presses and
     * outside taps reach `onCancel`.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(true)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * Cancel events go through `dismissPopup`, so a back press during a running switch leaves the
     * popup open.
     */
    override fun onCancel(dialog: DialogInterface) {
        dismissPopup()
    }

    /** Closes the dialog, unless the path switch it started is still running. */
    private fun dismissPopup() {
        if (!isSwitching) dismiss()
    }

    override fun onViewBound(savedInstanceState: Bundle?, binding: DialogConfirmPathSwitchBinding) {
        // Views are configured in onViewCreated
    }

    /**
     * Runs on every start, so the size and look are reapplied each time the popup becomes visible.
     * The width is 85% of the screen width, truncated: a 1080 px wide screen gives 918 px, and the
     * height wraps the content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val size = resources.displayMetrics.widthPixels * 0.85

            window.setGravity(Gravity.CENTER)
            window.attributes.windowAnimations = R.style.DialogFadeAnimation
            // A transparent window background leaves only the layout's own background drawn inside
            // the 85% width.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(size.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cleared on each view creation, so a recreated view never starts in the blocked-dismiss
        // state.
        isSwitching = false

        //region States Setup
        val parameters = requireArguments().getParcelable<Parameters>("KEY_DIALOG_PARAMS")

        // When the bundle has no parcel under the key, this block is skipped and the fields stay
        // uninitialised.
        parameters?.let {
            userModel = it.userModel
            journeyPath = it.journeyPath
            allJourneysLastDayArticleTasks = it.allJourneysLastDayArticleTasks
            allJourneysLastDayMeditationTasks = it.allJourneysLastDayMeditationTasks
        }
        //endregion

        //region UI Setup
        binding.apply {
            // Both buttons get 65% of the screen width. `setBackground` here takes a drawable
            // resource id, so it is the button view's own method, not
            // `View.setBackground(Drawable)`.
            btnPositive.apply {
                layoutParams.width = Utils.percentOfScreenWidth(0.65)
                setBackground(R.drawable.button_journeypath_dialog_positive)
            }
            btnNegative.apply {
                setBackground(R.drawable.button_journeypath_dialog_negative)
                layoutParams.width = Utils.percentOfScreenWidth(0.65)
            }
        }
        //endregion

        val parts = (parentFragment as FragmentJourneySwitch)

        //region Logic
        val currentArticleJourney = journeyPath.userArticleJourneyModel
        // The `user*` models are the user's own progress and can be null, hence the `?.` reads
        // below. The target models are read without null checks, e.g. `.id` and `.title`.
        val currentMeditationJourney = journeyPath.userMeditationJourneyModel
        val targetArticleJourney = journeyPath.articleJourneyModel
        val targetMeditationJourney = journeyPath.meditationJourneysModel
        // Looks up the target journey's section by id, then maps each task to a `BaseTaskModel`
        // that keeps only its id. The result is null when the id has no entry or the section has
        // no tasks.
        val currentLastDayArticleTasks = allJourneysLastDayArticleTasks[targetArticleJourney.id]?.tasks?.mapValues { BaseTaskModel(id = it.value.id) }
        val currentLastDayMeditationTasks = allJourneysLastDayMeditationTasks[targetMeditationJourney.id]?.tasks?.mapValues { BaseTaskModel(id = it.value.id) }

        // The returned status picks exactly one branch of the `when` below. All the button texts,
        // icons and actions depend on it.
        val journeyStatus = JourneyStatus.determineJourneyStatus(
            userModel,
            currentArticleJourney,
            currentMeditationJourney,
            targetArticleJourney,
            targetMeditationJourney,
            currentLastDayArticleTasks,
            currentLastDayMeditationTasks
        )

        // Stays disabled here. The `UnTouchedPath` positive action only makes it visible.
        binding.positiveBtnLoader.isEnabled = false
        // The article journey's completed tasks, or an empty list when the user has no article
        // journey. They are passed on as `completedTasks` to `switchJourney` and as
        // `articleJourneyTasksCompleted` to `continueJourney`.
        var completedTasks = journeyPath.userArticleJourneyModel?.tasksCompleted ?: ArrayList()
        // Rank defaults to 1 when there is no user article journey or no rank. It is later passed
        // as `listNumber`.
        var dialogHeaderRank = journeyPath.userArticleJourneyModel?.activeJourneySectionRank?.toInt() ?: 1

        // The article journey moves to the next day when it was last visited on another day and has completed tasks
        var pathRestartFlag = currentArticleJourney?.let {
            // With no current article journey the `let` is skipped and the flag is false.
            val today = Calendar.getInstance()
            val lastVisited = Calendar.getInstance()
            // A missing `lastVisited` falls back to now, which makes `isSameDay` true and the flag
            // false.
            lastVisited.timeInMillis = it.lastVisited ?: today.timeInMillis
            // Both day-of-year and year must match, so Dec 31 and Jan 1 differ, and so do the same
            // day-of-year in two different years.
            val isSameDay = today.get(Calendar.DAY_OF_YEAR) == lastVisited.get(Calendar.DAY_OF_YEAR) &&
                today.get(Calendar.YEAR) == lastVisited.get(Calendar.YEAR)
            !isSameDay && it.tasksCompleted.isNotEmpty()
        } ?: false

        // Example: last visited yesterday, rank 3, two tasks done. The rank becomes 4 and the
        // completed list is emptied before any branch captures these vars.
        if (pathRestartFlag) { dialogHeaderRank += 1; completedTasks = ArrayList() }

        // Every branch assigns `headerText`, `positiveButtonText` and `negativeButtonText` before
        // the buttons-setup block reads them. Adding a status needs the same, or that block throws
        // on an unset `lateinit`.
        when (journeyStatus) {
            is JourneyStatus.DifferentJourney.UnTouchedPath -> {
                // The `DifferentJourney` branches hide `btnNegative` and show the underlined
                // `btnTvText`, which also triggers `onNegativeClick`.
                headerText = "Start new path ${targetMeditationJourney.title}?"
                binding.apply {
                    tvSubHeader.text = getString(R.string.journey_switch_dialog_sub_header_text)
                    btnNegative.gone()
                    btnTvText.visible()
                }
                positiveButtonText = "Start new path"
                negativeButtonText = "Continue current path"

                positiveButtonIcon = 0
                negativeButtonIcon = 0

                // Unlike the other branches, this one does not dismiss. It sets `isSwitching` and
                // disables cancelling, so neither `dismissPopup` nor a back press closes the
                // popup. It clears the label and icon, shows the loader, and calls `switchJourney`
                // with section rank 1 and the completed tasks computed above.
                onPositiveClick = {
                    isSwitching = true
                    isCancelable = false

                    binding.btnPositive.setButtonLabel("")
                    binding.btnPositive.setButtonIcon(0)

                    binding.positiveBtnLoader.visible()

                    parts.switchJourney(journeyPath, dialogHeaderRank, 1, completedTasks)
                }

                // Calls `resetPath` on the parent and then closes this popup.
                onNegativeClick = {
                    parts.resetPath()
                    dismissPopup()
                }

            }

            is JourneyStatus.DifferentJourney.LastVisitedNotTodayStarted -> {
                // The positive action dismisses this popup and opens a second confirmation on
                // `parentFragmentManager`. The callbacks of that confirmation capture `parts`,
                // `journeyPath`, `dialogHeaderRank` and `completedTasks`.
                headerText = "Switch your path to ${targetMeditationJourney.title}?"
                binding.apply {
                    tvSubHeader.text = getString(R.string.journey_switch_dialog_sub_header_text)
                    btnNegative.gone()
                    btnTvText.visible()
                }
                positiveButtonText = "Switch path"
                negativeButtonText = "Continue current path"

                positiveButtonIcon = 0
                negativeButtonIcon = 0

                // `requireNotNull` in the label throws `IllegalArgumentException` on tap when
                // there is no current meditation journey.
                onPositiveClick = {
                    dismiss()

                    ConfirmationDialog.newInstance(
                        headerText = targetMeditationJourney.title,
                        bodyText = getString(R.string.continue_where_you_left_off),
                        subBodyText = "",
                        positiveButtonText = "Continue from Day ${requireNotNull(currentMeditationJourney).activeJourneySectionRank}",
                        negativeButtonText = "Restart from Day 1",
                        negativeButtonIcon = R.drawable.ic_path_restart_black,
                        onConfirmationClicked = object : ConfirmationDialog.onConfirmationClicked {
                            override fun onPositiveClicked() {
                                // The confirmation's positive callback passes `listNumber` 1 and
                                // section rank 1, with no completed tasks argument.
                                parts.switchJourney(journeyPath, 1, 1)
                            }

                            override fun onNegativeClicked() {
                                // `!!` throws `NullPointerException` without a user meditation
                                // journey. A null rank becomes 1, so rank 4 gives section 4 and
                                // null gives 1.
                                val activeSection = (journeyPath.userMeditationJourneyModel!!.activeJourneySectionRank ?: 1L).toInt()

                                parts.switchJourney(journeyPath, dialogHeaderRank, activeSection, completedTasks)
                            }
                        }
                    ).show(parentFragmentManager, "SwitchConfirmation")
                }

                onNegativeClick = {
                    parts.resetPath()
                    dismissPopup()
                }
            }

            is JourneyStatus.DifferentJourney.LastVisitedTodayFirstDay -> {
                // The confirmation here has a single "Continue" label and an empty negative label.
                // Only the negative callback does anything: it calls `continueJourney`.
                headerText = "Switch your path to ${targetMeditationJourney.title}?"
                binding.apply {
                    tvSubHeader.text = getString(R.string.journey_switch_dialog_sub_header_text)
                    btnNegative.gone()
                    btnTvText.visible()
                }
                positiveButtonText = "Switch path"
                negativeButtonText = "Continue current path"
                positiveButtonIcon = 0
                negativeButtonIcon = 0

                onPositiveClick = {
                    dismiss()

                    ConfirmationDialog.newInstance(
                        headerText = targetMeditationJourney.title,
                        bodyText = "You're currently on Day 1 of ${targetMeditationJourney.title}",
                        subBodyText = "",
                        positiveButtonText = "Continue",
                        negativeButtonText = "",
                        onConfirmationClicked = object : ConfirmationDialog.onConfirmationClicked {
                            override fun onPositiveClicked() {
                                /*No Action*/
                            }

                            override fun onNegativeClicked() {
                                // Meditation-side values: section defaults to 1, and completed
                                // tasks default to an empty list when the user meditation journey
                                // is null.
                                val meditationJourney = journeyPath.userMeditationJourneyModel
                                val activeSection = meditationJourney?.activeJourneySectionRank?.toInt() ?: 1
                                val meditationTasksCompleted = journeyPath.userMeditationJourneyModel?.tasksCompleted ?: ArrayList()

                                // `continueJourney` gets both the article tasks (empty after a
                                // next-day restart) and the meditation tasks.
                                parts.continueJourney(
                                    journeyPath = journeyPath,
                                    listNumber = dialogHeaderRank,
                                    activeSection = activeSection,
                                    articleJourneyTasksCompleted = completedTasks,
                                    meditationJourneyTasksCompleted = meditationTasksCompleted
                                )
                            }
                        }
                    ).show(parentFragmentManager, "SwitchConfirmation")
                }

                onNegativeClick = {
                    parts.resetPath()
                    dismissPopup()
                }
            }

            is JourneyStatus.DifferentJourney.LastVisitedTodayNotFirstDay -> {
                // The "Continue from Day" label uses `?.`, so with no current meditation journey
                // the text reads "Continue from Day null".
                headerText = "Switch your path to ${targetMeditationJourney.title}?"
                binding.apply {
                    tvSubHeader.text = getString(R.string.journey_switch_dialog_sub_header_text)
                    btnNegative.gone()
                    btnTvText.visible()
                }
                positiveButtonText = "Switch path"
                negativeButtonText = "Continue current path"
                positiveButtonIcon = 0
                // This icon is set even though `btnNegative` is hidden in this branch. Only the
                // hidden button would show it.
                negativeButtonIcon = R.drawable.ic_path_restart_black

                onPositiveClick = {
                    dismiss()

                    ConfirmationDialog.newInstance(
                        headerText = targetMeditationJourney.title,
                        bodyText = "Continue where you left off?",
                        subBodyText = "",
                        positiveButtonText = "Continue from Day ${currentMeditationJourney?.activeJourneySectionRank}",
                        negativeButtonText = "Restart from Day 1",
                        negativeButtonIcon = R.drawable.ic_path_restart_black,
                        onConfirmationClicked = object : ConfirmationDialog.onConfirmationClicked {
                            override fun onPositiveClicked() {
                                // The positive callback passes `listNumber` 1 and section 1.
                                parts.switchJourney(journeyPath, 1, 1)
                            }

                            override fun onNegativeClicked() {
                                val meditationJourney = journeyPath.userMeditationJourneyModel
                                val activeSection = meditationJourney?.activeJourneySectionRank?.toInt() ?: 1
                                val meditationTasksCompleted = journeyPath.userMeditationJourneyModel?.tasksCompleted ?: ArrayList()

                                parts.continueJourney(
                                    journeyPath = journeyPath,
                                    listNumber = dialogHeaderRank,
                                    activeSection = activeSection,
                                    articleJourneyTasksCompleted = completedTasks,
                                    meditationJourneyTasksCompleted = meditationTasksCompleted
                                )
                            }
                        }
                    ).show(parentFragmentManager, "SwitchConfirmation")
                }

                onNegativeClick = {
                    parts.resetPath()
                    dismissPopup()
                }
            }

            is JourneyStatus.DifferentJourney.LastVisitedNotTodayFirstDay -> {
                // Same layout as the other `DifferentJourney` branches. Its confirmation's
                // negative callback switches at section 1 using `dialogHeaderRank` and the
                // computed completed tasks.
                headerText = "Switch your path to ${targetMeditationJourney.title}?"
                binding.apply {
                    tvSubHeader.text = getString(R.string.journey_switch_dialog_sub_header_text)
                    btnNegative.gone()
                    btnTvText.visible()
                }
                positiveButtonText = "Switch path"
                negativeButtonText = "Continue current path"
                positiveButtonIcon = DEFAULT_INT
                negativeButtonIcon = DEFAULT_INT

                onPositiveClick = {
                    dismiss()

                    ConfirmationDialog.newInstance(
                        headerText = targetMeditationJourney.title,
                        bodyText = "You're currently on Day 1 of ${targetMeditationJourney.title}?",
                        subBodyText = "",
                        positiveButtonText = "Continue from Day 1",
                        negativeButtonText = "",
                        onConfirmationClicked = object : ConfirmationDialog.onConfirmationClicked {
                            override fun onPositiveClicked() {
                            }

                            override fun onNegativeClicked() {
                                // Named arguments make the fixed section rank 1 explicit. The
                                // article rank and tasks come from the restart check above.
                                parts.switchJourney(journeyPath = journeyPath, listNumber = dialogHeaderRank, activeSectionRank = 1, completedTasks = completedTasks)
                            }
                        }
                    ).show(parentFragmentManager, "SwitchConfirmation")
                }

                onNegativeClick = {
                    parts.resetPath()
                    dismissPopup()
                }
            }

            is JourneyStatus.DifferentJourney.LastVisitedNotTodayNotStartedNotFirstDay -> {
                // Neither button icon is assigned here, so both keep their current field values.
                headerText = "Switch your path to ${targetMeditationJourney.title}?"
                binding.apply {
                    tvSubHeader.text = getString(R.string.journey_switch_dialog_sub_header_text)
                    btnNegative.gone()
                    btnTvText.visible()
                }
                positiveButtonText = "Switch path"
                negativeButtonText = "Continue current path"

                onPositiveClick = {
                    dismiss()

                    ConfirmationDialog.newInstance(
                        headerText = targetMeditationJourney.title,
                        bodyText = getString(R.string.continue_where_you_left_off),
                        subBodyText = "",
                        positiveButtonText = "Continue from Day ${requireNotNull(currentMeditationJourney).activeJourneySectionRank}",
                        negativeButtonText = "Restart from Day 1",
                        negativeButtonIcon = R.drawable.ic_path_restart_black,
                        onConfirmationClicked = object : ConfirmationDialog.onConfirmationClicked {
                            override fun onPositiveClicked() {
                                // Same argument pattern as the other confirmations: `listNumber`
                                // 1, section 1.
                                parts.switchJourney(journeyPath, 1, 1)
                            }

                            override fun onNegativeClicked() {
                                // Throws on a null user meditation journey, and a null rank falls
                                // back to section 1.
                                val activeSection = (journeyPath.userMeditationJourneyModel!!.activeJourneySectionRank ?: 1L).toInt()

                                parts.switchJourney(journeyPath, dialogHeaderRank, activeSection, completedTasks)
                            }
                        }
                    ).show(parentFragmentManager, "SwitchConfirmation")
                }

                onNegativeClick = {
                    parts.resetPath()
                    dismissPopup()
                }
            }

            is JourneyStatus.SameJourney.NotFirstDay -> {
                // The header reads the user's current meditation rank. `tvSubHeader` is cleared
                // and hidden, and `btnNegative` visibility is left as the layout sets it.
                headerText = "You're currently on Day ${currentMeditationJourney?.activeJourneySectionRank} of ${targetMeditationJourney.title}?"
                binding.apply {
                    tvSubHeader.text = ""
                    tvSubHeader.gone()
                }
                positiveButtonText = "Restart from Day 1"
                negativeButtonText = "Continue from Day ${currentMeditationJourney?.activeJourneySectionRank}"

                positiveButtonIcon = R.drawable.ic_path_restart_white
                negativeButtonIcon = DEFAULT_INT

                // The confirmation's positive callback calls `resetPath` and `dismissPopup`. Its
                // negative callback calls `switchJourney` with `listNumber` 1 and section 1.
                onPositiveClick = {
                    dismiss()

                    ConfirmationDialog.newInstance(
                        headerText = targetMeditationJourney.title,
                        bodyText = "Are you sure you want to start over?",
                        subBodyText = "Path will be reset",
                        positiveButtonText = "Restart from Day 1",
                        negativeButtonText = "Cancel",
                        positiveButtonIcon = R.drawable.ic_path_restart_white,
                        onConfirmationClicked = object : ConfirmationDialog.onConfirmationClicked {
                            override fun onPositiveClicked() {
                                parts.resetPath()
                                dismissPopup()
                            }

                            override fun onNegativeClicked() {
                                parts.switchJourney(journeyPath = journeyPath, listNumber = 1, activeSectionRank = 1)
                            }
                        }
                    ).show(parentFragmentManager, "SwitchConfirmation")
                }

                // Only closes the popup; the parent is not called.
                onNegativeClick = {
                    dismissPopup()
                }
            }

            is JourneyStatus.SameJourney.FirstDay -> {
                // Only a positive action is defined. `onNegativeClick` is not assigned, so any
                // visible negative control does nothing.
                headerText = "You are currently on Day 1 of ${targetMeditationJourney.title}"
                binding.apply {
                    tvSubHeader.text = ""
                    tvSubHeader.gone()
                }
                positiveButtonText = "Continue current path"
                negativeButtonText = ""
                // Layout params margins are in pixels, so this is 80 px whatever the screen
                // density.
                binding.btnPositive.updateLayoutParams<ConstraintLayout.LayoutParams> { bottomMargin = 80 }
                binding.btnNegative.gone()

                onPositiveClick = {
                    parts.resetPath()
                    dismissPopup()
                }
            }

            is JourneyStatus.DifferentJourney.Completed -> {
                // `btnNegative` is hidden and `btnTvText` shown, so "Continue current path"
                // appears as the underlined link that calls `resetPath`.
                headerText = "You've already completed this path!"
                binding.apply {
                    tvSubHeader.text = getString(R.string.what_would_you_like_to_do)
                    btnNegative.gone()
                    btnTvText.visible()
                }

                positiveButtonText = "Restart from Day 1"
                positiveButtonIcon = R.drawable.ic_path_restart_white
                // This icon is set on the button directly and then set again from
                // `positiveButtonIcon` in the buttons-setup block, with the same value.
                binding.btnPositive.setButtonIcon(R.drawable.ic_path_restart_white)
                negativeButtonText = "Continue current path"

                onPositiveClick = {
                    dismiss()

                    ConfirmationDialog.newInstance(
                        headerText = targetMeditationJourney.title,
                        bodyText = "Are you sure you want to start over?",
                        subBodyText = "Path will be reset",
                        positiveButtonText = "Restart from Day 1",
                        negativeButtonText = "Cancel",
                        positiveButtonIcon = R.drawable.ic_path_restart_white,
                        onConfirmationClicked = object : ConfirmationDialog.onConfirmationClicked {
                            override fun onPositiveClicked() {
                                parts.resetPath()
                                dismissPopup()
                            }

                            override fun onNegativeClicked() {
                                parts.switchJourney(journeyPath = journeyPath, listNumber = 1, activeSectionRank = 1)
                            }
                        }
                    ).show(parentFragmentManager, "SwitchConfirmation")
                }

                onNegativeClick = {
                    parts.resetPath()
                    dismissPopup()
                }
            }

            is JourneyStatus.SameJourney.Completed -> {
                // Unlike the `DifferentJourney` branches, this one shows `btnNegative` and hides
                // `btnTvText`, so "Go back" is a full button.
                headerText = "You've already completed this path!"
                binding.apply {
                    tvSubHeader.text = getString(R.string.what_would_you_like_to_do)
                    btnNegative.visible()
                    btnTvText.gone()
                }
                positiveButtonText = "Restart from Day 1"
                positiveButtonIcon = R.drawable.ic_path_restart_white
                negativeButtonText = "Go back"

                onPositiveClick = {
                    dismiss()

                    ConfirmationDialog.newInstance(
                        headerText = targetMeditationJourney.title,
                        bodyText = "Are you sure you want to start over?",
                        subBodyText = "Path will be reset",
                        positiveButtonText = "Start from Day 1",
                        negativeButtonText = "Cancel",
                        positiveButtonIcon = R.drawable.ic_path_restart_white,
                        onConfirmationClicked = object : ConfirmationDialog.onConfirmationClicked {
                            override fun onPositiveClicked() {
                                // Same callbacks as the other completed and restart confirmations:
                                // positive calls `resetPath` then `dismissPopup`, negative calls
                                // `switchJourney` at 1/1.
                                parts.resetPath()
                                dismissPopup()
                            }

                            override fun onNegativeClicked() {
                                parts.switchJourney(journeyPath = journeyPath, listNumber = 1, activeSectionRank = 1)
                            }
                        }
                    ).show(parentFragmentManager, "SwitchConfirmation")
                }

                // "Go back" just closes the popup and makes no parent call.
                onNegativeClick = {
                    dismissPopup()
                }
            }
        }

        // Runs after the `when`, so `headerText` is already set. The event carries the target
        // meditation title and the chosen header.
        AnalyticsManager.trackEventWithProperties("pU_pathsScreen_pathSwitchPopUp", mapOf("pathName" to targetMeditationJourney.title, "headerText" to headerText))
        //endregion

        //region Buttons Setup
        with(binding) {
            // The underline makes `btnTvText` look like a link. This assignment sets the paint
            // flags to the underline flag alone.
            btnTvText.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            tvHeader.text = headerText

            // Labels and icons are copied only now, after the branch has chosen them.
            btnPositive.setButtonLabel(positiveButtonText)
            btnPositive.setButtonIcon(positiveButtonIcon)

            btnNegative.setButtonLabel(negativeButtonText)
            btnNegative.setButtonIcon(negativeButtonIcon)

            // Both `btnNegative` and `btnTvText` call `onNegativeClick`, so whichever of the two a
            // branch shows carries the negative action.
            btnNegative.setOnClickListener {
                onNegativeClick?.invoke()
            }

            // For the confirmation branches, this lambda dismisses the popup before showing the
            // next dialog.
            btnPositive.setOnClickListener {
                onPositiveClick?.invoke()
            }

            btnTvText.setOnClickListener {
                onNegativeClick?.invoke()
            }
        }
        //endregion
    }
}

/**
 * File-private view helpers used by the branches above to toggle visibility.
 */
private fun View.gone() { visibility = View.GONE }

private fun View.visible() { visibility = View.VISIBLE }

/*
 * Shows an onboarding meditation preview: it fills its texts from the "data" argument and from
 * user data in NewUserDataHandler, fades views in on a staggered schedule, and attaches click
 * listeners only after fixed delays. Tapping start shows a loading state, starts a 10-second
 * timeout and observes the user-creation status combined with home and local data. On success it
 * opens ContentFlowActivity with the first meditation task and finishes the host activity. On
 * failure or timeout it shows a retry dialog. The navigated flag stops the timer and observer from
 * acting after navigation has begun.
 */
package com.lorberia.thrive.screens.ritualsetup.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment
import com.lorberia.thrive.common.utils.combineLiveData
import com.lorberia.thrive.common.utils.combineLiveDataWith
import com.lorberia.thrive.common.utils.getMeditationDurationMinutes
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.databinding.FragmentContentMeditationPreviewBinding
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.AnimUtils
import com.lorberia.thrive.helpers.SoundUtils
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.models.course.TaskEventType
import com.lorberia.thrive.onboarding.NewUserDataHandler
import com.lorberia.thrive.onboarding.OnboardingDataHandler
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.home.DialogViewBindingRetry
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.launch

/**
 * Also acts as both listeners for the retry dialog, so onCancel and onRetry2 below are driven by
 * that dialog's buttons.
 */
class ContentMeditationPreviewFragment : ContentBaseFragment(), DialogViewBindingRetry.OnClickListener, DialogViewBindingRetry.OnCloseListener {

    private var _binding: FragmentContentMeditationPreviewBinding? = null
    private val binding get() = _binding!!
    /**
     * One-shot 10-second timeout whose ticks are ignored; it is started only by the start button,
     * and if it runs out before navigation the retry dialog appears.
     */
    private lateinit var timer: CountDownTimer
    private var meditationData: Flow.MeditationPreviewFlowData? = null
    /**
     * Set just before the content activity starts; the timer's onFinish and the status observer
     * both return early once it is true.
     */
    private var navigated = false
    /**
     * Main-looper handler used only to attach the button click listeners after a delay.
     */
    private val handler = Handler(Looper.getMainLooper())


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContentMeditationPreviewBinding.inflate(inflater)
        AnalyticsManager.trackEvent("sL_onboardingSuggestedMeditationScreen")
        // The argument may be absent, in which case meditationData stays null and every text read
        // from it below is left null.
        meditationData = requireArguments().getParcelable("data")
        timer = object : CountDownTimer(10000, 1000) {

            override fun onFinish() {
                if (navigated) return
                showRetryDialog()
            }

            override fun onTick(millisUntilFinished: Long) = Unit
        }
        SoundUtils.prepare(requireContext())
        return binding.root
    }

    override fun onDestroy() {
        // To release the reference to binding and facilitate GC.
        _binding = null
        // Guarded because onDestroy can run without onCreateView having assigned the timer.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
    }

    override fun navigateBack() {
        requireActivity().onBackPressed()
        super.navigateBack()
    }

    override fun setupView(view: View, savedInstanceState: Bundle?, isRestore: Boolean) {
        super.setupView(view, savedInstanceState, isRestore)
        NewUserDataHandler.disableFadeInAnimation = true

        with(binding) {
            titleTv.text = meditationData?.contentTitle

            // Duration falls back in order: first meditation task in home data, then the local
            // medTask, then 4. For example, with no home data and no local task, the label reads
            // "4 min only".
            val meditationTime =
                NewUserDataHandler.newUserHomeData.value?.meditationTasks?.firstOrNull()?.getMeditationDurationMinutes()
                    ?: NewUserDataHandler.localData.value?.medTask?.getMeditationDurationMinutes()
                    ?: 4

            startBtn.setButtonLabel(meditationData?.meditationStartText)
            meditationTimeTv.text = "$meditationTime min only"
            rewardText.text = meditationData?.rewardText
            explorationButton.text = meditationData?.action?.label
            firstPriorityGoalFirst.text = OnboardingDataHandler.getFirstPriorityGoals().first
            firstPriorityGoalSecond.text = OnboardingDataHandler.getFirstPriorityGoals().second
            // Enabling the buttons does not make them usable yet; their click listeners are
            // attached later through the handler.
            setButtonsEnabled(true)
        }

        // The delayed runnables capture this binding instance instead of calling the binding
        // getter, which would throw once _binding is nulled in onDestroy.
        val currentBinding = binding
        // The start listener is attached at 1150 ms and the exploration listener at 3050 ms. The
        // 3050 ms delay equals the exploration button's fade start delay.
        handler.postDelayed({
            with(currentBinding) {
                startBtn.setOnClickListener { onStartButtonClicked(this@ContentMeditationPreviewFragment, this) }
            }
        }, 1150)
        handler.postDelayed({
            with(currentBinding) {
                explorationButton.setOnClickListener { navigateBack() }
            }
        }, 3050)

        // Arguments are duration then start delay in milliseconds. All animators play together, so
        // only their delays stagger them: the title fades from 250 to 500 ms and the exploration
        // button from 3050 to 3450 ms.
        val titleFadeIn = createFadeInAnimator(binding.titleTv, 250, 250)
        val imageFadeIn = createFadeInAnimator(binding.ritualMeditationImg, 400, 650)
        val firstGoalFadeIn = createFadeInAnimator(binding.firstPriorityGoalFirst, 300, 1050)
        val secondGoalFadeIn = createFadeInAnimator(binding.firstPriorityGoalSecond, 300, 1050)
        val timeFadeIn = createFadeInAnimator(binding.meditationTimeTv, 400, 1550)
        val startButtonFadeIn = createFadeInAnimator(binding.startBtn, 400, 2050)
        val rewardTextFadeIn = createFadeInAnimator(binding.rewardText, 400, 2550)
        val explorationButtonFadeIn = createFadeInAnimator(binding.explorationButton, 400, 3050)
        AnimatorSet().apply {
            playTogether(titleFadeIn, imageFadeIn, firstGoalFadeIn, secondGoalFadeIn, timeFadeIn, startButtonFadeIn, rewardTextFadeIn, explorationButtonFadeIn)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }


    companion object {

        /**
         * Lives in the companion, so it reaches fragment state such as timer, navigated and
         * binding through the fragment parameter.
         */
        private fun onStartButtonClicked(fragment: ContentMeditationPreviewFragment, binding: FragmentContentMeditationPreviewBinding) {

            AnalyticsManager.trackEvent("uC_onboardingSuggestedMeditationScreen_primaryButton")
            SoundUtils.prepare(fragment.requireContext())

            // The onboarding-meditation flag is persisted as soon as start is tapped, before the
            // user-creation outcome is known.
            SharedPrefManager.saveBoolean(SharedPrefManager.getInstance().context, "IS_ONBOARDING_MED", true)

            with(binding) {
                startBtn.setLoading(true, null)
                fragment.timer.start()
                // The three LiveData sources are merged into a Triple, so the observer runs again
                // whenever any one of them changes, not only when the status changes.
                ThriveApplication.getInstance().userSetupCloudFunctionUseCase
                    .userCreationStatus.combineLiveData(NewUserDataHandler.newUserHomeData)
                    .combineLiveDataWith(NewUserDataHandler.localData) { first, second, third -> Triple(first, second, third) }
                    .observe(fragment.viewLifecycleOwner) {
                        // Emissions are ignored until a creation status exists.
                        val status = it.first ?: return@observe
                        if (fragment.navigated) return@observe
                        val homeData = it.second
                        val localData = it.third

                        fragment.lifecycleScope.launch {
                            when (status) {
                                is Result.Success -> {
                                    fragment.binding.startBtn.setLoading(false, null)
                                    fragment.timer.cancel()
                                    fragment.setButtonsEnabled(false)

                                    // If neither home data nor local data holds a meditation task,
                                    // the coroutine returns without navigating. The loading state
                                    // is already off, the timer is cancelled and the buttons are
                                    // disabled, so a later emission can still navigate.
                                    val meditation = homeData?.meditationTasks?.firstOrNull()
                                        ?: localData?.medTask
                                        ?: return@launch

                                    val intent = Intent(fragment.requireActivity(), ContentFlowActivity::class.java)
                                    intent.run {
                                        putExtra("KEY_JOURNEYTASKMODEL", meditation)
                                        putExtra("KEY_ISTODAY", true)
                                        putExtra("KEY_MEDITATION", true)
                                        putExtra("KEY_IS_FROM_ONBOARDING", true)
                                        putExtra("KEY_JOURNEY", meditation.journeyId)
                                        putExtra("KEY_JOURNEYSECTIONID", meditation.journeySectionId)
                                        putExtra("KEY_JOURNEYSECTIONRANK", meditation.journeySectionRank)
                                    }
                                    // Set before startActivity so any emission arriving while the
                                    // activity switches is skipped by the check above.
                                    fragment.navigated = true
                                    fragment.startActivity(intent)
                                    // Finishing the host activity keeps the user from returning to
                                    // this preview with back.
                                    fragment.requireActivity().finish()
                                }
                                is Result.Failure -> {
                                    // Cancelling the timer means its onFinish will not show a
                                    // second retry dialog for the same attempt.
                                    fragment.timer.cancel()
                                    fragment.showRetryDialog()
                                }
                                else -> Unit
                            }
                        }
                    }
            }
        }

        /**
         * Sets both the clickable and enabled flags on both buttons together.
         */
        private fun FragmentContentMeditationPreviewBinding.setButtonsEnabled(value: Boolean) {
            startBtn.apply {
                isClickable = value
                isEnabled = value
            }
            explorationButton.apply {
                isEnabled = value
                isClickable = value
            }
        }

        /**
         * Builds an alpha animation from fully transparent to fully opaque through
         * Utils.createFadeAnimator.
         */
        private fun createFadeInAnimator(view: View, duration: Long, startDelay: Long) = Utils.createFadeAnimator(
            view = view,
            duration = duration,
            startDelay = startDelay,
            from = 0f,
            to = 1f
        )
    }

    /**
     * Instance shortcut to the binding extension so the companion code can call it on the
     * fragment.
     */
    private fun setButtonsEnabled(enabled: Boolean) = binding.setButtonsEnabled(enabled)

    /**
     * Closing the retry dialog finishes this activity and every activity below it in the task.
     */
    override fun onCancel() = requireActivity().finishAffinity()

    /**
     * Retrying shows a failure toast and passes an ERROR_FRAGMENT action with NEXT_TASK_CLICKED to
     * the hosting flow's listener.
     */
    override fun onRetry2() {
        Exception("Firebase is taking long time to create user.")
        AtomToast.create(requireContext(), "User creation failed.", null)
        actionEventListener?.onAction(ActionEvent("ERROR_FRAGMENT", TaskEventType.NEXT_TASK_CLICKED))
    }

    private fun showRetryDialog() {

        // The tag lookup prevents stacking a second dialog when both the timeout and a Failure
        // status call this. If newInstance returns null, nothing is shown.
        if (requireActivity().supportFragmentManager.findFragmentByTag("RETRY_DIALOG") == null) {
            DialogViewBindingRetry.newInstance(this, this)?.let {
                if (it.isAdded) {
                    it.dialog?.show()
                } else {
                    it.show(requireActivity().supportFragmentManager, "RETRY_DIALOG")
                }
            }
        }

    }


}

/*
 * Shows the reward screen after a meditation or article task. bindViews reads the task context
 * from the intent and sends analytics events. It then builds paged reward fragments in
 * manageRewardFragments, which waits until both isDataLoaded and isAnimationsStarted are true, and
 * fades in the buttons. When a remote-config flag is on, a five-second progress bar fills after
 * the fade and, if the bonus button is visible, clicks it for the user, which closes the screen.
 * The bonus button's visibility and its coin label are decided in logRewardScreenShown. That
 * method runs once the user reaches the last reward page, or straight after building when there is
 * only one page.
 */
package com.lorberia.thrive.screens.reward

import android.animation.Animator
import android.animation.ValueAnimator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.realm.toRealmMap
import com.lorberia.thrive.common.ui.ViewPagerAdapter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.databinding.ActivityRewardBinding
import com.lorberia.thrive.domain.model.game.GameItemModel
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.usecase.CourseManager
import com.lorberia.thrive.domain.usecase.GameUtil
import com.lorberia.thrive.domain.usecase.usergame.UpdateAndGetForestInfoUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.IsCurrentJourneyComplete
import com.lorberia.thrive.engine.IEventManager
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.AnimUtils
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.startKonfetti
import com.lorberia.thrive.models.course.Task
import com.lorberia.thrive.models.course.UserCourse
import com.lorberia.thrive.models.forest.QueueObject
import com.lorberia.thrive.models.game.GameSession
import com.lorberia.thrive.models.game.Goal
import com.lorberia.thrive.models.game.Reward
import com.lorberia.thrive.models.game.RewardEventType
import com.lorberia.thrive.models.game.RewardReferenceType
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.game.StreakType
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserReward
import com.lorberia.thrive.models.game.UserStreak
import com.lorberia.thrive.screens.home.journeys.screens.JourneyCompleteCongratulationsActivity
import com.lorberia.thrive.screens.reward.fragment.RewardFragmentManager
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.store.game.RewardStore
import com.lorberia.thrive.store.game.UserRewardStore
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.Date

/**
 * Hilt entry point. The generated base class supplies binding and viewModel and calls bindViews,
 * which starts all the work here.
 */
@AndroidEntryPoint
class RewardActivity :
    Hilt_RewardActivity<RewardViewModel, ActivityRewardBinding>(),
    RewardStore.OnCompleteListener {
    /**
     * Running sum of today's reward quantities of the goal's target type. It is reset to 0 before
     * each sum in fetchUserRewardsForToday and compared with goal.targetQuantity.
     */
    private var todayRewardTotal = 0L

    /**
     * Number of reward pages from the last manageRewardFragments build. It stays 0 until a build
     * has run.
     */
    private var fragmentCount = 0
    /**
     * Set to the current time by initData and used to find the course section whose number goes
     * into the goal completion list.
     */
    private var rewardDate: Date? = null
    private var startSectionNumber = 0
    var eventManager: IEventManager? = null
    /**
     * Reward definitions passed in by the caller. manageRewardFragments expands them into
     * rewardQuantities, and findStreakNextTaskReward scans them for the streak bonus.
     */
    private var rewards: ArrayList<Reward>? = null
    /**
     * Chooses between the meditation and the article variants of the intent keys, analytics events
     * and next-task search. It defaults to true when the extra is absent.
     */
    private var isMeditation: Boolean = false

    /**
     * Cleared and refilled from rewards on every fragment build.
     */
    private var rewardQuantities: HashMap<String, Long>? = null
    private var journeyTitle: String? = null
    private var gameSession: GameSession? = null
    private var journeyId: String? = null
    /**
     * Like articlePage and selectedTaskRank, this is -1 when the extra is missing, and that value
     * is reported to analytics as it stands.
     */
    private var taskDayOffset: Int = 0
    private var journeySectionRank: Long = 0
    private var selectedTaskRank: Int = 0
    private var isFromOnboarding: Boolean = false
    private var userCourse: UserCourse? = null
    private var isAudioArticle: Boolean = false
    private var articlePage: Int = 0
    /**
     * The rewards actually earned. They feed RewardFragmentManager, and a null or empty list makes
     * bindViews finish at once.
     */
    private var userRewards: ArrayList<UserReward>? = null
    private var goal: Goal? = null

    private var gameProgress: UserGameProgress? = null
    /**
     * When true, logRewardScreenShown keeps the bonus button hidden.
     */
    internal var isCurrentTaskBonus = false
    /**
     * Only the first element is ever looked at, by getMeditationNextTask.
     */
    private var journeyMeditationTasks: ArrayList<MeditationTaskModel>? = null
    /**
     * When null, the footer text is empty. Otherwise it is the list searched by findNextArticle.
     */
    var nextArticleTasks: ArrayList<ArticleTaskModel>? = null
    /**
     * Computed once in bindViews. While it is non-null, getMeditationNextTask returns null, so the
     * article path wins over the meditation path.
     */
    internal var currentArticleTask: ArticleTaskModel? = null
    /**
     * Anchor for the article-mode search: the next article is the one listed after this task.
     */
    private var recentTaskInProgress: BaseTaskModel? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActivityRewardBinding
        = ActivityRewardBinding::inflate
    /**
     * This and isAnimationsStarted gate manageRewardFragments. Nothing is built until both are
     * true.
     */
    private var isDataLoaded = false
    private var isAnimationsStarted = false
    /**
     * Lazily resolved singleton. Some calls below still fetch SharedPrefManager.getInstance()
     * directly.
     */
    val sharedPrefManager by lazy { SharedPrefManager.getInstance() }

    /**
     * Order matters here. isMeditation, nextArticleTasks and recentTaskInProgress must be read
     * before findNextArticle runs, and both gate flags are set before the pager is built.
     */
    override fun bindViews(viewModel: RewardViewModel, binding: ActivityRewardBinding) {
        // initData runs here and again before the views are set up, each time reloading progress
        // and session from preferences and resetting rewardQuantities and rewardDate.
        initData()
        userRewards = intent.getParcelableArrayListExtra("INTENT_USER_REWARDS")

        val task = intent.getParcelableExtra<Task>("INTENT_TASK")
        isCurrentTaskBonus = intent.getBooleanExtra(
            "com.lorberia.thrive.screens.content.ContentFlowActivity.IS_CURRENT_TASK_BONUS",
            false,
        )
        userCourse = intent.getParcelableExtra("INTENT_USER_COURSE")
        startSectionNumber = intent.getIntExtra("startSectionNumber", -1)
        rewards = intent.getParcelableArrayListExtra("INTENT_REWARDS")
        articlePage = intent.getIntExtra("KEY_ARTICLE_PAGE", -1)
        taskDayOffset = intent.getIntExtra("TASK_DAY_OFFSET", -1)
        selectedTaskRank = intent.getIntExtra("selectedTaskRank", -1)
        isFromOnboarding = intent.getBooleanExtra("KEY_IS_FROM_ONBOARDING", false)
        isAudioArticle = intent.getBooleanExtra("KEY_AUDIO_ARTICLE", false)
        nextArticleTasks = intent.getParcelableArrayListExtra("KEY_NEXTARTICLE_TASK")
        recentTaskInProgress = intent.getParcelableExtra("KEY_RECENT_TASK_IN_PROGRESS")
        isMeditation = intent.getBooleanExtra("KEY_MEDITATION", true)
        journeyMeditationTasks = intent.getParcelableArrayListExtra("KEY_JOURNEYMEDITATIONTASKMODEL")
        journeyTitle = intent.getStringExtra("KEY_JOURNEY_TITLE")
        // The key depends on isMeditation. Calling toString on a missing value yields the text
        // "null", not a Kotlin null.
        journeyId = intent.extras?.get(
            if (isMeditation) "KEY_SPECIAL_ARTICLE_JOURNEYID" else "KEY_JOURNEY",
        ).toString()
        // Bundle.getLong gives 0 for a missing key, and the elvis operator covers missing extras,
        // so the rank is 0 in both cases.
        journeySectionRank =
            intent.extras?.getLong(
                if (isMeditation) "KEY_SPECIAL_ARTICLE_JOURNEYSECTIONRANK" else "KEY_JOURNEYSECTIONRANK",
            ) ?: 0
        // Must follow the extras above, because the search depends on isMeditation,
        // nextArticleTasks and recentTaskInProgress.
        currentArticleTask = findNextArticle()

        // The day-completed event is sent only for a meditation after which no current article
        // task remains.
        if (currentArticleTask == null && isMeditation) {
            // Counts as signed in only with a non-anonymous user. With no user at all the
            // comparison is false.
            val isSignedIn = FirebaseAuth.getInstance().currentUser?.isAnonymous == false
            val isSubscribed = sharedPrefManager.isPurchased()

            AnalyticsManager.trackEventWithProperties(
                "sR_dayCompleted",
                hashMapOf<String, Any?>(
                    "activeDay" to taskDayOffset,
                    "meditationJourneyDay" to journeySectionRank,
                    "isSubscriptionActive" to if (isSubscribed) "yes" else "no",
                    "isLoggedIn" to if (isSignedIn) "yes" else "no",
                ),
            )
        }
        // With no earned rewards there is nothing to page through, so the screen closes before any
        // view setup.
        if (Utils.isNullOrEmptyList(userRewards)) {
            finish()
        } else {
            initData()
            initViewListeners()
            // Confetti plays until REWARDS_UNLOCKED has been saved as true, which onDestroy does.
            if (!SharedPrefManager.getInstance().sharedPreferences.getBoolean("REWARDS_UNLOCKED", false)) {
                startKonfetti(this.binding.hcUnlockedKonfetti)
            }
            // The next button and the pager stay disabled and hidden until manageRewardFragments
            // has built the pages.
            setNextButtonEnabled(false)
            setBonusButtonVisible(false)
            this.binding.vpReward.isVisible = false
            if (fragmentCount == 1) {
                logRewardScreenShown()
            }
            // Starting footer text. logRewardScreenShown later replaces it with the coloured coin
            // amount followed by the same footer.
            this.binding.tvBonusLabel.text = getFooterText()
            // The same flag also turns on the auto-advance countdown in animateViews.
            if (ThriveApplication.getRemoteConfig(ThriveApplication.getAppContext())
                    .getBoolean("ENABLE_AUTOSTART_MED_ARTICLE_FEATURE_FLAG")
            ) {
                this.binding.llBtnBonus.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            this@RewardActivity,
                            R.color.amp_transparent,
                        ),
                    )
            }

            this.binding.viewGameHeader.root.isVisible = true
            // The first manageRewardFragments call returns without building because
            // isAnimationsStarted is still false. The second call, after that flag is set, builds
            // the pages.
            isDataLoaded = true
            manageRewardFragments()
            isAnimationsStarted = true
            manageRewardFragments()
            // Started after the pager is built, so the buttons fade in over a populated screen.
            animateViews()
            if (!isMeditation) {
                val articleTitle = intent.getStringExtra("KEY_TITLE")
                val articleStatus =
                    if (intent.getBooleanExtra("KEY_IS_TASK_COMPLETED", false)) {
                        "completed"
                    } else {
                        "incomplete"
                    }
                AnalyticsManager.trackEventWithProperties(
                    "uA_articleCompleted",
                    hashMapOf<String, Any?>(
                        "articleJourneyDay" to journeySectionRank,
                        "articleScreenNumber" to articlePage,
                        "taskPositionOnHomeScreen" to selectedTaskRank,
                        "articleJourneyName" to journeyTitle,
                        "articleTitle" to articleTitle,
                        "activeDay" to taskDayOffset,
                        "articleStatus" to articleStatus,
                    ),
                )
            }

            // The first user reward's quantity is reported. The list is known to be non-empty here
            // because of the check above.
            AnalyticsManager.trackEventWithProperties(
                "uA_coinsGained",
                hashMapOf<String, Any?>(
                    "coinsGained" to userRewards?.get(0)?.quantity,
                    "coinsTaskSource" to if (isMeditation) "meditation" else "article",
                ),
            )
            // A random tree is queued only after meditations, and only when the random-tree
            // preference is on.
            if (SharedPrefManager.getInstance().isRandomTree() && isMeditation) {
                updateTreeQueue()
            }

            intent.getBooleanExtra(
                "com.lorberia.thrive.screens.content.ContentFlowActivity.IS_REPEATING_TASK",
                false,
            )
        }
    }

    /**
     * Wires the pager so the next button reads "GO HOME" on the last page and "Continue" before
     * it. It also wires the two buttons' click actions.
     */
    private fun initViewListeners() {
        binding.vpReward.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    // Called repeatedly while a swipe is in progress. Every call on the last page
                    // runs logRewardScreenShown again, which recomputes the bonus button and its
                    // label.
                    if (isLastPage()) {
                        logRewardScreenShown()
                        binding.btnNext.setButtonLabel(getButtonLabel(true))
                    } else {
                        binding.btnNext.setButtonLabel(getButtonLabel(false))
                        setBonusButtonVisible(false)
                    }
                }

                // Same handling as onPageScrolled, but once per settled page change.
                override fun onPageSelected(position: Int) {
                    if (isLastPage()) {
                        logRewardScreenShown()
                        binding.btnNext.setButtonLabel(getButtonLabel(true))
                    } else {
                        setBonusButtonVisible(false)
                        binding.btnNext.setButtonLabel(getButtonLabel(false))
                    }
                }

                // Same handling again, on each drag, settle or idle state change.
                override fun onPageScrollStateChanged(state: Int) {
                    if (isLastPage()) {
                        logRewardScreenShown()
                        binding.btnNext.setButtonLabel(getButtonLabel(true))
                    } else {
                        setBonusButtonVisible(false)
                        binding.btnNext.setButtonLabel(getButtonLabel(false))
                    }
                }
            },
        )
        // On the last page the screen closes. Before it does, a coroutine asks whether the current
        // journey is complete. Before the last page, the button moves one page forward.
        binding.btnNext.setOnClickListener {
            if (isLastPage()) {
                // With the last task of the user's journeys done, the path's congratulations open
                // on the way out; they lead to choosing the next path.
                lifecycleScope.launch {
                    // Only an explicit true opens the congratulations screen. A failure or a null
                    // result falls through to finish.
                    if (viewModel.isCurrentJourneyComplete(IsCurrentJourneyComplete.Params()).dataOrNull() == true) {
                        startActivity(Intent(this@RewardActivity, JourneyCompleteCongratulationsActivity::class.java))
                    }
                    finish()
                }
            } else {
                // Smooth-scrolls to the following page. The bonus button is hidden because only
                // the last-page logic may show it.
                val position = binding.vpReward.currentItem + 1
                binding.vpReward.setCurrentItem(position, true)
                setBonusButtonVisible(false)
            }
        }

        // Reached by the user's tap or by the countdown's performClick. The button is disabled
        // first, then the screen closes.
        binding.llBtnBonus.setOnClickListener {
            disableBonusButton()
            finish()
        }
    }

    /**
     * Fades in the next button, the bonus button and the countdown bar together, with identical
     * animator arguments. Both buttons ignore taps until the set ends.
     */
    private fun animateViews() {
        val viewXButtonNext =
            Utils.createFadeAnimator(
                binding.btnNext,
                400L,
                AnimUtils.getDefaultInterpolator(),
                2000L,
                0.0f,
                1.0f,
            )
        val viewYbuttonNext =
            Utils.createFadeAnimator(
                binding.llBtnBonus,
                400L,
                AnimUtils.getDefaultInterpolator(),
                2000L,
                0.0f,
                1.0f,
            )
        val viewYBonusProgress = Utils.createFadeAnimator(
            binding.bonusProgress,
            400L,
            AnimUtils.getDefaultInterpolator(),
            2000L,
            0.0f,
            1.0f,
        )
        // One AnimatorSet, so a single start and a single end listener cover all three fades.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(viewXButtonNext, viewYbuttonNext, viewYBonusProgress)
        animatorSet.addListener(
            object : AnimatorListenerAdapter() {
                // Stops taps on half-faded buttons.
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    binding.btnNext.isClickable = false
                    binding.llBtnBonus.isClickable = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.btnNext.isClickable = true
                    binding.llBtnBonus.isClickable = true

                    // The flag is read when the fade ends, not when bindViews runs, so it is
                    // fetched from remote config a second time.
                    if (ThriveApplication.getRemoteConfig(
                            ThriveApplication.getAppContext(),
                        ).getBoolean(
                            "ENABLE_AUTOSTART_MED_ARTICLE_FEATURE_FLAG",
                        )
                    ) {
                        // Drives the bar's progress property from 0 to 100 over 5000 ms,
                        // decelerating, so it fills quickly at first and slowly near the end.
                        val objectAnimatorView =
                            ObjectAnimator.ofInt(
                                binding.bonusProgress,
                                "progress",
                                0,
                                100,
                            )
                        objectAnimatorView.duration = 5000L
                        objectAnimatorView.interpolator = DecelerateInterpolator()
                        // Each frame's value is pushed through setProgressCompat on the lifecycle
                        // scope. The value can be read by the name "progress" because ofInt was
                        // given that property name.
                        objectAnimatorView.addUpdateListener { animator ->
                            lifecycleScope.launch {
                                binding.bonusProgress.setProgressCompat(
                                    animator.getAnimatedValue("progress") as Int,
                                    true,
                                )
                            }
                        }
                        // Opens the bonus task automatically once the countdown bar is full
                        objectAnimatorView.addListener(
                            object : Animator.AnimatorListener {
                                override fun onAnimationStart(animator: Animator) {
                                }

                                // The click fires only while the bonus button is visible. If it
                                // was hidden, for example on a bonus task or before the last page,
                                // the countdown ends with nothing happening.
                                override fun onAnimationEnd(animator: Animator) {
                                    if (binding.llBtnBonus.visibility == View.VISIBLE) {
                                        binding.llBtnBonus.performClick()
                                    }
                                }

                                override fun onAnimationCancel(animator: Animator) {}

                                override fun onAnimationRepeat(animator: Animator) {}
                            },
                        )
                        objectAnimatorView.start()
                    } else {
                        // With the flag off there is no countdown, so the bar is hidden after its
                        // fade.
                        binding.bonusProgress.isVisible = false
                    }
                }
            },
        )
        animatorSet.start()
    }

    /**
     * The footer depends on what follows this task. A pending journey meditation gives the
     * meditation wording. Otherwise a next article gives the article wording. With no next task of
     * either kind, the text is "Continue to next article".
     */
    private fun getFooterText(): String {
        if (nextArticleTasks == null) {
            return ""
        } else {
            val value =
                if (getMeditationNextTask() != null) {
                    // getRewardAmountText is compared with the empty string to choose between the
                    // "for next …" phrase, which follows the coin amount, and the plain "Continue
                    // to …" phrase.
                    if (getRewardAmountText() != "") {
                        "for next Meditation"
                    } else {
                        "Continue to Meditation"
                    }
                } else {
                    if (findNextArticle() != null) {
                        if (getRewardAmountText() != "") {
                            "for next article"
                        } else {
                            "Continue to next article"
                        }
                    } else {
                        "Continue to next article"
                    }
                }
            return value
        }
    }

    /**
     * Multiplies the streak next-task reward by the upcoming streak count. For example, a quantity
     * of 5 and a TASK counter of 2 give a count of 3, and the text "+15". Without such a reward,
     * or without a count, the text falls back to "+5".
     */
    private fun getRewardAmountText(): String {
        val value =
            if (findStreakNextTaskReward() != null && getTaskStreakCount() != -1) {
                val x = getTaskStreakCount()
                // The quantity is narrowed to Int before the multiplication, so the product is
                // computed in Int.
                val value = (findStreakNextTaskReward()?.quantity ?: 0L).toInt() * x
                "+$value"
            } else {
                "+5"
            }
        return value
    }

    /**
     * Returns the TASK streak counter plus one, which is the streak length once the next task is
     * done. It returns -1 when the session, its streak map, the TASK entry or the counter is
     * missing.
     */
    private fun getTaskStreakCount(): Int {
        return if (!Utils.isNullOrEmptyMap(gameSession?.streakCount)) {
            gameSession?.streakCount?.get(StreakType.TASK.toString())?.counter?.plus(1)?.toInt() ?: -1
        } else {
            -1
        }
    }

    /**
     * Returns the first reward, in list order, that is both a STREAK reference and a NEXT_TASK
     * event. It returns null when rewards is null or has no such entry.
     */
    private fun findStreakNextTaskReward(): Reward? {
        rewards?.forEach { reward ->
            if (reward.referenceType == RewardReferenceType.STREAK &&
                reward.eventType == RewardEventType.NEXT_TASK
            ) {
                return reward
            }
        }
        return null
    }

    /**
     * A null article list is treated as empty, so the result is null.
     */
    private fun findNextArticle(): ArticleTaskModel? {
        val articles =
            nextArticleTasks ?: arrayListOf()
        // In meditation mode the next article is the first one in the CURRENT state.
        if (isMeditation) {
            for (article in articles) {
                if (article.state == State.CURRENT) {
                    return article
                }
            }
        } else {
            // The article after the one currently in progress is the next one
            var isRecentTaskFound = false
            // Example: for the list [A, B, C] with B in progress, the result is C. With C in
            // progress, or with no match, the loop ends and the result is null.
            for (article in articles) {
                if (isRecentTaskFound) {
                    return article
                }
                // Only an ArticleTaskModel can be matched. Any other kind of recent task leaves
                // the flag false, so the result is null.
                if (recentTaskInProgress != null &&
                    recentTaskInProgress is ArticleTaskModel &&
                    article.id == recentTaskInProgress?.id
                ) {
                    isRecentTaskFound = true
                }
            }
        }
        return null
    }

    /**
     * Both flags are saved on every destroy. Once REWARDS_UNLOCKED is true, bindViews no longer
     * starts the confetti.
     */
    override fun onDestroy() {
        SharedPrefManager.saveBoolean(SharedPrefManager.getInstance().context, "IS_ANY_ARTICLE_DONE", true)
        SharedPrefManager.saveBoolean(SharedPrefManager.getInstance().context, "REWARDS_UNLOCKED", true)
        super.onDestroy()
    }

    /**
     * Runs on every start, so the coin icon follows the current multiplier. For example, 1.5 shows
     * the boosted icon and 1.0 the normal one.
     */
    override fun onStart() {
        super.onStart()
        val drawable =
            if (SharedPrefManager.getInstance().currentMultiplier > 1.0f) {
                R.drawable.ic_habit_coin_boosted
            } else {
                R.drawable.ic_habit_coin
            }
        binding.viewGameHeader.ivCoin.setImageResource(drawable)
    }

    companion object {
        const val DEFAULT_RANK = 0

        /**
         * Sends the event with the task type, title and section rank. Any exception is swallowed.
         * This includes the cast of a null rank to Long, which happens when articleTaskModel is
         * null, so no event is sent in that case.
         */
        @JvmStatic
        fun trackFirstArticleStarted(eventName: String, articleTaskModel: ArticleTaskModel?) {
            try {
                val properties = HashMap<String, Any?>()
                properties["Task Type"] = "ARTICLE"
                properties["Task Title"] = articleTaskModel?.title.toString()
                properties["Section Rank"] = articleTaskModel?.rank as Long
                AnalyticsManager.trackEventWithProperties(eventName, properties)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Reads the cached game progress and session from preferences, starts an empty quantity map
     * and stamps rewardDate with the current time.
     */
    private fun initData() {
        gameProgress = sharedPrefManager.getUserGameProgress()
        gameSession = sharedPrefManager.getGameSession()
        rewardQuantities = HashMap()
        rewardDate = Date()
    }

    /**
     * Sends the progress to the view model, or a new UserGameProgress when none is cached. On
     * success it waits for the returned task, stores gameProgress locally, marks the data loaded
     * and rebuilds the pages. A failure leaves everything unchanged.
     */
    private fun updateUserGameProgressStreak() {
        lifecycleScope.launch {
            val progress = gameProgress ?: UserGameProgress()
            when (val result = viewModel.updateGameProgress(progress)) {
                is Result.Success -> {
                    try {
                        // The view model returns a Play Services task. Awaiting it means the local
                        // save happens only after the remote update completes. An error thrown
                        // here is caught below, and the local save is skipped.
                        result.data.await()
                        sharedPrefManager.saveUserGameProgress(gameProgress)
                        isDataLoaded = true
                        manageRewardFragments()
                    } catch (e: Exception) {
                        Result.failed<Unit>(e)
                    }
                }
                is Result.Failure -> {}
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Unit>(result.isCacheFetchSuccessful)
                is Result.Loading.FromCache -> Result.loadingFromCache<Unit>()
            }
        }
    }

    /**
     * Sends the given quantities with the current progress. After the remote task completes, each
     * entry overwrites the matching rewardQty key in memory, then the progress is saved and the
     * pages rebuilt.
     */
    private fun updateUserGameProgress(rewardQuantities: Map<String, Long>) {
        lifecycleScope.launch {
            when (val result = viewModel.updateRewardQuantities(rewardQuantities, gameProgress)) {
                is Result.Success -> {
                    try {
                        result.data.await()
                        for (entry in rewardQuantities) {
                            val key = entry.key
                            val value = entry.value
                            gameProgress?.rewardQty?.put(key, value)
                        }
                        sharedPrefManager.saveUserGameProgress(
                            gameProgress,
                        )
                        manageRewardFragments()
                    } catch (e: Exception) {
                        Result.failed<Unit>(e)
                    }
                }
                is Result.Failure -> {}
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Unit>(result.isCacheFetchSuccessful)
                is Result.Loading.FromCache -> Result.loadingFromCache<Unit>()
            }
        }
    }

    // Loads today's rewards when no daily reward was found yet
    private fun fetchUserDailyReward(): UserRewardStore.OnCompleteListener =
        object : UserRewardStore.OnCompleteListener {
            override fun onRewardFetched(userReward: UserReward?) {
                (userReward == null).let {
                    if (it) {
                        fetchUserRewardsForToday()
                    } else {
                        isDataLoaded = true
                        manageRewardFragments()
                    }
                }
            }

            override fun onRewardGranted(userReward: UserReward) {
            }

            override fun onRewardsSaved(userRewards: ArrayList<UserReward>) {
            }

            override fun onRewardsFetched(userRewards: List<UserReward>) {
            }
        }

    /**
     * Loads today's rewards of the goal's target type and sums their quantities. When the total
     * reaches the goal and the daily-goal streak was not already advanced today, it records the
     * goal time, advances or restarts the streak, saves the progress and adds today's section to
     * the goal completion list.
     */
    private fun fetchUserRewardsForToday() {
        viewModel
            .userRewardStore
            .getRewardsFromType(
                Date(),
                goal!!.targetRewardType,
                object : UserRewardStore.OnCompleteListener {
                    override fun onRewardsFetched(userRewards: List<UserReward>) {
                        todayRewardTotal = 0L

                        if (userRewards.isNotEmpty()) {
                            val iterator = userRewards.iterator()
                            while (iterator.hasNext()) {
                                val fetchedReward = iterator.next()
                                todayRewardTotal += (fetchedReward.quantity)
                            }
                        }
                        // Example: with a target of 30 and rewards of 10 and 25, the total is 35,
                        // so the goal is met, unless the streak's trailing date is already today.
                        if (todayRewardTotal >= goal!!.targetQuantity && !isStreakUpdatedToday()) {
                            SharedPrefManager.saveLong(
                                sharedPrefManager.context,
                                "PREF_USER_GOAL_TIME",
                                System.currentTimeMillis(),
                            )
                            // The streak continues only when its last trailing date was exactly
                            // one day ago. For example, a counter of 4 becomes 5 and the trailing
                            // date moves to now. A gap of two or more days, or no streak yet,
                            // restarts the streak at 1.
                            if (gameProgress!!.streaks.containsKey(StreakType.DAILY_GOAL.toString()) &&
                                gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()]!!.streakTrailingDateMs != null &&
                                Utils.daysBetweenMillis(
                                    gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()]!!.streakTrailingDateMs!!,
                                    System.currentTimeMillis(),
                                ) == 1
                            ) {
                                val counterIterator =
                                    gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()]!!.counter
                                gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()]!!.counter =
                                    counterIterator!! + 1
                                gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()]!!
                                    .streakTrailingDateMs = System.currentTimeMillis()
                                // Fills in a start date for a streak that is being continued but
                                // has none.
                                if (gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()]!!
                                        .streakStartDateMs == null
                                ) {
                                    gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()]!!
                                        .streakStartDateMs = System.currentTimeMillis()
                                }
                            } else {
                                startDailyGoalStreak()
                            }

                            updateUserGameProgressStreak()
                            // A missing list is created and attached to the course first, so the
                            // add below has a target.
                            var goalCompletionList = userCourse!!.goalCompletionList as MutableList<Int>?
                            if (goalCompletionList == null) {
                                goalCompletionList = ArrayList<Int>()
                                userCourse!!.goalCompletionList = goalCompletionList
                            }
                            val sectionNumberForDate =
                                CourseManager.getSectionNumberForDate(rewardDate, userCourse)
                            // Each section number is added only once. The list is kept sorted, and
                            // the same number is sent to the course store with an empty callback.
                            if (!goalCompletionList.contains(sectionNumberForDate)) {
                                goalCompletionList.add(sectionNumberForDate)
                                goalCompletionList.sort()
                                viewModel.userCourseStore.addToGoalCompletionList(
                                    userCourse!!.id,
                                    sectionNumberForDate,
                                ) { }
                            }
                            if (todayRewardTotal >= goal!!.targetQuantity) {
                                isStreakUpdatedToday()
                            }

                            // The pages are rebuilt only on the goal-met path. On other paths this
                            // callback changes neither the flags nor the pages.
                            isDataLoaded = true
                            manageRewardFragments()
                        }
                    }

                    override fun onRewardGranted(userReward: UserReward) {
                    }

                    override fun onRewardsSaved(userRewards: ArrayList<UserReward>) {
                    }

                    override fun onRewardFetched(userReward: UserReward) {
                    }
                },
            )
    }

    /**
     * Replaces any existing DAILY_GOAL entry with a fresh streak: a counter of 1, and start and
     * trailing dates set to now.
     */
    private fun startDailyGoalStreak() {
        gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()] = UserStreak()
        gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()]!!.counter = 1
        gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()]!!
            .streakStartDateMs = System.currentTimeMillis()
        gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()]!!
            .streakTrailingDateMs = System.currentTimeMillis()
    }

    /**
     * True when the DAILY_GOAL trailing date is today or later, meaning the daily-goal streak
     * already counts today. It needs a non-empty userStreaks map, and it returns false when the
     * entry or its trailing date is missing.
     */
    private fun isStreakUpdatedToday(): Boolean {
        var result = -1L
        if (!Utils.isNullOrEmptyMap(gameProgress!!.userStreaks) &&
            gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()] != null &&
            gameProgress!!.streaks[StreakType.DAILY_GOAL.toString()]!!.streakTrailingDateMs != null
        ) {
            result =
                gameProgress!!
                    .streaks[StreakType.DAILY_GOAL.toString()]!!
                    .streakTrailingDateMs!!
        }
        return result != -1L && Utils.daysBetweenMillis(result, System.currentTimeMillis()) <= 0
    }

    /**
     * False while no adapter is set. With a single page, position 0 already counts as the last
     * page.
     */
    private fun isLastPage(): Boolean {
        val adapter = binding.vpReward.adapter
        return adapter != null && binding.vpReward.currentItem == adapter.count - 1
    }

    /**
     * Does nothing until both gate flags are true. Each call builds a new adapter from the current
     * userRewards and gameProgress, replacing the old one, and refreshes the HC total, which shows
     * "0" when unknown.
     */
    private fun manageRewardFragments() {
        if (isDataLoaded && isAnimationsStarted) {
            // Turns the reward definitions into per-type quantities in rewardQuantities, replacing
            // the previous values.
            if (!rewards.isNullOrEmpty()) {
                rewardQuantities?.clear()
                GameUtil.processRewards(rewards, rewardQuantities)
            }
            findViewById<TextView>(R.id.tv_total_hc).text =
                gameProgress?.rewardQty?.get(RewardType.HC.toString())?.toString() ?: "0"
            val adapter = ViewPagerAdapter(supportFragmentManager)
            run {
                try {
                    val fragments = RewardFragmentManager.getRewardFragments(userRewards, gameProgress)
                    // Orders pages by the "rank" argument, ascending. Equal ranks compare as -1,
                    // so neither page is ever reported equal to the other.
                    fragments.sortWith { f1, f2 ->
                        if (f1.requireArguments().getInt("rank") <=
                            f2.requireArguments().getInt("rank")
                        ) {
                            -1
                        } else {
                            1
                        }
                    }
                    fragmentCount = fragments.size
                    for (fragment in fragments) {
                        val title = getString(R.string.reward_screens_fragment_title)
                        adapter.addFragment(fragment, title)
                    }
                } catch (e: Exception) {
                    // A failure while building the pages closes the screen. return@run leaves only
                    // the run block, so the lines after it still execute.
                    finish()
                    return@run
                }
                // A single page, or none, is already the end, so the button reads "GO HOME" from
                // the start.
                binding.btnNext.setButtonLabel(getButtonLabel(adapter.count <= 1))
                binding.vpReward.adapter = adapter
            }
            setNextButtonEnabled(true)
            binding.vpReward.isVisible = true
            // With one page the pager never reports a page change, so the bonus check and the
            // event run from here.
            if (fragmentCount == 1) {
                logRewardScreenShown()
            }
        }
    }

    /**
     * Decides whether the bonus button shows, sends the coins-gained screen event with the task
     * title, its type and whether the button is visible, and sets the label to the coloured
     * amount, then " Coins ", then the footer text.
     */
    private fun logRewardScreenShown() {
        val map = mutableMapOf<String, Any>()
        // The checks are tried in order. Any bonus task hides the button. A current article with a
        // counted TASK streak shows it. A pending journey meditation shows it. In any other case
        // the visibility is left as it was.
        if (isCurrentTaskBonus ||
            currentArticleTask != null && currentArticleTask!!.isBonusTask
        ) {
            setBonusButtonVisible(false)
        } else if (currentArticleTask != null &&
            Utils.isCountedStreak(StreakType.TASK)
        ) {
            setBonusButtonVisible(true)
        } else if (getMeditationNextTask() != null) {
            setBonusButtonVisible(true)
        }
        // With no title extra, toString turns the missing value into the text "null".
        val tag = intent.getStringExtra("KEY_TITLE").toString()
        val type =
            if (isMeditation) {
                map["meditationTitle"] = tag
                "meditation"
            } else {
                map["articleTitle"] = tag
                "article"
            }
        map["taskType"] = type
        // Read after the visibility change above, so the event reports the final state.
        map["isBonusButtonShown"] =
            if (binding.llBtnBonus.visibility == View.VISIBLE) {
                "yes"
            } else {
                "no"
            }
        AnalyticsManager.trackEventWithProperties(
            "sL_coinsGainedScreen",
            map,
        )

        // Boosted colour when the multiplier is above 1.0, the same test onStart uses for the coin
        // icon.
        val colorRes =
            if (SharedPrefManager.getInstance().currentMultiplier > 1.0f) {
                R.color.reward_txt_boosted
            } else {
                R.color.reward_txt
            }
        // Example result: "+15 Coins for next article", where "+15 Coins " is coloured and the
        // footer text is not.
        val spannableString = SpannableStringBuilder()
        resources.getColor(colorRes).also { color ->
            val span = ForegroundColorSpan(color)
            val start = spannableString.length
            spannableString.append(getRewardAmountText())
            spannableString.setSpan(span, start, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        resources.getColor(colorRes).also { color ->
            val span = ForegroundColorSpan(color)
            val start = spannableString.length
            spannableString.append(" Coins ")
            spannableString.setSpan(span, start, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        binding.tvBonusLabel.text = spannableString.append(getFooterText())
    }

    /**
     * true shows the button. false hides it fully, so it takes no space.
     */
    private fun setBonusButtonVisible(force: Boolean) {
        binding.llBtnBonus.isVisible = force
    }

    /**
     * The button stays visible but ignores taps and focus, which prevents a second action after
     * the first.
     */
    private fun disableBonusButton() {
        binding.llBtnBonus.isClickable = false
        binding.llBtnBonus.isEnabled = false
        binding.llBtnBonus.isFocusable = false
    }

    /**
     * Enabling also makes the button visible. Disabling only removes clickability and leaves the
     * visibility as it was.
     */
    private fun setNextButtonEnabled(enabled: Boolean) {
        if (enabled) {
            binding.btnNext.visibility = View.VISIBLE
        }
        binding.btnNext.isClickable = enabled
    }

    override fun provideViewModelClass(): Class<RewardViewModel> =
        RewardViewModel::class.java

    /**
     * true for the last page or a single page, false for any earlier page.
     */
    fun getButtonLabel(goHome: Boolean): String {
        return if (goHome) {
            "GO HOME"
        } else {
            "Continue"
        }
    }

    // Queues a random owned tree for planting
    private fun updateTreeQueue() {
        // Runs on the application-wide scope, so the queueing can complete after this screen has
        // finished.
        ThriveApplication.applicationScope.launch {
            val shopList = UpdateAndGetForestInfoUseCase.getShopItems()
            val unlockedTrees: MutableList<GameItemModel> =
                mutableListOf()
            // Only owned shop items are candidates. With none owned, randomOrNull gives null and
            // nothing is queued.
            shopList.forEach { item ->
                if (Utils.isObjectOwned(item.id)) {
                    unlockedTrees.add(item)
                }
            }
            val randomItem = unlockedTrees.randomOrNull()

            randomItem?.let {
                // The queued tree grows in 1 hour. Its cost is copied into a mutable map, and an
                // empty LinkedHashMap is used when the item has no cost.
                sharedPrefManager.saveToQueue(
                    QueueObject(
                        id = it.id,
                        hoursToGrow = 1,
                        name = it.name,
                        cost = it.cost?.let { cost -> cost.toRealmMap().toMutableMap() } ?: LinkedHashMap(),
                        treeURI = it.treeURI.toString(),
                        smallSaplingURI = it.smallSaplingURI,
                        mediumSaplingURI = it.mediumSaplingURI,
                        treeMarker = it.treeMarker,
                    ),
                )
            }
        }
    }

    /** The journey meditation that follows, as getMeditationNextTask finds it. */
    internal val nextMeditationTask: MeditationTaskModel? get() = getMeditationNextTask()

    /** One step of the bonus countdown bar's animation. */
    internal fun onAnimationEndCoroutine(animator: ValueAnimator) {
        // Expects an animator that animates a value named "progress", like the countdown animator
        // in animateViews.
        binding.bonusProgress.setProgressCompat(animator.getAnimatedValue("progress") as Int, true)
    }

    /**
     * Returns the first journey meditation only when no next article task exists. It returns null
     * when the list is null or empty, or when its first item is already COMPLETE. Later items are
     * never looked at.
     */
    private fun getMeditationNextTask(): MeditationTaskModel? {
        if (currentArticleTask != null) {
            return null
        } else if (journeyMeditationTasks != null) {
            val firstItem = journeyMeditationTasks?.firstOrNull()
            if (firstItem == null) {
                return null
            } else if (firstItem.state == State.COMPLETE) {
                return null
            } else {
                return firstItem
            }
        } else {
            return null
        }
    }
}

/** The user's streaks, created empty when the progress has none yet. */
private val UserGameProgress.streaks: MutableMap<String, UserStreak>
    get() = userStreaks ?: HashMap<String, UserStreak>().also { userStreaks = it }

/*
 * Collects a user's answers to a feedback page, sends them as one interaction response, marks the
 * rule completed, and moves a stored "soundLevel" preference up or down one step. submitFeedback
 * turns the question-to-choice map into Answer objects, hands them to interactionResponseService,
 * then returns the Task from eventManager.updateRuleStatus. updateUserPreference runs in
 * viewModelScope. It loads the user, works out the new level from the text, writes the user back,
 * and reports only no-internet failures through ThriveApplication. A separate string map is set by
 * setState and exposed read-only as state.
 */
package com.lorberia.thrive.engine.presenter.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserUseCase
import com.lorberia.thrive.engine.IEventManager
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.domain.model.Answer
import com.lorberia.thrive.engine.domain.model.Choice
import com.lorberia.thrive.engine.domain.model.FeedbackDetail
import com.lorberia.thrive.engine.domain.model.InteractionResponse
import com.lorberia.thrive.engine.domain.model.Question
import com.lorberia.thrive.engine.domain.model.RuleStatus
import com.lorberia.thrive.engine.domain.usecase.InteractionResponseService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    val interactionResponseService: InteractionResponseService,
    val eventManager: IEventManager,
    private val updateUserUseCase: UpdateUserUseCase,
    private val getUserUseCase: GetUserUseCase
) : BaseViewModel() {

    /**
     * Only setState writes this holder, so observers of state see each map passed there; until the
     * first call its value is null.
     */
    private val mutableState = MutableLiveData<HashMap<String, String>>()

    /**
     * The cast only narrows the type; it is the same object, so callers cannot set values through
     * it.
     */
    val state = mutableState as LiveData<HashMap<String, String>>

    /** The values PageUI puts in place of the "$key" words of the questions. */
    fun setState(state: HashMap<String, String>) {
        // LiveData requires value to be assigned on the main thread. The map is stored by
        // reference, so later changes the caller makes to it show through to observers.
        mutableState.value = state
    }

    /**
     * Builds one Answer per entry in the map's insertion order, so the answers keep the order the
     * questions were added. Whatever createInteractionResponse returns is discarded, so the
     * returned Task reflects only the rule-status update.
     */
    fun submitFeedback(data: LinkedHashMap<Question, Choice>, feedbackDetail: FeedbackDetail, uid: String): Task<Void> {

        val listOfAnswer = arrayListOf<Answer>()

        data.forEach {

            // Holds the labels of every choice the question offered, not just the picked one. A
            // null label becomes an empty string so positions stay aligned; choices labelled
            // "Yes", null, "No" give ["Yes", "", "No"].
            val listString = arrayListOf<String>()

            // A null choices list leaves listString empty rather than failing.
            if (it.key.choices != null) {
                requireNotNull(it.key.choices).forEach {
                    listString.add(it.label ?: "")
                }
            }

            // Missing question text or a missing picked label falls back to fixed placeholder
            // strings, so these two Answer fields never get null.
            listOfAnswer.add(
                Answer(
                    it.key.question ?: "NO Question",
                    it.value.label ?: "NO Label",
                    listString
                )
            )
        }

        // targetId is used twice: as the response target here and as the rule id for
        // updateRuleStatus below.
        val interactionResponse = InteractionResponse(
            feedbackDetail.targetId,
            listOfAnswer,
            uid,
            feedbackDetail.extras
        )

        interactionResponseService.createInteractionResponse(interactionResponse)

        return eventManager.updateRuleStatus(feedbackDetail.targetId, RuleStatus.COMPLETED, feedbackDetail.userRuleId)
    }

    /**
     * Only the exact texts "More silence" and "Less silence" change the level; any other text
     * still writes the user back with preferences unchanged. More silence steps 5→10→15→20→25 and
     * less silence steps back, e.g. a stored "15" with "Less silence" becomes "10".
     */
    fun updateUserPreference(userId: String, text: String) {
        viewModelScope.launch {
            when (val user = getUserUseCase(GetUserUseCase.Params(uid = userId))) {
                is Result.Success -> {
                    val updatedUser = user.data
                    // At either end of the range ("5" with "Less silence", "25" with "More
                    // silence") the coroutine returns before any write.
                    if (updatedUser.userPreferences.containsKey("soundLevel")) {
                        if (updatedUser.userPreferences["soundLevel"] == SoundLevel.FIVE.value && text == "Less silence") {
                            return@launch
                        }
                        if (updatedUser.userPreferences["soundLevel"] == SoundLevel.TWENTY_FIVE.value && text == "More silence") {
                            return@launch
                        }
                    }

                    val preferences = updatedUser.userPreferences
                    // Lookups below read the old value from preferences while edits go to this
                    // copy, so each branch steps exactly once.
                    val updatedPreferences = preferences.toMutableMap()
                    if (preferences.containsKey("soundLevel")) {
                        if (text == "More silence") {
                            // fromValue throws IllegalArgumentException for any stored value other
                            // than the five listed levels, which ends this coroutine with that
                            // exception.
                            when (SoundLevel.fromValue(requireNotNull(preferences["soundLevel"]))) {
                                SoundLevel.FIVE -> {
                                    updatedPreferences["soundLevel"] = SoundLevel.TEN.value
                                }
                                SoundLevel.TEN -> {
                                    updatedPreferences["soundLevel"] = SoundLevel.FIFTEEN.value
                                }
                                SoundLevel.FIFTEEN -> {
                                    updatedPreferences["soundLevel"] = SoundLevel.TWENTY.value
                                }
                                SoundLevel.TWENTY -> {
                                    updatedPreferences["soundLevel"] = SoundLevel.TWENTY_FIVE.value
                                }
                                SoundLevel.TWENTY_FIVE -> TODO()
                            }
                        }

                        if (text == "Less silence") {
                            when (SoundLevel.fromValue(requireNotNull(preferences["soundLevel"]))) {
                                SoundLevel.FIVE -> TODO()
                                SoundLevel.TEN -> {
                                    updatedPreferences["soundLevel"] = SoundLevel.FIVE.value
                                }
                                SoundLevel.FIFTEEN -> {
                                    updatedPreferences["soundLevel"] = SoundLevel.TEN.value
                                }
                                SoundLevel.TWENTY -> {
                                    updatedPreferences["soundLevel"] = SoundLevel.FIFTEEN.value
                                }
                                SoundLevel.TWENTY_FIVE -> {
                                    updatedPreferences["soundLevel"] = SoundLevel.TWENTY.value
                                }
                            }
                        }

                    } else {
                        // With no stored level, the first step acts as if stepping from "15": more
                        // silence sets "20" and less silence sets "10".
                        if (text == "More silence") {
                            updatedPreferences["soundLevel"] = SoundLevel.TWENTY.value
                        }

                        if (text == "Less silence") {
                            updatedPreferences["soundLevel"] = SoundLevel.TEN.value
                        }
                    }

                    // The copy replaces the map on the fetched user object, and that object is
                    // what the update below sends.
                    updatedUser.userPreferences = updatedPreferences

                    // Only NoInternetException is posted; success and other failures have no
                    // effect here.
                    when (val updateResult = updateUserUseCase(UpdateUserUseCase.Params(updatedUser))) {
                        is Result.Failure -> {
                            when (updateResult.exception) {
                                AtomException.NoInternetException -> {
                                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                                }
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }
                is Result.Failure -> {
                    // As with the update, only a failed fetch caused by NoInternetException is
                    // reported.
                    when (user.exception) {
                        AtomException.NoInternetException -> {
                            ThriveApplication.
                            postNoInternetError(
                                AtomException.
                                NoInternetException)
                        }
                        else -> {}
                    }
                }
                is Result.Loading -> run {
                    when (user) {
                        is Result.Loading.FromCache -> {
                            Result.loadingFromCache<Unit>()
                        }
                        is Result.Loading.FromNetwork -> {
                            Result.loadingFromNetwork<Unit>(user.isCacheFetchSuccessful)
                        }
                    }
                }
            }
        }
    }

    /**
     * These are the allowed levels as the strings stored under "soundLevel". Their declaration
     * order is the step order used above.
     */
    enum class SoundLevel(val value: String) {
        FIVE("5"), TEN("10"), FIFTEEN("15"), TWENTY("20"), TWENTY_FIVE("25");

        companion object {
            /**
             * Matches the exact string, so values such as "05" or " 5" throw.
             */
            fun fromValue(value: String): SoundLevel {
                return when (value) {
                    "5" -> FIVE
                    "10" -> TEN
                    "15" -> FIFTEEN
                    "20" -> TWENTY
                    "25" -> TWENTY_FIVE
                    else -> throw IllegalArgumentException("$value is not a valid value for Buttons")
                }
            }
        }
    }
}

package com.lorberia.thrive.onboarding

import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntity
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.data.source.local.UserJourneysLocalDataSource
import com.lorberia.thrive.data.source.local.UserLocalDataSource
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.usecase.cohort.GetAllAvailableCohortsUseCase
import com.lorberia.thrive.domain.usecase.home.FetchHomeTasksUseCase
import com.lorberia.thrive.domain.usecase.home.GetMeditationTaskWithState
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase
import com.lorberia.thrive.helpers.Utils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * State of a user who has just been set up: the onboarding flags the home screens read, and the
 * first home data, which the onboarding meditation preview waits for.
 */
object NewUserDataHandler {

    /** The first home tasks of a new user. */
    data class NewUserHomeData(val meditationTasks: List<MeditationTaskModel>)

    /** The task kept on the device for the onboarding meditation. */
    data class LocalData(val medTask: MeditationTaskModel?)

    var fetchHomeTasksUseCase: FetchHomeTasksUseCase? = null

    var isNewUser = false
    var isNewUserFlow = false
    var isHandlingNewUser = false
    var isOnboardingInProgress = false
    var isComingFromOnboarding = false
    var shouldShowOnboarding = false
    var showSurvey = true
    var disableFadeInAnimation = false

    val newUserHomeData = MutableLiveData<NewUserHomeData?>()
    val localData = MutableLiveData<LocalData?>()
    val onMorningHabitsSettingsUpdated = MutableLiveData<Boolean>()

    /**
     * Takes the answer of the new-user setup function, {"user": {...}, "userJourneys": [...],
     * "userProgress": {...}}: marks the new-user flow, keeps the user and their journeys on the
     * device, loads the user's progress and the cohorts, prefetches the journeys' first tasks and
     * publishes the first meditations as [newUserHomeData]. An answer without a user map throws
     * NewUserDataParseException.
     */
    fun handleNewUserData(
        data: Any?,
        getUserProgressMetaDataUseCase: GetUserProgressMetaDataUseCase,
        fetchAllAvailableCohortsUseCase: GetAllAvailableCohortsUseCase,
        userJourneysLocalDataSource: UserJourneysLocalDataSource,
        userLocalDataSource: UserLocalDataSource,
    ) {
        val answer = data as? Map<*, *> ?: throw AtomException.NewUserDataParseException
        val user = userEntityOf(answer["user"] as? Map<*, *> ?: throw AtomException.NewUserDataParseException)
        val userJourneys = (answer["userJourneys"] as? List<*>).orEmpty()
            .filterIsInstance<Map<*, *>>()
            .map { userJourneyEntityOf(it) }
        isNewUser = true
        isNewUserFlow = true
        isHandlingNewUser = true
        isOnboardingInProgress = true
        val uid = FirebaseAuth.getInstance().uid ?: return
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            userLocalDataSource.updateUser(user)
            userJourneys.forEach { userJourneysLocalDataSource.createUserJourney(it) }
            getUserProgressMetaDataUseCase(GetUserProgressMetaDataUseCase.Params(uid))
            fetchAllAvailableCohortsUseCase(BaseUseCase.Parameters())
            fetchHomeTasksUseCase?.invoke(FetchHomeTasksUseCase.Params(user.active.values.toList()))
            // Day 1 of the new user's journey is both the selected day and today.
            val meditations = ThriveApplication.getInstance().appDataModel.getMeditationTaskWithState(
                GetMeditationTaskWithState.Params(uid, 1L, 1L)
            ).dataOrNull()
            newUserHomeData.postValue(NewUserHomeData(meditations.orEmpty()))
        }
    }

    private fun userEntityOf(map: Map<*, *>): UserEntity {
        val createdAtMs = (map["createdAtMs"] as? Number)?.toLong() ?: 0L
        return UserEntity(
            active = (map["active"] as? Map<*, *>).orEmpty().entries
                .associate { (type, journeyId) -> type.toString() to journeyId.toString() },
            createdAtMs = createdAtMs,
            name = map["name"] as? String ?: "",
            email = map["email"] as? String,
            startDate = map["startDate"] as? Timestamp ?: Timestamp(Utils.startOfDay(Date(createdAtMs))),
            id = map["id"] as? String,
            userZoneId = map["userZoneId"] as? String ?: "",
            uid = map["uid"] as? String ?: "",
            photoUrl = map["photoUrl"] as? String,
            updatedAtMs = (map["updatedAtMs"] as? Number)?.toLong() ?: 0L,
            utcOffset = (map["utcOffset"] as? Number)?.toLong() ?: 0L,
            subscriber = map["subscriber"] as? String,
        )
    }

    private fun userJourneyEntityOf(map: Map<*, *>) = UserJourneyEntity(
        uid = map["uid"] as? String ?: "",
        journeyId = map["journeyId"] as? String ?: "",
        type = map["type"] as? String,
        isLinearJourney = map["isLinearJourney"] as? Boolean ?: false,
        activeJourneySectionId = map["activeJourneySectionId"] as? String,
        activeJourneySectionRank = (map["activeJourneySectionRank"] as? Number)?.toLong(),
        tasksCompleted = (map["tasksCompleted"] as? List<*>).orEmpty().map { it.toString() },
        id = map["id"] as? String,
    )
}

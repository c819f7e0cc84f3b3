package com.lorberia.thrive.onboarding

import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.source.local.UserJourneysLocalDataSource
import com.lorberia.thrive.data.source.local.UserLocalDataSource
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.usecase.cohort.GetAllAvailableCohortsUseCase
import com.lorberia.thrive.domain.usecase.home.FetchHomeTasksUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase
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
     * Takes the response of the new-user setup function: marks the new-user flow and loads the
     * user's progress and the cohorts into the device's stores. A response that is not a map
     * throws NewUserDataParseException.
     */
    fun handleNewUserData(
        data: Any?,
        getUserProgressMetaDataUseCase: GetUserProgressMetaDataUseCase,
        fetchAllAvailableCohortsUseCase: GetAllAvailableCohortsUseCase,
        userJourneysLocalDataSource: UserJourneysLocalDataSource,
        userLocalDataSource: UserLocalDataSource,
    ) {
        if (data !is Map<*, *>) throw AtomException.NewUserDataParseException
        isNewUser = true
        isNewUserFlow = true
        isHandlingNewUser = true
        isOnboardingInProgress = true
        val uid = FirebaseAuth.getInstance().uid ?: return
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            getUserProgressMetaDataUseCase(GetUserProgressMetaDataUseCase.Params(uid))
            fetchAllAvailableCohortsUseCase(BaseUseCase.Parameters())
        }
    }
}

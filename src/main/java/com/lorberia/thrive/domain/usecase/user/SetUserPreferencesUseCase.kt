package com.lorberia.thrive.domain.usecase.user

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.UserRepo
import com.lorberia.thrive.store.SharedPrefManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Merges preferences into the user's stored userPreferences (kept keys stay, given keys replace).
 */
class SetUserPreferencesUseCase @Inject constructor(
    private val userRepo: UserRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Unit, SetUserPreferencesUseCase.Params>(coroutineDispatcher) {

    /**
     * userPreferences defaults to the ones saved on the device; uid to the signed-in user. With
     * saveInPrefs the merged preferences are also saved on the device.
     */
    data class Params(
        val userPreferences: Map<String, Any> = SharedPrefManager.getInstance().userPreferences,
        val uid: String? = null,
        val saveInPrefs: Boolean = false,
    ) : BaseUseCase.Parameters() {

        /** The device's saved preferences, for the user uid. */
        constructor(uid: String) : this(SharedPrefManager.getInstance().userPreferences, uid)

        /** The time of day the user chose to start the day, kept as "hour:minute". */
        constructor(hourOfDay: Int, minute: Int) : this(mapOf(DAY_START_TIME to "$hourOfDay:$minute"))
    }

    override suspend fun execute(parameters: Params): Result<Unit> {
        val uid = parameters.uid ?: FirebaseAuth.getInstance().uid
            ?: return Result.failed(AtomException.UserNotFoundException)
        if (parameters.saveInPrefs) {
            val prefManager = SharedPrefManager.getInstance()
            prefManager.saveUserPreferences(LinkedHashMap(prefManager.userPreferences + parameters.userPreferences))
        }
        // Values are stored as text, e.g. a saved 3.0 as "3.0".
        return userRepo.setUserPreference(parameters.userPreferences.mapValues { it.value.toString() }, uid)
    }

    companion object {
        const val DAY_START_TIME = "dayStartTime"
    }
}

/*
 * Persists the user's onboarding progress as one Int under the "PREF_USER_PROG" preference key. It
 * uses SharedPrefManager's static getInt and saveInt with the context taken from the inherited
 * sharedPrefManager. Both operations return a Result and turn any Exception into a logged
 * Result.failed.
 */
package com.lorberia.thrive.data.repository.local

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.repository.LocalBaseRepository
import com.lorberia.thrive.domain.repository.OnBoardingUserProgressRepository
import com.lorberia.thrive.models.onboarding.OnBoardingData
import com.lorberia.thrive.store.SharedPrefManager
import javax.inject.Inject
import timber.log.Timber

class OnBoardingUserProgressRepoImpl @Inject constructor() :
    OnBoardingUserProgressRepository,
    LocalBaseRepository<OnBoardingData> {
    /**
     * Neither method shown reads this key; both address the progress value by their own literal
     * key.
     */
    override val sharedPrefKey: String = "null"

    override val baseEntityClass: Class<OnBoardingData> = OnBoardingData::class.java
    override fun getUserProgress(): Result<Int> {
        return try {
            Result.success(SharedPrefManager.getInt(sharedPrefManager.context, "PREF_USER_PROG"))
        } catch (exception: Exception) {
            Timber.e(exception)
            Result.failed(exception)
        }
    }

    override fun update(entity: Int): Result<Int> {
        return try {
            // This must use the same key literal as getUserProgress, or reads would no longer see
            // this write.
            SharedPrefManager.saveInt("PREF_USER_PROG", entity, sharedPrefManager.context)
            Result.success(entity)
        } catch (exception: Exception) {
            Timber.e(exception)
            Result.failed(exception)
        }
    }
}

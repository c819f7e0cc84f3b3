package com.lorberia.thrive.data.repository.local

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.repository.LocalBaseRepository
import com.lorberia.thrive.domain.repository.OnBoardingConfigRepository
import com.lorberia.thrive.models.onboarding.OnBoardingData
import com.lorberia.thrive.store.SharedPrefManager
import timber.log.Timber
import javax.inject.Inject

class OnBoardingConfigRepoImpl @Inject constructor() : OnBoardingConfigRepository,
    LocalBaseRepository<OnBoardingData> {
    override val sharedPrefKey: String
        get() = "null"
    override val baseEntityClass: Class<OnBoardingData>
        get() = OnBoardingData::class.java

    override fun getOnboarding(): Result<OnBoardingData> {
        return try {

            //default value
            var resId: Int = R.raw.seed_onboarding

            // M1 users get the meditation tree onboarding, and everyone else keeps the seed
            // default.
            if (SharedPrefManager.getInstance().isM1()) {
                resId = R.raw.meditation_tree_onboarding
            }

            val data = requireNotNull(getAllResData(resId)).C()

           // Any exception from choosing, loading or converting the resource is logged and
           // returned as a failed result.
           return  Result.success(data)

        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

}

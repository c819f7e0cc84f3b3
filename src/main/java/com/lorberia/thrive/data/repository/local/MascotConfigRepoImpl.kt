/*
 * Serves mascot configuration from the bundled maffdata resource and reports outcomes as Result
 * values instead of throwing. get reads the data list of the first wrapper. getById reuses get and
 * maps each Result variant, looking up the mascot whose string id matches the given number.
 */
package com.lorberia.thrive.data.repository.local

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.repository.LocalBaseRepository
import com.lorberia.thrive.domain.repository.MascotConfigRepository
import com.lorberia.thrive.models.maff.MascotData
import com.lorberia.thrive.models.maff.MascotDataListWrapper
import timber.log.Timber
import javax.inject.Inject

class MascotConfigRepoImpl @Inject constructor() : MascotConfigRepository,
    LocalBaseRepository<MascotDataListWrapper> {

    override val sharedPrefKey: String
        get() = "null"
    override val baseEntityClass: Class<MascotDataListWrapper>
        get() = MascotDataListWrapper::class.java

    override fun get(): Result<List<MascotData>> {
        // Any exception while reading, including an empty resource list at index 0, is logged and
        // becomes a failed Result.
        return try {
            val data = getAllResData(R.raw.maffdata)[0].data
            Result.success(data)

        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
    }

    override fun getById(id: Int): Result<MascotData> {
        val dataResult = get()
        return try {
            // The id is compared as a string, so 3 matches "3" but not "03". When nothing matches,
            // first throws NoSuchElementException, which the catch below returns as a failure
            // without logging.
            when (dataResult) {
                is Result.Success -> Result.Success(dataResult.data.first { it.id == id.toString() })
                is Result.Failure -> Result.Failure(dataResult.exception)
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork(dataResult.isCacheFetchSuccessful)
                is Result.Loading.FromCache -> Result.loadingFromCache()
            }
        } catch (e: Exception) {
            Result.failed(e)
        }
    }


}

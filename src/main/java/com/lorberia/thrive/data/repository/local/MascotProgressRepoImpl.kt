/*
 * Keeps a rotating mascot index in shared preferences under "MAFF_MASCOT_NUMBER", cycling through
 * the entries of maffdata. Reading the progress advances the index first, so each
 * getMascotProgress call moves on to the next mascot.
 */
package com.lorberia.thrive.data.repository.local

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.data.repository.LocalBaseRepository
import com.lorberia.thrive.domain.repository.MascotProgressRepository
import com.lorberia.thrive.models.maff.MascotDataListWrapper
import com.lorberia.thrive.store.SharedPrefManager
import javax.inject.Inject

class MascotProgressRepoImpl @Inject constructor() : MascotProgressRepository,
    LocalBaseRepository<MascotDataListWrapper> {
    override val sharedPrefKey: String
        get() = "not-used"
    override val baseEntityClass: Class<MascotDataListWrapper>
        get() = MascotDataListWrapper::class.java

    /**
     * Returns the value after advancing it. For example, a stored 1 with three mascots becomes 2,
     * and 2 is returned.
     */
    override fun getMascotProgress(): Int {
        updateMascotProgress()
        return SharedPrefManager.getInt(
            sharedPrefManager.context,
            "MAFF_MASCOT_NUMBER"
        )
    }

    /**
     * With three mascots the stored index goes 0, 1, 2, 0. Only an exact match with the last index
     * wraps back to 0; any other value is incremented.
     */
    override fun updateMascotProgress() {
        val mascotData =
            getAllResData(R.raw.maffdata)[0].data

        val mScotPossPosition =
            SharedPrefManager.getInt(
                sharedPrefManager.context,
                "MAFF_MASCOT_NUMBER"
            )

        // After the last mascot, start again from the first one
        if (mScotPossPosition == mascotData.size - 1) {
            SharedPrefManager.saveInt(
                "MAFF_MASCOT_NUMBER",
                0, sharedPrefManager.context
            )

        } else
            SharedPrefManager.saveInt(
                "MAFF_MASCOT_NUMBER",
                mScotPossPosition + 1,
                sharedPrefManager.context
            )

    }

}

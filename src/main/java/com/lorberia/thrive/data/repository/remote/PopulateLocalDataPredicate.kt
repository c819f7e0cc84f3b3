package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity

/**
 * A predicate that's only true when we get [Result.Success] from a data source.
 */
internal object PopulateLocalDataPredicate {
    operator fun invoke(result: Result<UserProgressMetaDataEntity>): Boolean {
        // Loading and Failure both give false, so only a delivered entity counts.
        return result is Result.Success
    }
}

/*
 * Puts a user-progress result and a user result into one pair without unwrapping either, so
 * loading or error states stay as they are.
 */
package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.model.user.UserProgressModel

internal class UserPairStep {
    fun invoke(
        userProgressResult: Result<UserProgressModel>,
        userModelResult: Result<UserModel>
    ): Pair<Result<UserProgressModel>, Result<UserModel>> {
        return userProgressResult to userModelResult
    }

}

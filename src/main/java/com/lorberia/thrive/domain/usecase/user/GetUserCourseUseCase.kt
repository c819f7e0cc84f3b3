/*
 * Asks UserCourseRepo for the course stored under the given uid and returns the repository's
 * Result exactly as received, with no mapping or error handling of its own.
 */
package com.lorberia.thrive.domain.usecase.user

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.repository.UserCourseRepo
import com.lorberia.thrive.models.course.UserCourse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Gives the user's course (the one of the older course model that migration reads).
 */
class GetUserCourseUseCase @Inject constructor(
    private val userCourseRepo: UserCourseRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<UserCourse, GetUserCourseUseCase.Params>(coroutineDispatcher) {

    /**
     * The default uid is read when Params is built, so creating Params without an argument while
     * nobody is signed in throws IllegalArgumentException from requireNotNull.
     */
    data class Params(
        val uid: String = requireNotNull(FirebaseAuth.getInstance().uid)
    ) : BaseUseCase.Parameters()

    override suspend fun execute(parameters: Params): Result<UserCourse> =
        userCourseRepo.getUserCourse(parameters.uid)
}

package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.survey.UserSurveyResponseEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import javax.inject.Inject

/**
 * The survey responses last read from or written to the server, kept for this run of the app by
 * user id.
 */
class UserSurveyResponseLocalDataSource @Inject constructor() {

    private val responses = MutableStateFlow<Map<String, List<UserSurveyResponseEntity>>>(emptyMap())

    /** The cached responses of [uid]; CacheEmpty when none were read yet. */
    fun getAllUserSurveyResponses(uid: String): Result<List<UserSurveyResponseEntity>> =
        responses.value[uid]?.let { Result.success(it) } ?: Result.failed(AtomException.CacheEmpty)

    fun saveAll(uid: String, list: List<UserSurveyResponseEntity>) {
        responses.update { it + (uid to list) }
    }

    /** Puts [response] in place of the cached one with the same id. */
    fun save(uid: String, response: UserSurveyResponseEntity) {
        responses.update { cached ->
            cached + (uid to (cached[uid].orEmpty().filter { it.id != response.id } + response))
        }
    }

    fun deleteAll() {
        responses.value = emptyMap()
    }
}

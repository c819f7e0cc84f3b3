package com.lorberia.thrive.store.content

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.usecase.journey.GetTaskContentUseCase
import com.lorberia.thrive.models.content.Content

/**
 * The content (article or meditation text) of tasks, looked up by the task's id.
 */
class ContentStore private constructor() {

    interface OnCompleteListener {
        /** Gets the content, or null when it could not be read. */
        fun onComplete(content: Content?)
    }

    suspend fun fetchContent(contentId: String, listener: OnCompleteListener) {
        val result = ThriveApplication.getInstance().getTaskContentUseCase(GetTaskContentUseCase.Params(contentId))
        if (result is Result.Failure && result.exception == AtomException.NoInternetException) {
            ThriveApplication.postNoInternetError(AtomException.NoInternetException)
        }
        listener.onComplete(result.dataOrNull())
    }

    companion object {
        private var instance: ContentStore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ContentStore = instance ?: ContentStore().also { instance = it }
    }
}

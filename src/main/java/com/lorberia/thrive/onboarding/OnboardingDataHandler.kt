package com.lorberia.thrive.onboarding

import androidx.lifecycle.MutableLiveData
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.ContentRepo
import com.lorberia.thrive.models.content.Content
import kotlinx.coroutines.launch

/**
 * The content of the onboarding (ritual setup) flow and the goal chosen in it. The content is
 * read from the device's store first (result) and otherwise from the server (resultFromNetwork).
 */
object OnboardingDataHandler {

    val result = MutableLiveData<Content?>()
    val resultFromNetwork = MutableLiveData<Content?>()
    val failedToRetrieveContent = MutableLiveData(false)

    /** The first goal picked on the goal screen. */
    var primaryGoal: String? = null

    /** Loads the flow's content once; a failure is reported through failedToRetrieveContent. */
    fun loadContent(contentRepo: ContentRepo, referenceId: String) {
        if (result.value != null || resultFromNetwork.value != null) return
        ThriveApplication.applicationScope.launch {
            when (val content = contentRepo.getContentByReferenceID(referenceId)) {
                is Result.Success -> resultFromNetwork.postValue(content.data)
                is Result.Failure -> failedToRetrieveContent.postValue(true)
                else -> Unit
            }
        }
    }

    /** The goal lines shown on the meditation preview: the chosen goal, then what the flow works on. */
    fun getFirstPriorityGoals(): Pair<String, String> =
        Pair(primaryGoal.orEmpty(), "A calmer mind, one short meditation a day")
}

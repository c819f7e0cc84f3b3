/*
 * Sends a user's issue report through CreateIssueUseCase and publishes the outcome as submitState.
 * A missing connection is also reported app-wide through ThriveApplication. The last outcome stays
 * in the LiveData, so observers that arrive later receive it too.
 */
package com.lorberia.thrive.screens.issue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.issue.IssueModel
import com.lorberia.thrive.domain.usecase.issue.CreateIssueUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Sends an issue the user reports. submitState is null until a report is sent, then true once it
 * was stored, false when it failed.
 */
@HiltViewModel
class IssueViewModel @Inject constructor(
    private val createIssueUseCase: CreateIssueUseCase
) : BaseViewModel() {

    /**
     * Starts as null, so a new observer can tell that no report has been sent yet.
     */
    private val mutableSubmitState = MutableLiveData<Boolean?>(null)
    val submitState: LiveData<Boolean?> = mutableSubmitState

    fun createIssue(uid: String, issueDescription: String) {
        viewModelScope.launch {
            val result = createIssueUseCase(
                CreateIssueUseCase.Params(IssueModel(uid = uid, issueDescription = issueDescription))
            )
            // Only the no-internet failure is raised app-wide; any other failure just ends up as
            // false.
            if (result is Result.Failure && result.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
            // Any result that is not Result.Success, including a Failure, sets false.
            mutableSubmitState.value = result is Result.Success
        }
    }
}

/*
 * Blanks a user's personal details across five stores inside one Firestore transaction.
 * runTransaction fetches the user, game progress, reminders, rewards and task responses
 * concurrently and waits for them in two groups. Each result then goes to removePersonalInfo,
 * which pulls out the document ids and calls that repo's setter with empty strings for fields such
 * as name, email, goal name and comment. A lookup that fails with any exception other than
 * NoDocumentFound or NullPointerException propagates out of runTransaction.
 */
package com.lorberia.thrive.domain.usecase.user

import androidx.compose.runtime.internal.StabilityInferred
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.domain.repository.ReminderRepo
import com.lorberia.thrive.domain.repository.TaskResponsesRepo
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.domain.repository.UserRepo
import com.lorberia.thrive.domain.repository.UserRewardRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

@StabilityInferred(parameters = 0)
class DeleteUserInfoUseCase @Inject constructor(
    private val userRepo: UserRepo,
    private val userGameProgressRepo: UserGameProgressRepo,
    private val reminderRepo: ReminderRepo,
    private val rewardsRepo: UserRewardRepo,
    private val taskResponsesRepo: TaskResponsesRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : FirebaseTransactionUseCase<Unit, DeleteUserInfoUseCase.Params>(coroutineDispatcher) {

    /**
     * uid is passed to every lookup except game progress, which takes no argument.
     */
    data class Params(val uid: String) : BaseUseCase.Parameters()

    // Runs codeBlock for every document id in documentId; missing documents are skipped.
    private suspend fun removePersonalInfo(documentId: Result<*>, codeBlock: suspend (String) -> Unit): Unit =
        coroutineScope {
            /**
             * A single BaseEntity runs codeBlock once, and a List runs it concurrently for each
             * element, so an empty list runs nothing. A null id throws IllegalArgumentException,
             * and a list element that is not a BaseEntity throws ClassCastException.
             */
            when (documentId) {
                is Result.Failure -> when (val e = documentId.exception) {
                    is AtomException.NoDocumentFound, is NullPointerException -> null
                    else -> throw e
                }

                is Result.Success -> when (val data = documentId.data) {
                    is BaseEntity -> codeBlock(requireNotNull(data.id))
                    is List<*> -> data.map { async { codeBlock(requireNotNull((it as BaseEntity).id)) } }.awaitAll()
                    else -> null
                }

                else -> null
            }
        }

    override suspend fun Transaction.runTransaction(parameters: Params) = coroutineScope {
        // The five lookups start together so they overlap, and each yields a Result that is passed
        // on unchanged.
        val userDocumentIdDeferred = async {
            userRepo.getUser(parameters.uid, false)
                .firstSuccessOrFailure()
        }

        val userGameProgressDocumentIdDeferred = async {
            userGameProgressRepo.get()
        }

        val reminderDocumentIdsDeferred = async {
            reminderRepo.getAllUserReminders(parameters.uid)
                .firstSuccessOrFailure()
        }

        val rewardsDocumentIdDeferred = async {
            rewardsRepo.getAll(parameters.uid)
        }

        val taskResponsesIdDeferred = async {
            taskResponsesRepo.getAll(parameters.uid)
        }

        // awaitAll returns a list that destructures by position, so swapping arguments here would
        // clear one repo's fields using another repo's ids.
        val (userDocumentId, userGameProgressDocumentId) =
            awaitAll(userDocumentIdDeferred, userGameProgressDocumentIdDeferred)
        // The order here is rewards, task responses, reminders, matching the names on the left
        // rather than the launch order.
        val (rewardsDocumentId, tasksResponseDocumentId, reminderDocumentIds) =
            awaitAll(rewardsDocumentIdDeferred, taskResponsesIdDeferred, reminderDocumentIdsDeferred)

        // The clears run one after another, so if one throws, the later ones are skipped.
        removePersonalInfo(userDocumentId) {
            with(userRepo) {
                // with(userRepo) brings a setter declared on Transaction into scope, and
                // this@runTransaction supplies the transaction as its receiver.
                this@runTransaction.setUserPersonalDetails(
                    email = "",
                    name = "",
                    photoUrl = "",
                    id = it
                )
            }
        }
        removePersonalInfo(userGameProgressDocumentId) {
            with(userGameProgressRepo) { this@runTransaction.setUserPersonalDetails(id = it, uName = "") }
        }
        removePersonalInfo(rewardsDocumentId) {
            // Rewards and task responses take the transaction as an explicit argument instead.
            rewardsRepo.setUserPersonalDetails(transaction = this@runTransaction, id = it, goalName = "")
        }
        removePersonalInfo(tasksResponseDocumentId) {
            taskResponsesRepo.setUserPersonalDetails(transaction = this@runTransaction, id = it, comment = "")
        }
        removePersonalInfo(reminderDocumentIds) {
            with(reminderRepo) { this@runTransaction.setUserPersonalDetails(id = it, uName = "") }
        }
        // Logged only once all five clears have returned.
        Timber.tag("Deleter").d("deleter finished")
    }
}

package com.lorberia.thrive.data

import com.lorberia.thrive.domain.usecase.home.UserTour
import kotlin.reflect.KClass

/**
 * The app's own failures. Those without details are single objects, compared with ==.
 */
sealed class AtomException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {

    /** The device has no connection, so the server could not be reached. */
    object NoInternetException : AtomException("No internet connection")

    /** Nothing is stored locally for the request. */
    object CacheEmpty : AtomException("Cache is empty")

    /** No account exists for the given sign-in. */
    object UserNotFoundException : AtomException("User not found")

    /** Every journey of the user has been completed. */
    object NoIncompleteJourneyFound : AtomException("No incomplete journey found")

    /** The data returned by the new-user setup could not be read. */
    object NewUserDataParseException : AtomException("New user data could not be parsed")

    class NoDocumentFound(message: String, val detail: String? = null) : AtomException(message)

    class InvalidReqException(message: String) : AtomException(message)

    class UnknownException(message: String) : AtomException(message)

    /** The journey has no task left; the caller may move the user to another one. */
    class JourneyCompleted(val completedJourneyId: String) :
        AtomException("Journey $completedJourneyId completed")

    /** A screen could not go on; source names the screen (a class or the screen itself). */
    class IsNotValidToProceed(val source: Any, message: String) :
        AtomException("${(source as? KClass<*>)?.simpleName ?: source.javaClass.simpleName}: $message")

    class ImageLoadFailed(val url: String, cause: Throwable?) :
        AtomException("Image load failed: $url", cause)

    /** exception was shown to the user in a retry dialog on the given screen. */
    class RetryDialogShown(val exception: Exception, val screen: KClass<*>) :
        AtomException("Retry dialog shown on ${screen.simpleName}: ${exception.message}", exception)

    class PurchaseAcknowledgeException(
        val productIdList: List<String>,
        val responseCode: Int,
        val responseCodeName: String,
        val debugMessage: String,
    ) : AtomException("Purchase $productIdList not acknowledged: $responseCodeName ($responseCode) $debugMessage")

    /** The user matches more than the two section variants a journey section may have. */
    class MultipleCohortsException(
        val cohorts: List<UserTour>?,
        val journeyId: String?,
        val journeySectionRank: Int,
    ) : AtomException("Multiple cohorts for journey $journeyId at section rank $journeySectionRank")
}

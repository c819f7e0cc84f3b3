/*
 * Models a path as a sealed type whose one concrete form, MeditationArticlePath, pairs an article
 * journey with a meditation journey, plus the user's progress in each when it exists. The abstract
 * properties give a form-neutral view, which JourneyPathsJsonAdapter reads when writing. The
 * companion invoke lets callers write JourneyPaths(...) and always get a MeditationArticlePath
 * back.
 */
package com.lorberia.thrive.domain.model.paths

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.usecase.userjourneys.ThriveJourney
import kotlinx.parcelize.Parcelize

/**
 * A path the user can follow: an article journey and a meditation journey taken together, each
 * with the user's progress in it when the user has started it.
 */
@JsonClass(generateAdapter = true)
sealed class JourneyPaths : Parcelable {
    /**
     * Both journeys are non-null in every form; only the user progress may be missing.
     */
    abstract val articleJourneyModel: JourneysModel
    abstract val meditationJourneysModel: JourneysModel
    /**
     * Null when the user has no progress in that journey.
     */
    abstract val userArticleJourneyModel: UserJourneyModel?
    abstract val userMeditationJourneyModel: UserJourneyModel?

    @Parcelize
    data class MeditationArticlePath(
        val articleJourney: JourneysModel,
        val meditationJourney: JourneysModel,
        val nextArticleUserJourney: UserJourneyModel? = null,
        val nextMeditationUserJourney: UserJourneyModel? = null
    ) : JourneyPaths() {

        /** The two picks of GetNextJourneyUseCase, neither started by the user yet. */
        constructor(article: ThriveJourney, meditation: ThriveJourney) : this(
            articleJourney = requireNotNull(article.journey),
            meditationJourney = requireNotNull(meditation.journey)
        )

        // Each override only forwards to a constructor property, so writing through these getters
        // gives back the values that were passed in.
        override val articleJourneyModel: JourneysModel get() = articleJourney
        override val meditationJourneysModel: JourneysModel get() = meditationJourney
        override val userArticleJourneyModel: UserJourneyModel? get() = nextArticleUserJourney
        override val userMeditationJourneyModel: UserJourneyModel? get() = nextMeditationUserJourney
    }

    /**
     * Holds the factory that makes JourneyPaths callable like a constructor.
     */
    companion object {
        /**
         * Unlike the primary constructor, all four arguments must be given here, including the two
         * user journeys, which may be null.
         */
        operator fun invoke(
            articleJourney: JourneysModel,
            meditationJourney: JourneysModel,
            nextArticleUserJourney: UserJourneyModel?,
            nextMeditationUserJourney: UserJourneyModel?
        ): JourneyPaths = MeditationArticlePath(
            articleJourney, meditationJourney, nextArticleUserJourney, nextMeditationUserJourney
        )
    }
}

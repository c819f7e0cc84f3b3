/*
 * Holds one user's profile, settings and journey progress as a parcelable data class built on
 * BaseModel. Two helper methods read its maps and cohort status to answer questions about the
 * user's active journey and article cohort.
 */
package com.lorberia.thrive.domain.model.user

import com.lorberia.thrive.domain.model.UserArticleCohort
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.models.BaseModel
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so the model can be built with no arguments. Examples are an empty
 * active map, a darkModeStatus of "disabled" and a meditation time of "0:0".
 */
@Parcelize
data class UserModel(var active: MutableMap<JourneyTypeModel, String> = HashMap(),
                     val createdAtMs: Long = 0,
                     var darkModeStatus: String? = "disabled",
                     var name: String = "",
                     var email: String? = "",
                     override var id: String? = "",
                     var startDate: Date = Date(),
                     val uid: String = "",
                     var updatedAtMs: Long = 0,
                     var userZoneId: String = "",
                     var userPreferences: MutableMap<String, String> = hashMapOf(),
                     var userMeditationPrefTime: String? = "0:0",

                     // the UTC offset for the user
                     var utcOffset: Long = 0,

                     var photoUrl: String? = "",

                     val subscriber: String? = "",

                     // user Journey Article Cohort Model
                     var articleCohortStatus: ArticleCohortStatus = ArticleCohortStatus(),
                     var meditationCohortStatus: MeditationCohortStatus = MeditationCohortStatus(),
                     override var lastUpdatedMs: Long = 0) : BaseModel() {

	enum class UserPreferencesKeys(val key: String) {
		Silence("silence"),
		SkillLevel("skillLevel"),
		Duration("duration")
	}

	/**
	 * Gives the value of the first active entry whose key is a PrimaryHabitJourney, or null when
	 * none matches or the map is empty. If several keys match, the map's iteration order decides
	 * which value is returned.
	 */
	fun getActivePrimaryHabitJourney(): String? {
		return active.entries.firstOrNull {
			it.key is JourneyTypeModel.PrimaryHabitJourney
		}?.value
	}

	/**
	 * Passes the current cohort and points from articleCohortStatus to
	 * UserArticleCohort.getMatchingLevel and returns its result unchanged.
	 */
	fun getActiveUserJourneyCohortProgress(): UserArticleCohort {
		return UserArticleCohort.getMatchingLevel(articleCohortStatus.currentCohort, articleCohortStatus.currentPoints)
	}
}

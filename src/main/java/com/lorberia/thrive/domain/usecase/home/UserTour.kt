package com.lorberia.thrive.domain.usecase.home

/**
 * A cohort (tour) the user has been placed in; id names the cohort.
 */
data class UserTour(val id: String? = null)

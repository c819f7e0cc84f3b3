package com.lorberia.thrive.domain.model.user

/**
 * A move of the user between article cohorts.
 */
enum class CohortAction {
    UPGRADE,
    DOWNGRADE
}

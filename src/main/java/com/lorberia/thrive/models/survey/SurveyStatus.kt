package com.lorberia.thrive.models.survey

/** Where a user stands with a survey. */
enum class SurveyStatus {
    IN_PROGRESS,
    COMPLETED,
    CLOSED
}

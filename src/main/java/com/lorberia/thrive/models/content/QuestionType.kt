package com.lorberia.thrive.models.content

/** The kinds of question a quiz or feedback form asks, as named in their JSON. */
enum class QuestionType {
    MULTI,
    INPUT,
    FILL_BLANK
}

package com.lorberia.thrive.models.content

/** How a content screen lays out its text, as named in the flow JSON. */
enum class Direction {
    START,
    CENTER,
    END
}

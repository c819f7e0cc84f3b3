package com.lorberia.thrive.models.forest

/**
 * Stage of a grown tree in the forest: STAGE_1 is left out of the drawn forest, STAGE_2 carries a
 * coin to collect.
 */
enum class TreeStage {
    STAGE_1,
    STAGE_2
}

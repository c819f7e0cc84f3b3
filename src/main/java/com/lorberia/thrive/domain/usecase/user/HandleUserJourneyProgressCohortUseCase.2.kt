package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.domain.model.MeditationCohortUtils
import com.lorberia.thrive.domain.model.user.meditationsOn
import kotlin.math.max

/**
 * Starts from the default maximum meditation points, subtracts one for every seven
 * consecutive days without meditation and adds one for every ten meditations,
 * never going below the default.
 */
private fun getMaximumMeditationPoints(
    todayOffset: Int,
    dayCompletionMap: Map<Int, Map<String, Float>>
): Int {
    var meditationCount = 0
    var noMeditationStreak = 0
    var list = mutableListOf<Int>()
    // Day 0 and today are not counted.
    for (i in 1 until todayOffset) {
        if(meditationsOn(dayCompletionMap, i) == 0) {
            noMeditationStreak++
        } else {
            meditationCount += meditationsOn(dayCompletionMap, i)
            noMeditationStreak = 0
        }
        if(noMeditationStreak>0 && noMeditationStreak % 7 == 0)
        {
            list.add(-1)
            noMeditationStreak=0
        }
        if(meditationCount>0 && meditationCount >= 10)
        {
            list.add(meditationCount/10)
            // Resetting to zero drops the remainder: a running count of 13 adds 1 and discards 3.
            meditationCount=0
        }

    }

    var maxPoint=MeditationCohortUtils.defaultMedMaxPoints
    list.forEach {
        // The floor applies after each entry, so a penalty only cancels bonuses earned earlier.
        // Entries [-1, +1] end at default+1, not default.
        maxPoint=max(maxPoint + it, MeditationCohortUtils.defaultMedMaxPoints)
    }

    return maxPoint
}

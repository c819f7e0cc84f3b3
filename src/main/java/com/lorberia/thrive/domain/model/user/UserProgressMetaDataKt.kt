/*
 * Reads per-day counters from progress maps. A null map or a missing key falls back to a count of
 * 0, a multiplier of 1 or 3 main articles. The ...On variants first look up a day by its integer
 * offset.
 */
package com.lorberia.thrive.domain.model.user

import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel

/**
 * Float counts are cut toward zero, so 2.7 meditations reads as 2.
 */
fun Map<String, Float>?.meditations(): Int =
  this?.get(JourneyTypeModel.PrimaryHabitJourney.MEDITATION.subType)?.toInt() ?: 0

fun Map<String, Float>?.articles(): Int =
  this?.get(JourneyTypeModel.ARTICLE().type)?.toInt() ?: 0

fun Map<String, Float>?.multiplier(): Float = this?.get("multiplier") ?: 1f

fun Map<Int, Map<String, Float>>?.multiplierOn(offset: Int) =
  this?.get(offset).multiplier()

fun Map<String, Float>?.mainArticles() = this?.get("mainArticles")?.toInt() ?: 3

fun Map<String, Float>?.tasks() = articles() + meditations()

/**
 * A day is complete only if it has a meditation and its articles reach mainArticles. With 1
 * meditation, 3 articles and no mainArticles key, the result is true.
 */
fun Map<String, Float>?.completion(): Boolean = if (meditations() == 0) false else articles() >= mainArticles()

fun Map<Int, Map<String, Float>>?.meditationsOn(offset: Int) =
  this?.get(offset).meditations()

fun Map<Int, Map<String, Float>>?.articlesOn(offset: Int) =
  this?.get(offset).articles()

fun Map<Int, Map<String, Float>>?.tasksOn(offset: Int) = this?.get(offset).tasks()

fun Map<Int, Map<String, Float>>?.totalMeditations() = this?.values?.fold(0) { acc, map -> acc + map.meditations() } ?: 0

// Three points per meditation, minus one for each earlier day without a meditation
fun Map<Int, Map<String, Float>>?.getTotalMeditationPoints(currentOffset: Int): Int {
  val totalMedis = this?.values?.fold(0) { acc, map -> acc + map.meditations() } ?: 0
  // This counts offsets 1 to currentOffset - 1 that have no meditation. 3/3 is integer 1, so with
  // 2 meditations, currentOffset 4 and offset 2 empty, the result is 6 - 1 = 5.
  val currentOffsetFactor = (1 until currentOffset).filter { meditationsOn(it) == 0 }.size
  return 3 * totalMedis - 3/3 * currentOffsetFactor
}

fun Map<Int, Map<String, Float>>?.getArticleCompletionPercentage(offset: Int): Float = (articlesOn(offset) * 100f)/mainArticlesOn(offset)

fun Map<Int, Map<String, Float>>?.mainArticlesOn(offset: Int) =
  this?.get(offset).mainArticles()

fun Map<Int, Map<String, Float>>?.completionOn(offset: Int) =
  this?.get(offset).completion()

/*
 * Converts BaseTaskModel to and from JSON by routing each call through a MeditationTaskModel.
 * Reading parses a MeditationTaskModel and copies its values into a new BaseTaskModel. Writing
 * converts the value first and hands the copy to the delegate.
 */
package com.lorberia.thrive.domain.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * BaseTaskModel has the same 21 fields, defaults and keys as MeditationTaskModel, so its JSON is
 * read and written through that adapter and the values copied across; lastUpdatedMs goes with them.
 */
public class BaseTaskModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BaseTaskModel>() {
  private val meditationTaskModelAdapter = MeditationTaskModelJsonAdapter(moshi)

  public override fun toString(): String = "GeneratedJsonAdapter(BaseTaskModel)"

  public override fun fromJson(reader: JsonReader): BaseTaskModel {
    val read = meditationTaskModelAdapter.fromJson(reader)
    // lastUpdatedMs is not a constructor argument, so it is copied onto the new instance
    // afterwards; without the also block, a read would lose it.
    return BaseTaskModel(
        read.durationMin, read.rank, read.title, read.state, read.journeyId, read.journeyTitle,
        read.journeyPreferences, read.taskSubscriptionType, read.taskType, read.journeyDuration,
        read.audioArticlesEnabled, read.journeySectionId, read.journeySectionRank, read.isTaskFavorite,
        read.anchor, read.variants, read.voices, read.isBonusTask, read.isFromLinearJourney,
        read.favoriteUri, read.id
    ).also { it.lastUpdatedMs = read.lastUpdatedMs }
  }

  public override fun toJson(writer: JsonWriter, value_: BaseTaskModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The copy from toMeditationTaskModel does not carry lastUpdatedMs, so it is set on the copy
    // before writing.
    meditationTaskModelAdapter.toJson(writer, value_.toMeditationTaskModel().also { it.lastUpdatedMs = value_.lastUpdatedMs })
  }
}

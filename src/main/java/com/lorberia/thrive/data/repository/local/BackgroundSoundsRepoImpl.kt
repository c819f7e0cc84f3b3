/*
 * Supplies background sound data, either by reading the bundled backgroundsounds raw resource
 * through getAllResData or by parsing a JSON string with Gson. Each result is posted into a fresh
 * AsyncResult, which is then returned. The JSON-based methods first build a BackgroundSounds
 * object. getSoundsByType then hands it to getMusics or getNatureSounds, which filter its sounds
 * list by type string. No state is kept between calls apart from the constructor values.
 */
package com.lorberia.thrive.data.repository.local

import com.atom.habit.meditation.mood.R
import com.google.gson.Gson
import com.lorberia.thrive.data.AsyncResult
import com.lorberia.thrive.data.repository.LocalBaseRepository
import com.lorberia.thrive.domain.repository.BackgroundSoundsRepository
import com.lorberia.thrive.models.Voice
import com.lorberia.thrive.models.course.preferences.SoundType
import com.lorberia.thrive.models.preferences.BackgroundSounds
import com.lorberia.thrive.models.preferences.Sound
import javax.inject.Inject

class BackgroundSoundsRepoImpl @Inject constructor(
    override val sharedPrefKey: String,
    override val baseEntityClass: Class<BackgroundSounds>
) : BackgroundSoundsRepository, LocalBaseRepository<BackgroundSounds> {
    /**
     * Reads the whole resource again on every call and posts the full list.
     */
    override fun get(): AsyncResult<List<BackgroundSounds>> {
        val data = AsyncResult<List<BackgroundSounds>>()
        val listOfBackgroundSounds = getAllResData(R.raw.backgroundsounds)
        data.postValue(listOfBackgroundSounds)
        return data
    }

  /**
   * Parses one BackgroundSounds object from the given JSON and posts it as a single value, not a
   * list.
   */
  fun getAllFromJson(json: String) : AsyncResult<BackgroundSounds>{
        val data = AsyncResult<BackgroundSounds>()
        val backgroundSounds: BackgroundSounds = Gson().fromJson(json, BackgroundSounds::class.java)
        data.postValue(backgroundSounds)
        return data
    }

    /**
     * Keeps, in their original order, only the sounds whose type equals "MUSIC" exactly, so the
     * match is case-sensitive. An empty sounds list gives an empty result, and a null list throws.
     */
    fun getMusics(backgroundSounds: BackgroundSounds): List<Sound> {
        val listOfMusic = arrayListOf<Sound>()
        backgroundSounds.sounds!!.forEach {
            if (it.type == "MUSIC")
                listOfMusic.add(it)

        }
        return listOfMusic
    }


    /**
     * Applies the same filter as getMusics, but for the exact string "NATURE".
     */
    fun getNatureSounds(backgroundSounds: BackgroundSounds): List<Sound> {
        val listOfSounds = arrayListOf<Sound>()
        backgroundSounds.sounds!!.forEach {
            if (it.type == "NATURE")
                listOfSounds.add(it)

        }
        return listOfSounds
    }

    /**
     * For example, with MUSIC requested and sounds typed MUSIC, NATURE, MUSIC, the two MUSIC
     * entries are posted.
     */
    fun getSoundsByType(json: String, type: SoundType): AsyncResult<List<Sound>> {
        val data = AsyncResult<List<Sound>>()
        val backgroundSounds =
            Gson().fromJson(json, BackgroundSounds::class.java)
        when (type) {
            SoundType.MUSIC -> data.postValue(getMusics(backgroundSounds))
            SoundType.NATURE -> data.postValue(getNatureSounds(backgroundSounds))
            SoundType.VOICE -> TODO()
        }
        return data
    }


    fun getVoices(json: String): AsyncResult<List<Voice>> {
        val data = AsyncResult<List<Voice>>()
        val backgroundData =
            Gson().fromJson(json, BackgroundSounds::class.java)
        // requireNotNull throws IllegalArgumentException when the JSON has no voices.
        data.postValue(requireNotNull(backgroundData.voices))
        return data
    }


    override fun create(entity: BackgroundSounds?): AsyncResult<BackgroundSounds> {
        TODO("Not yet implemented")
    }

    override fun delete(entity: BackgroundSounds?): AsyncResult<BackgroundSounds> {
        TODO("Not yet implemented")
    }

    override fun getById(id: Int?): AsyncResult<BackgroundSounds> {
        val data = AsyncResult<BackgroundSounds>()
        val listOfData = getAllResData(R.raw.backgroundsounds)
        // id is used directly as a list index, so it must be non-null and between 0 and size minus
        // 1. Null throws NullPointerException, and an out-of-range id throws
        // IndexOutOfBoundsException.
        data.postValue(listOfData[id!!])
        return data
    }

    override fun update(entity: BackgroundSounds?): AsyncResult<BackgroundSounds> {
        TODO("Not yet implemented")
    }


}

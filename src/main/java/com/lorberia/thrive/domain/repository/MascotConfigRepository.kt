package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.maff.MascotData

/**
 * The mascot entries bundled with the app.
 */
interface MascotConfigRepository {

    fun get(): Result<List<MascotData>>

    fun getById(id: Int): Result<MascotData>
}

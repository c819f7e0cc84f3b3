package com.lorberia.thrive.domain.repository

/**
 * The position of the mascot the user is shown next, kept on the device.
 */
interface MascotProgressRepository {

    fun getMascotProgress(): Int

    fun updateMascotProgress()
}

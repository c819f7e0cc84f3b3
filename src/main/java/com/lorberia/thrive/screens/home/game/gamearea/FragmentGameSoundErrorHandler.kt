/*
 * Disables the host activity's sound toggle whenever invoked, ignoring the throwable, which may be
 * null.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import com.lorberia.thrive.screens.home.HomeActivity

internal class FragmentGameSoundErrorHandler(private val game: FragmentGame) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        (game.requireActivity() as HomeActivity).setSoundToggleEnabled(false)
    }
}

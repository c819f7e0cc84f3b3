/*
 * Exposes a prepare entry point for sound setup that currently does nothing.
 */
package com.lorberia.thrive.helpers

import android.content.Context

object SoundUtils {
    fun prepare(context: Context) {
        // No-op.
    }
}

/*
 * Supplies the fixed log text that marks the start of the local metadata read.
 */
package com.lorberia.thrive.data.source.local

internal object GetUserProgressMetaDataStartMessage: () -> String {
    override fun invoke(): String {
        return "getUserProgressMetaData local start"
    }
}

/*
 * Keeps key-value state in one map in the companion, shared by every implementation, where setting
 * a null value removes the key.
 */
package com.lorberia.thrive.common.ui.content.state

import java.util.regex.Pattern

interface StateStore {
    fun setState(key: String, value: String?) {
        if (value == null) states.remove(key)
        else states[key] = value
    }
    fun getState(key: String): String?

    companion object {
        val states = linkedMapOf<String, String>()
        val variablePattern = "\\B\\$\\w+".toPattern()
    }
}

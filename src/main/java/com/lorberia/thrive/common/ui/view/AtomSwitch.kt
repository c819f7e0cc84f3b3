/*
 * LinearLayout built only in code that wraps a SwitchCompat from its layout, sets the initial
 * state and forwards each change to onCheckedChange.
 */
package com.lorberia.thrive.common.ui.view

import android.content.Context
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.atom.habit.meditation.mood.R

class AtomSwitch(
    context: Context,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) : LinearLayout(context, null) {

    init {
        inflate(context, R.layout.atom_switch, this)

        findViewById<SwitchCompat>(R.id.custom_switch).run {
            isChecked = checked
            setOnCheckedChangeListener { _, isChecked ->
                onCheckedChange(isChecked)
            }
        }
    }

    /**
     * This changes the same switch the listener is on, so a real change here also calls
     * onCheckedChange.
     */
    fun setChecked(checked: Boolean) {
        findViewById<SwitchCompat>(R.id.custom_switch).isChecked = checked
    }
}

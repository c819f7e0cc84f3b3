/*
 * Separates item selections made from code from those the user makes, and passes only the user's
 * selections to onManualTouchClickListener. setSelectedItemId raises a flag before delegating, and
 * the listener set through setOnItemSelectedListener checks and clears it. The tap listener
 * therefore only works after setOnItemSelectedListener has been called.
 */
package com.lorberia.thrive.common.ui.view

import android.content.Context
import android.util.AttributeSet
import com.atom.habit.meditation.mood.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

class CustomTouchableBottomNav @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BottomNavigationView(context, attrs, R.attr.bottomNavigationStyle, R.style.Widget_Design_BottomNavigationView) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Null means no selection from code is pending; only true is checked.
     */
    private var selectedByCode: Boolean? = null

    var onManualTouchClickListener: NavigationBarView.OnItemSelectedListener? = null

    override fun setSelectedItemId(itemId: Int) {
        selectedByCode = true
        super.setSelectedItemId(itemId)
    }

    override fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        super.setOnItemSelectedListener(
            NavigationBarView.OnItemSelectedListener {
                // A selection made from code reaches the wrapped listener but not the tap
                // listener. The flag is cleared so the next tap counts as a tap.
                if (selectedByCode == true) {
                    selectedByCode = null
                    return@OnItemSelectedListener listener?.onNavigationItemSelected(it) == true
                }
                (listener?.onNavigationItemSelected(it) == true).also { result ->
                    if (result) {
                        onManualTouchClickListener?.onNavigationItemSelected(it)
                    }
                }
            }
        )
    }
}

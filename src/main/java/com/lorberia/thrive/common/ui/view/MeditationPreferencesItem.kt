/*
 * Inflates item_meditation_preference into this vertical layout and fills its title and icon from
 * the matching attributes of the meditation_preferences_items styleable. The values are read only
 * once in init, and the binding is private, so this class cannot change them afterward.
 */
package com.lorberia.thrive.common.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.ItemMeditationPreferenceBinding

class MeditationPreferencesItem @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private lateinit var binding: ItemMeditationPreferenceBinding

    private var title: String? = ""
    private var icon: Drawable? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.item_meditation_preference, this)

        binding = ItemMeditationPreferenceBinding.bind(this)

        context.theme.obtainStyledAttributes(
            attrs,
            com.lorberia.thrive.R.styleable.meditation_preferences_items,
            0,
            0
        ).apply {
            try {
                // An attribute missing from the XML gives null, which replaces title's
                // empty-string default.
                title = getString(com.lorberia.thrive.R.styleable.meditation_preferences_items_title)
                icon = getDrawable(com.lorberia.thrive.R.styleable.meditation_preferences_items_icon)
            } finally {
                // The TypedArray is recycled even if reading an attribute throws.
                recycle()
            }
        }

        binding.apply {
            tvPreferenceTitle.text = title
            ivPreferenceIcon.setImageDrawable(icon)
        }
    }
}

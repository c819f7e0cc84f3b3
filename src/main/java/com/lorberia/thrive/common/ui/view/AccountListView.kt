/*
 * Horizontal row that inflates an icon-and-title layout and fills it from the title and icon XML
 * attributes, read once at construction.
 */
package com.lorberia.thrive.common.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.LayoutAccountListViewBinding

class AccountListView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs, 0, 0) {

    var title: String? = ""

    var icon: Drawable? = null
    private lateinit var binding: LayoutAccountListViewBinding

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.layout_account_list_view, this)
        binding = LayoutAccountListViewBinding.bind(this)

        context.theme.obtainStyledAttributes(
            attrs,
            com.lorberia.thrive.R.styleable.AccountListView,
            0,
            0
        ).apply {
            // recycle sits in finally so the styled attributes are released even if reading one of
            // them throws.
            try {
                title = getString(R.styleable.AccountListView_title)
                icon = getDrawable(R.styleable.AccountListView_icon)
            } finally {
                recycle()
            }
        }

        // The views are set only here, so assigning title or icon later does not change what is
        // shown.
        binding.title.text = title
        binding.icon.setImageDrawable(icon)
    }
}

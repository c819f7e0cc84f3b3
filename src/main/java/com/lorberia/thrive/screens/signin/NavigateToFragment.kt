package com.lorberia.thrive.screens.signin

import android.view.View
import androidx.fragment.app.Fragment
import com.atom.habit.meditation.mood.R

/**
 * Shows [fragment] in the container that holds this fragment, on the back stack under [tag]: in
 * place of this one when [isReplace], else on top of it.
 */
internal fun Fragment.navigateToFragment(
    fragment: Fragment,
    isReplace: Boolean,
    showAnimation: Boolean,
    tag: String
) {
    val containerId = (requireView().parent as View).id
    parentFragmentManager.beginTransaction().apply {
        if (showAnimation) {
            setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right
            )
        }
        if (isReplace) replace(containerId, fragment, tag) else add(containerId, fragment, tag)
        addToBackStack(tag)
    }.commit()
}

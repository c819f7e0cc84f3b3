package com.lorberia.thrive.screens.home.account

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object UiUtils {
    /** Hides the soft keyboard shown for the given view, and takes its focus away. */
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }
}

/*
 * Hides the soft keyboard from activities, views, dialogs and fragments, each by passing a window
 * token to InputMethodManager. restrictKeyboard turns every pre-draw of a layout into a check of
 * whether the IME inset is visible. It hides the keyboard each time that check changes to visible,
 * for as long as the fragment's view lifecycle lasts.
 */
package com.lorberia.thrive.common.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Hides keyboard from activity if it isn't already hidden
 * */
fun Activity.hideKeyboard() {
    // When nothing has focus, a new unattached View stands in so the call below still has a
    // receiver.
    val view = currentFocus ?: View(this)
    view.hideKeyboardFromView()
}

fun View.hideKeyboardFromView() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Uses the token of the dialog's own decor view, since a dialog draws in its own window; with no
 * dialog, window or service, nothing happens.
 */
fun DialogFragment.hideDialogKeyboard(){
    (this.dialog?.window?.decorView?.rootView)?.let {
        (this.dialog?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

fun Fragment.hideFragmentKeyboard() {
    view?.let {
        activity?.let { _ ->
            it.hideKeyboardFromView()
        }
    }
}

/**
 * Hides the keyboard whenever it becomes visible over the given layout.
 **/
fun Fragment.restrictKeyboard(containerLayout: ConstraintLayout) {
    // Collection lasts until the fragment view's lifecycleScope is cancelled.
    viewLifecycleOwner.lifecycleScope.launch {
        // Only changes get past distinctUntilChanged, so pre-draws reading false, false, true,
        // true cause a single hide call.
        containerLayout.onPreDrawFlow()
            .map { ViewCompat.getRootWindowInsets(containerLayout)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false }
            .distinctUntilChanged()
            .collect {
                if (it) {
                    hideFragmentKeyboard()
                }
            }
    }
}

@OptIn(ExperimentalCoroutinesApi::class)
private fun View.onPreDrawFlow(): Flow<Unit> = callbackFlow {
    val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        // trySend does not suspend, which a listener callback needs; returning true lets the draw
        // go ahead.
        trySend(Unit)
        true
    }
    viewTreeObserver.addOnPreDrawListener(preDrawListener)

    awaitClose {
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
    }
}

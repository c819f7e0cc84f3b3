/*
 * Builds toasts whose content is a custom inflated layout with a title line and a description
 * line, and also styles Snackbar messages. The constructor inflates the layout and installs it as
 * the toast's view. create then fills or hides each text line and hands the toast back for the
 * caller to show. The two text views are looked up once and kept as fields for create to use.
 */
package com.lorberia.thrive.common.ui

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.Snackbar
import com.lorberia.thrive.ThriveApplication

class AtomToast(context: Context) : Toast(context) {
    var titleView: TextView?
    var descView: TextView?

    companion object {
        fun create(mContext: Context, title: String, desc: String?): AtomToast {
            val toast = AtomToast(mContext)

            // GONE rather than INVISIBLE, so a missing line takes no space in the toast.
            if (title.isEmpty()) {
                toast.titleView?.visibility = View.GONE
            } else {
                toast.titleView?.text = title
            }

            if (desc.isNullOrEmpty()) {
                toast.descView?.visibility = View.GONE
            } else {
                toast.descView?.text = desc
            }

            return toast
        }

        fun showSnackbar(view: View, message: String) {
            val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)

            val snackBarView: View = snackbar.view
            val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTypeface(textView.typeface, Typeface.BOLD)
            // getDimension already returns pixels for the current density, so the size is applied
            // as PX to avoid scaling it twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.resources.getDimension(R.dimen.text_size_14sp))
            textView.setTextColor(ContextCompat.getColor(ThriveApplication.getAppContext(), R.color.creamy_white))
            snackbar.show()
        }
    }

    init {
        val layoutInflater = LayoutInflater.from(context)
        val customView = layoutInflater.inflate(R.layout.view_atom_toast, null)

        titleView = customView.findViewById<View>(R.id.tv_added_title) as TextView
        descView = customView.findViewById<View>(R.id.tv_added_desc) as TextView

        view = customView
    }
}

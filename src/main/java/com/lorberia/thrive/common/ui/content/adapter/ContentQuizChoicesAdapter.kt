/*
 * Lists the choices of a quiz step as tappable rows and reports a tap to the QuizCallback with the
 * row's Flow.Choice. Each row has a label, an optional icon loaded by name through Utils and an
 * alignment taken from contentTextAlignment. onCreateViewHolder inflates item_content_choice and
 * onBindViewHolder fills it. A null choices list shows no rows.
 */
package com.lorberia.thrive.common.ui.content.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.content.fragment.ContentQuizFragment
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.content.Flow

class ContentQuizChoicesAdapter(
        val context: Context,
        val choices: List<Flow.Choice>?,
        val quizCallback: ContentQuizFragment.QuizCallback)
    : RecyclerView.Adapter<ContentQuizChoicesAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! is reached only for positions below getItemCount, which is 0 when choices is
        // null.
        val choice: Flow.Choice = choices!![position]

        // bind label
        holder.label.text = choice.label

        // bind icon if exists
        if (choice.icon != null) {
            holder.icon.visibility = View.VISIBLE
            holder.icon.setImageDrawable(Utils.loadDrawableByName(context, choice.icon!!))
        } else {
            // Holders are reused, so a choice without an icon removes the drawable left by an
            // earlier choice.
            holder.icon.setImageDrawable(null)
        }

        // bind click event
        holder.container.setOnClickListener {
            quizCallback.onChoiceSelected(choice)
        }
        // Only the exact string "START" aligns the label to the start and adds space_56dp of end
        // padding. Any other value, including null, centres it with no padding. Both branches set
        // the padding, so a reused holder does not keep the other alignment.
        if (choice.contentTextAlignment == "START") {
            holder.label.gravity = Gravity.START
            holder.label.setPadding(0, 0, context.resources.getDimensionPixelSize(R.dimen.space_56dp), 0)
        } else {
            holder.label.gravity = Gravity.CENTER
            holder.label.setPadding(0, 0, 0, 0)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_content_choice, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return choices?.size ?: 0
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: ConstraintLayout = view.findViewById(R.id.btn_choice)
        val label: TextView = view.findViewById(R.id.button_label)
        val icon: ImageView = view.findViewById(R.id.button_icon)
    }
}

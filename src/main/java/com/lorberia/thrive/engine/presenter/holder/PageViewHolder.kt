/*
 * Base holder for RecyclerView pages, where each subclass renders one Question in bind. The
 * listener is lateinit and must be assigned before it is read, or reading it throws.
 */
package com.lorberia.thrive.engine.presenter.holder

import android.content.Context
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.lorberia.thrive.engine.domain.model.Question
import com.lorberia.thrive.engine.presenter.ui.PageAdapter

@StabilityInferred(parameters = 0)
abstract class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    val context: Context = view.context
    lateinit var listener: PageAdapter.PageListener

    abstract fun bind(question: Question)
}

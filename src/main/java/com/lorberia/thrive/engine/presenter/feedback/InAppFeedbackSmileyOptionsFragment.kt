/*
 * Sets up the smiley options RecyclerView as a one-column grid with 40dp item spacing, no
 * over-scroll effect and no nested scrolling. onViewCreated first fills recyclerView through
 * initViews, then installs the GridLayoutManager. The span lookup helper reads that manager back
 * from the view, so the order matters.
 */
package com.lorberia.thrive.engine.presenter.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.engine.presenter.ui.AdapterSpaceDecoration

class InAppFeedbackSmileyOptionsFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_in_app_feedback_smiley_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        val spanCount = 1
        val layoutManager = GridLayoutManager(context, spanCount)
        val itemSpacing = requireContext().resources.getDimensionPixelSize(R.dimen.space_40dp)

        recyclerView.apply {
            // This must come before setSpanSizeAccordingToItem, which reads the manager back;
            // without it the nullable cast gives null and no lookup is installed.
            this.layoutManager = layoutManager
            this.overScrollMode = View.OVER_SCROLL_NEVER
            isNestedScrollingEnabled = false
            addItemDecoration(AdapterSpaceDecoration(itemSpacing))
            setSpanSizeAccordingToItem(this)
            adapter = null
        }

    }

    /**
     * Every position spans the full span count, so each item fills a whole row; with spanCount 1
     * that is 1. The count is read at lookup time, so a later change to spanCount still gives
     * full-width rows.
     */
    private fun setSpanSizeAccordingToItem(recyclerView: RecyclerView) {
        // The nullable cast yields null when no layout manager is set, but a non-grid manager
        // would throw ClassCastException.
        val glm = (recyclerView.layoutManager as GridLayoutManager?)
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            }
        }
        glm?.spanSizeLookup = spanSizeLookup
    }

    private fun initViews(view: View) {
        // recyclerView is lateinit, so this assignment must run before any other use of it in
        // onViewCreated.
        recyclerView = view.findViewById(R.id.recyclerView)
    }
}

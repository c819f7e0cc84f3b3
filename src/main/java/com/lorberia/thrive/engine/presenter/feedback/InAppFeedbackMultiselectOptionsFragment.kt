/*
 * Shows the multiselect answer options as a vertical list, using a PageAdapter the caller
 * supplies. onCreateView inflates the layout. onViewCreated then finds the RecyclerView and gives
 * it a vertical LinearLayoutManager, 24dp item spacing and no nested scrolling before attaching
 * the adapter. A null adapter leaves the list empty.
 */
package com.lorberia.thrive.engine.presenter.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.engine.presenter.ui.AdapterSpaceDecoration
import com.lorberia.thrive.engine.presenter.ui.PageAdapter

class InAppFeedbackMultiselectOptionsFragment(val adapter: PageAdapter?) : Fragment() {
    private lateinit var recyclerView: RecyclerView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_in_app_feedback_multiselect_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // recyclerView is lateinit, so initViews must run before the apply block below; touching
        // it earlier throws UninitializedPropertyAccessException.
        initViews(view)
        val layoutManager = LinearLayoutManager(context)
        val orientation = LinearLayoutManager.VERTICAL
        layoutManager.orientation = orientation
        val itemSpacing = requireContext().resources.getDimensionPixelSize(R.dimen.space_24dp)

        recyclerView.apply {
            this.layoutManager = layoutManager
            isNestedScrollingEnabled = false
            addItemDecoration(AdapterSpaceDecoration(itemSpacing))
            // The qualified this is needed because inside apply a plain adapter would refer to the
            // RecyclerView's own adapter property.
            this.adapter = this@InAppFeedbackMultiselectOptionsFragment.adapter
        }
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
    }
}

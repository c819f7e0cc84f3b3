/*
 * Collects an issue description, sends it through the activity-scoped IssueViewModel and reacts to
 * submitState. A local flag connects the click handler and the observer. Because the view model
 * outlives this fragment, the flag makes sure that only a reply to a send from this view closes
 * the screen or shows a toast.
 */
package com.lorberia.thrive.screens.issue.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.screens.issue.IssueViewModel

/**
 * Lets the user describe a problem and send it; after it was stored the screen closes.
 */
class FragmentReportIssue : Fragment(R.layout.fragment_report_issue) {

    private val viewModel: IssueViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val description = view.findViewById<EditText>(R.id.et_issue_description)
        val submit = view.findViewById<Button>(R.id.btn_submit_issue)
        // Recreated with each view, so a true left in submitState by an earlier send is ignored on
        // return instead of closing the screen at once.
        var awaitingResult = false
        view.findViewById<ImageView>(R.id.iv_report_issue_back).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        submit.setOnClickListener {
            // Whitespace-only input trims to empty and is rejected with a field error, not sent.
            val text = description.text.toString().trim()
            if (text.isEmpty()) {
                description.error = getString(R.string.home_report_issue_empty)
                return@setOnClickListener
            }
            // The button stays disabled until the observer gets the reply, which blocks a second
            // send while the first is running.
            submit.isEnabled = false
            awaitingResult = true
            viewModel.createIssue(FirebaseAuth.getInstance().uid.orEmpty(), text)
        }
        viewModel.submitState.observe(viewLifecycleOwner) { sent ->
            if (sent == null || !awaitingResult) return@observe
            awaitingResult = false
            submit.isEnabled = true
            if (sent) {
                description.text = null
                Toast.makeText(requireContext(), R.string.home_report_issue_sent, Toast.LENGTH_SHORT).show()
                // After a successful send the field is cleared, a toast confirms it and the screen
                // is popped; a failure keeps the text so the user can retry.
                parentFragmentManager.popBackStack()
            } else {
                Toast.makeText(requireContext(), R.string.home_report_issue_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

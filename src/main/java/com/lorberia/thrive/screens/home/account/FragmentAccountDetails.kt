/*
 * Binds the account details layout by view id and keeps the name and email in step with the user
 * flow of the activity-wide HomeViewModel. Taps go to HomeActivity navigation by fragment tag or
 * to a delete confirmation. Deletion is launched in the view model's scope, so it goes on after
 * this fragment's view is gone, and only its success signs the user out and restarts the process.
 */
package com.lorberia.thrive.screens.home.account

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.deleteUser
import kotlinx.coroutines.launch

/**
 * The user's account: name (tap to edit it), email, the sign-in methods, and deleting the account.
 * After the account is deleted the user is signed out and the app starts anew.
 */
class FragmentAccountDetails : Fragment(R.layout.fragment_account_details) {

    /**
     * activityViewModels returns HomeActivity's instance, so the user flow and deleteUser act on
     * the same state as the rest of home.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = view.findViewById<TextView>(R.id.tv_account_details_name)
        val email = view.findViewById<TextView>(R.id.tv_account_details_email)
        // The collection stops when the view is destroyed, so the TextViews captured here are not
        // written after that.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.userDataFlow.collect { user ->
                name.text = user?.name.orEmpty()
                // A null user or an empty email shows the no-email text, while a null name just
                // leaves the field empty.
                email.text = user?.email.orEmpty().ifEmpty { getString(R.string.home_account_details_no_email) }
            }
        }
        view.findViewById<ImageView>(R.id.iv_account_details_back).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        name.setOnClickListener { open("FragmentEditName") }
        // Both destinations are named only by tag and are shown in the fl_home container.
        view.findViewById<View>(R.id.tv_account_details_sign_in).setOnClickListener { open("AuthMethodsFragment") }
        view.findViewById<View>(R.id.tv_account_details_delete).setOnClickListener { confirmDelete() }
    }

    /**
     * The cast throws ClassCastException if this fragment is hosted by anything other than
     * HomeActivity.
     */
    private fun open(tag: String) {
        (requireActivity() as HomeActivity).navigateToFragment(R.id.fl_home, false, tag, true)
    }

    private fun confirmDelete() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.home_account_details_delete)
            .setMessage(R.string.home_account_details_delete_message)
            .setPositiveButton(R.string.home_account_details_delete) { _, _ -> deleteAccount() }
            .setNegativeButton(R.string.home_not_now, null)
            .show()
    }

    private fun deleteAccount() {
        // With no signed-in uid the tap does nothing and no error is shown.
        val uid = FirebaseAuth.getInstance().uid ?: return
        // The application context is taken now because the callbacks may run after the fragment is
        // detached, when requireContext would throw.
        val context = requireContext().applicationContext
        // DeleteUserTask's deleteUser blanks the user's data, then deletes the signed-in account (the view model's
        // member of that name, taking onError, only blanks the data).
        viewModel.viewModelScope.launch {
            // On success, signing out before the rebirth means the new process finds no signed-in
            // user.
            viewModel.deleteUser(
                uid,
                onSuccess = {
                    FirebaseAuth.getInstance().signOut()
                    ProcessPhoenix.triggerRebirth(context)
                },
                onFailure = {
                    Toast.makeText(context, R.string.home_account_details_delete_failed, Toast.LENGTH_SHORT).show()
                }
            )
        }
    }
}

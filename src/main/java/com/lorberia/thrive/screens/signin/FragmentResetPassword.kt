/*
 * Runs a password-reset form: the user types an email, a text watcher validates it and enables or
 * disables submit, and submit asks FirebaseAuth which sign-in methods that email has.
 * MatchEmailProviderCallback handles the answer, may send the reset link, and writes back into
 * this fragment through mAuth, binding, linkSent, setLoading and showEmailError. The linkSent flag
 * switches both buttons between the form state and the link-sent state.
 */
package com.lorberia.thrive.screens.signin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.databinding.FragmentResetPasswordBinding

class FragmentResetPassword : BaseViewBindingFragment<FragmentResetPasswordBinding>() {
    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentResetPasswordBinding
        get() = FragmentResetPasswordBinding::inflate

    override fun onViewBound(state: Bundle?, binding: FragmentResetPasswordBinding) {
    }

    //==============================================================================================
    //region: Initialization

    val mAuth by lazy { FirebaseAuth.getInstance() }
    /**
     * Set only by the text watcher and read by updateSubmitButton, so submit stays disabled until
     * a well-formed email is typed.
     */
    var emailValid = false
    /**
     * Becomes true once the reset email is sent; while true, submit leaves the screen and back
     * restores the form instead of leaving.
     */
    var linkSent = false

    //endregion

    //==============================================================================================
    //region: View Lifecycle

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        //disable submit
        updateSubmitButton()

        //handle back button clicks

        binding.btnBack.setOnClickListener { _: View? ->
            binding.etvEmail.setText("")
            // Clearing the text above fires the watcher, which sets emailValid to false and
            // disables submit, so the restored form starts empty and blocked.
            if (linkSent) {
                linkSent = false

                // Set default UI
                binding.btnSubmit.setButtonIcon(R.drawable.ic_arrow_forward_white_24dp)
                binding.etvEmailLayout.visibility = View.VISIBLE
                binding.tvEmailError.visibility = View.GONE

                binding.tvDescription.text =
                    getString(R.string.reset_instruction)
                binding.btnSubmit.setButtonLabel(
                    getString(R.string.action_submit)
                )
            } else {
                // Outside the link-sent state, back simply leaves this screen.
                requireActivity().supportFragmentManager.popBackStack()
            }
        }

        binding.btnSubmit.setOnClickListener {
            //go back to login fragment
            if (linkSent) {
                requireActivity().supportFragmentManager.popBackStack()
            }
            //send reset password email
            else {
                setLoading(true)
                val email = binding.etvEmail.text.toString()
                // The success callback decides what to do with the email; on failure only the
                // loading state is cleared and no error is shown.
                mAuth.fetchSignInMethodsForEmail(email)
                    .addOnSuccessListener(MatchEmailProviderCallback(this, email))
                    .addOnFailureListener {
                        setLoading(false)
                    }
            }
        }

        //validate email as input changes
        binding.etvEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty input hides the error without showing a message, but still marks the email
                // invalid so submit stays blocked.
                if (s.isNullOrEmpty()) {
                    binding.tvEmailError.visibility = View.GONE
                    emailValid = false
                } else if (!Patterns.EMAIL_ADDRESS.matcher(s).matches()) {
                    showEmailError("Invalid email address")
                    emailValid = false
                } else {
                    binding.tvEmailError.visibility = View.GONE
                    emailValid = true
                }

                //update submit button
                updateSubmitButton()
            }
        })
    }

    //endregion

    //==============================================================================================
    //region: Utility

    fun updateSubmitButton() {
        val valid = emailValid
        // A disabled button is dimmed to 40% opacity rather than hidden.
        binding.btnSubmit.alpha = if (valid) 1.0f else 0.4f
        binding.btnSubmit.isFocusable = valid
        binding.btnSubmit.isClickable = valid
        binding.btnSubmit.isEnabled = valid
    }

    fun showEmailError(error: String) {
        binding.tvEmailError.text = error
        binding.tvEmailError.visibility = View.VISIBLE
    }

    fun setLoading(loading: Boolean) {
        // binding may already be gone when this runs from an async callback
        runCatching {
            binding.btnSubmit.let {
                it.isClickable = !loading
                it.isEnabled = !loading
                it.isFocusable = !loading
                it.setLoading(loading, null)
                // The icon is cleared whether loading starts or stops; restoring it is left to
                // callers such as the back handler.
                it.setButtonIcon(0)
            }
        }.exceptionOrNull()?.let {
            // Only these three exceptions, which occur when the view is gone, are swallowed; any
            // other failure is rethrown to the caller.
            if (it !is UninitializedPropertyAccessException &&
                it !is NullPointerException &&
                it !is IllegalStateException
            ) {
                throw it
            }
        }
    }

    //endregion
}

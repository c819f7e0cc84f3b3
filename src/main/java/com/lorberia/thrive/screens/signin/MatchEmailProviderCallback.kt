/*
 * Handles the sign-in methods FirebaseAuth returns for the email on the reset screen, as the
 * success listener set by FragmentResetPassword. It picks one of three outcomes: an error when the
 * email has no methods, a reset email when the methods include password, or a dialog naming the
 * other provider. Every outcome ends with setLoading(false) on the fragment; in the password case
 * this happens only once the send task finishes.
 */
package com.lorberia.thrive.screens.signin

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.SignInMethodQueryResult
import com.lorberia.thrive.databinding.DialogAccountExistingUserBinding
import timber.log.Timber

class MatchEmailProviderCallback(
    private val fragment: FragmentResetPassword,
    private val email: String
) : (SignInMethodQueryResult) -> Unit {
    override fun invoke(methodQueryResult: SignInMethodQueryResult) {
        Timber.d("ACT6 " + fragment.activity)

        Timber.d("Sign in methods : " + methodQueryResult.signInMethods)

        //not exist
        if (methodQueryResult.signInMethods.isNullOrEmpty()) {
            fragment.setLoading(false)
            fragment.showEmailError("Incorrect email")
        }
        //if email password provider, send link
        else if (methodQueryResult.signInMethods?.contains("password") == true) {
            fragment.setLoading(true)
            val email = fragment.binding.etvEmail.text.toString()
            // The action settings ask for the link to open this app, installing it if absent (the
            // true flag), with no minimum version; when the fragment has no activity, a fixed
            // package name is used.
            val task = fragment.mAuth.sendPasswordResetEmail(email,
                ActionCodeSettings.newBuilder()
                    .setUrl("https://app.example/?screen=email-password")
                    .setAndroidPackageName(
                        fragment.activity?.applicationContext?.packageName
                            ?: "com.lorberia.thrive", true, null
                    )
                    .setDynamicLinkDomain("links.example").build()
            )
            task.addOnSuccessListener {
                fragment.setLoading(false)

                // Setting linkSent makes the next submit leave the screen and makes back restore
                // the form.
                fragment.linkSent = true
                val instance = fragment.binding
                instance.btnSubmit.setButtonIcon(0)
                // INVISIBLE keeps the hidden views' space, so the layout does not shift.
                instance.etvEmailLayout.visibility = View.INVISIBLE
                instance.tvEmailError.visibility = View.INVISIBLE

                instance.tvDescription.text =
                    fragment.getString(R.string.reset_link_sent_instruction)
                instance.btnSubmit.setButtonLabel(
                    fragment.getString(R.string.label_btn_got_it)
                )
            }
            task.addOnFailureListener { e ->
                Timber.e(e, "Sending password reset email failed")
                fragment.setLoading(false)
                fragment.showEmailError(e.localizedMessage ?: "Could not send reset link")
            }
        }
        //if provider is other
        else {
            // requireNotNull and index 0 cannot fail here because the first branch already handled
            // a null or empty list. Only the first method is named: a list starting with
            // GoogleAuthProvider.PROVIDER_ID gives Google, and any unrecognised id gives Email.
            val firstProvider = requireNotNull(methodQueryResult.signInMethods)[0].toString()
            val providerName = when (firstProvider) {
                FacebookAuthProvider.PROVIDER_ID -> "Facebook"
                GoogleAuthProvider.PROVIDER_ID -> "Google"
                else -> "Email"
            }
            val dialog = Dialog(fragment.requireContext())
            val instance = DialogAccountExistingUserBinding.inflate(
                LayoutInflater.from(fragment.requireContext())
            )
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(instance.root)
            dialog.setCancelable(true)

            // The body string receives the email and then the provider name as its two format
            // arguments.
            val text = String.format(
                fragment.getString(R.string.dialog_existing_with_different_provider_body),
                email, providerName
            )
            instance.bodyText.text = text

            // Of these dialog views, only the body text stays; the switch-account, dismiss and
            // progress-lost views are hidden.
            instance.switchAccountButton.visibility = View.GONE
            instance.dismissText.visibility = View.GONE
            instance.progressLostText.visibility = View.GONE

            dialog.show()
            fragment.setLoading(false)
        }
    }
}

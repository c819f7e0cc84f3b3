/*
 * Inflates the fragment_auth_methods layout and builds a FragmentAuthMethodsBinding from its child
 * views. Every listed view must be present. The mutable id always holds the id currently being
 * looked up, so when a lookup fails, the code after the run block names exactly that view in a
 * NullPointerException. Returning from invoke inside the block is the only way the method
 * succeeds.
 */
package com.lorberia.thrive.screens.signin

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.atom.habit.meditation.mood.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.databinding.FragmentAuthMethodsBinding
import com.lorberia.thrive.screens.home.game.shop.Inflate

object AuthMethodsInflater : Inflate<FragmentAuthMethodsBinding> {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean): FragmentAuthMethodsBinding {

        // The view is always inflated unattached (false). Attaching is done separately below, so
        // the same path serves both values of attachToRoot.
        val root = inflater.inflate(R.layout.fragment_auth_methods, parent, false)

        if (attachToRoot) {
            // When attachToRoot is true the caller must pass a parent. A null parent makes the !!
            // throw a NullPointerException before any lookup runs.
            parent!!.addView(root)
        }

        // Id of the view being looked up, reported when it is missing
        var id = R.id.btn_back
        // Each failed lookup leaves the block through return@run, with id still set to the missing
        // view. Control then falls through to the throw after the block.
        run {
            val btnBack = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@run

            id = R.id.btn_delete_account
            val btnDeleteAccount = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run

            id = R.id.btn_log_in
            val btnLogIn = ViewBindings.findChildViewById<RoundedIconButton>(root, id) ?: return@run

            id = R.id.btn_sign_in_email
            val btnSignInEmail = ViewBindings.findChildViewById<RoundedIconButton>(root, id) ?: return@run

            id = R.id.btn_sign_in_google
            val btnSignInGoogle = ViewBindings.findChildViewById<RoundedIconButton>(root, id) ?: return@run

            id = R.id.etv_email
            val etvEmail = ViewBindings.findChildViewById<TextInputEditText>(root, id) ?: return@run

            id = R.id.etv_email_layout
            // This view is only checked for presence. Its result is not passed to the binding, but
            // a missing view still fails the whole inflate.
            ViewBindings.findChildViewById<TextInputLayout>(root, id) ?: return@run

            id = R.id.etv_password
            val etvPassword = ViewBindings.findChildViewById<TextInputEditText>(root, id) ?: return@run

            id = R.id.etv_password_layout
            ViewBindings.findChildViewById<TextInputLayout>(root, id) ?: return@run

            id = R.id.heading
            val heading = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run

            id = R.id.ll_delete_user
            val llDeleteUser = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run

            id = R.id.ll_email_password
            val llEmailPassword = ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@run

            id = R.id.ll_header
            val llHeader = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run

            id = R.id.ll_sign_in_container
            val llSignInContainer = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run

            // The layout's root view itself becomes the binding's root. The cast throws
            // ClassCastException if the layout's top element is not a ConstraintLayout.
            val ll: ConstraintLayout = root as ConstraintLayout

            id = R.id.sign_in_ll
            val signInLl = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run

            id = R.id.tv_email_error
            val tvEmailError = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run

            id = R.id.tv_forget_password
            val tvForgetPassword = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run

            id = R.id.tv_password_error
            val tvPasswordError = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run

            id = R.id.tv_tnc
            val tvTnc = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run

            // Arguments are positional, so their order must match the constructor's parameter
            // order exactly. The two input layouts are not among them.
            return FragmentAuthMethodsBinding(ll,btnBack,btnDeleteAccount,btnLogIn,btnSignInEmail,btnSignInGoogle,etvEmail,etvPassword,heading,llDeleteUser,llEmailPassword,llHeader,llSignInContainer,signInLl,tvEmailError,tvForgetPassword,tvPasswordError,tvTnc)
        }
        // getResourceName returns the qualified name of the id, in the form package:type/entry,
        // which makes the failing view identifiable in the crash message.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}

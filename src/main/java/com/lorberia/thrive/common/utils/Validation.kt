package com.lorberia.thrive.common.utils

import android.util.Patterns

/** True for text shaped like an email address. */
fun CharSequence.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/** True for a password the sign-in service accepts: at least six characters. */
fun CharSequence.isValidPassword(): Boolean = length >= 6

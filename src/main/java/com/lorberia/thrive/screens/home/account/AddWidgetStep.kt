/*
 * Holds one tutorial step: its message text and the drawable shown with it.
 */
package com.lorberia.thrive.screens.home.account

import androidx.annotation.DrawableRes

data class AddWidgetStep(val msg: String, @DrawableRes val imgRes: Int)

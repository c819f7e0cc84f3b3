package com.lorberia.thrive.screens.home.account

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.lorberia.thrive.common.VMBaseDialogViewBindingFragment

/**
 * Dialog of the account screens: a view-binding dialog with its own view model.
 */
abstract class BaseDialog<VM : ViewModel, B : ViewBinding> : VMBaseDialogViewBindingFragment<VM, B>()

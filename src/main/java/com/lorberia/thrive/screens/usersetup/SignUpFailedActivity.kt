/*
 * Shows a retry dialog as soon as the view model is bound. Both the retry and close callbacks
 * relaunch the app through its launch intent. The activity registers itself as both listeners of
 * DialogViewBindingRetry.
 */
package com.lorberia.thrive.screens.usersetup

import android.content.Intent
import android.os.Bundle
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.common.VMActivity
import com.lorberia.thrive.screens.home.DialogViewBindingRetry
import com.lorberia.thrive.screens.home.HomeViewModel

class SignUpFailedActivity : VMActivity<HomeViewModel>(), DialogViewBindingRetry.OnClickListener,
    DialogViewBindingRetry.OnCloseListener {

    override fun getViewModelClass() = HomeViewModel::class.java
    override fun onBindViewModel(savedInstanceState: Bundle?, viewModel: BaseViewModel) {
        showSignUpFailureDialog()
    }

    private fun showSignUpFailureDialog() {

        val fragmentManager = this.supportFragmentManager
        val dialogFragment = DialogViewBindingRetry.newInstance(this, this)

        // newInstance can return null, and then no dialog appears.
        dialogFragment?.let {
            // A fragment that is already attached has its dialog shown again instead of being
            // added a second time under the same tag.
            if (it.isAdded)
                it.dialog?.show()
            else
                it.show(fragmentManager, "SIGNUP_FAILED_DIALOG")
        }
    }

    fun restartApp() {

        val intent = baseContext.packageManager.getLaunchIntentForPackage(
            baseContext.packageName
        )
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun onRetry2() {
        restartApp()
    }

    override fun onCancel() {
        restartApp()
    }
}

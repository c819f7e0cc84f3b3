/*
 * Shows the path-setup loading dialog only when the flag is true and the message equals the
 * completed-journey text exactly. Any other pair hides the dialog.
 */
package com.lorberia.thrive.screens.home

class RestartRequestListener(
    private val activity: HomeActivity
) : Function1<Pair<Boolean, String>, Unit> {
    override fun invoke(pair: Pair<Boolean, String>) {
        if (pair.first && pair.second == "Journey is already completed") {
            activity.showLoadingDialog("Congrats!, We are setting up your new path.")
        } else {
            activity.hideLoadingDialog()
        }
    }
}

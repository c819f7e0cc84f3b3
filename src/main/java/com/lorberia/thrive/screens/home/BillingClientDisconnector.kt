/*
 * Ends the connection of the billing client owned by the given HomeActivity.
 */
package com.lorberia.thrive.screens.home

class BillingClientDisconnector(
    private val activity: HomeActivity
) {
    operator fun invoke() {
        with(activity.billingClient) {
            this.endConnection()
        }
    }
}

/*
 * Closed set of user actions from the contribution screen; because it is sealed, a `when` over its
 * cases needs no else branch.
 */
package com.lorberia.thrive.screens.contribution.event

import com.lorberia.thrive.screens.contribution.ContributionModel

sealed interface ContributionUiEvent {
    object OnBackClick : ContributionUiEvent

    data class OnItemSelect(val contributionModel: ContributionModel) : ContributionUiEvent

    data class OnPurchaseClick(val contributionModel: ContributionModel) : ContributionUiEvent
}

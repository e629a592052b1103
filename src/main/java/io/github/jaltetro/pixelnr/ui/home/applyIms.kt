/*
 * Hands the state to updateIms unchanged, while applyFailedIms builds an ImsState.Failed for the
 * same call.
 */
package io.github.jaltetro.pixelnr.ui.home

// Apply resolved IMS state for a SIM card.

internal suspend fun HomeViewModel.applyIms(sim: Sim, state: ImsState) {
    updateIms(sim, state)
}

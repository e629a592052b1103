/*
 * Wraps the throwable's message, possibly null, in ImsState.Failed and passes it to updateIms.
 */
package io.github.jaltetro.pixelnr.ui.home

// Apply failed IMS write state for a SIM card.

internal suspend fun HomeViewModel.applyFailedIms(sim: Sim, e: Throwable) {
    updateIms(sim, ImsState.Failed(e.message))
}

/*
 * Matches applyFailedSim by storing SimState.Failed with the throwable's possibly null message.
 */
package io.github.jaltetro.pixelnr.ui.home

// Apply failed NR mode load for a SIM card.

internal suspend fun HomeViewModel.applyFailedNrMode(sim: Sim, e: Throwable) {
    updateSim(sim, SimState.Failed(e.message))
}

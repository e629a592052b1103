/*
 * Passes only the throwable's message, which may be null, into SimState.Failed through updateSim.
 */
package io.github.jaltetro.pixelnr.ui.home

// Apply failed SIM load state with the thrown message.

internal suspend fun HomeViewModel.applyFailedSim(sim: Sim, e: Throwable) {
    updateSim(sim, SimState.Failed(e.message))
}

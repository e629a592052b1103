/*
 * Calls updateSim with SimState.Loading as the new state for this SIM.
 */
package io.github.jaltetro.pixelnr.ui.home

// Apply loading placeholder for a SIM that is about to be read.

internal suspend fun HomeViewModel.applyLoadingSim(sim: Sim) {
    updateSim(sim, SimState.Loading)
}

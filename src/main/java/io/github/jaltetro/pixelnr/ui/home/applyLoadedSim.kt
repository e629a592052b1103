/*
 * Stores SimState.Loaded through updateSim with true as its second argument, where
 * applyLoadedNrMode passes false.
 */
package io.github.jaltetro.pixelnr.ui.home

import io.github.jaltetro.pixelnr.NrMode

// Apply loaded SIM state after an NR mode change.

internal suspend fun HomeViewModel.applyLoadedSim(sim: Sim, value: NrMode) {
    updateSim(sim, SimState.Loaded(value, true))
}

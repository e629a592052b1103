/*
 * Stores SimState.Loaded through updateSim with false as its second argument, unlike the true in
 * applyLoadedSim.
 */
package io.github.jaltetro.pixelnr.ui.home

import io.github.jaltetro.pixelnr.NrMode

// Apply the resolved NR mode for a SIM card.

internal suspend fun HomeViewModel.applyLoadedNrMode(sim: Sim, it: NrMode) {
    updateSim(sim, SimState.Loaded(it, false))
}

/*
 * Forwards the flag unchanged to setImsModuleActive on the view model.
 */
package io.github.jaltetro.pixelnr.ui.home

// Apply the IMS module activation state.

internal suspend fun HomeViewModel.applyImsModuleActive(active: Boolean) {
    setImsModuleActive(active)
}

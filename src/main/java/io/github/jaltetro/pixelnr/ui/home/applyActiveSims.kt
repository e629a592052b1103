/*
 * Stores the list with setSims before invoking done, so the callback runs after it.
 */
package io.github.jaltetro.pixelnr.ui.home

// Publish the active SIM list, then run the follow-up block.

internal suspend fun HomeViewModel.applyActiveSims(list: List<Sim>, done: () -> Unit) {
    setSims(list)
    done()
}

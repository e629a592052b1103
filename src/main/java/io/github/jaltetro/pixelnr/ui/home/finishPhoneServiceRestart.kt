/*
 * Sets registration refreshing to false, the same call as clearRegistrationRefreshing.
 */
package io.github.jaltetro.pixelnr.ui.home

// Clear the refreshing flag once the phone service restart is done.

internal suspend fun HomeViewModel.finishPhoneServiceRestart() {
    setRegistrationRefreshing(false)
}

/*
 * Sets the refreshing flag to false, the same call that finishPhoneServiceRestart makes.
 */
package io.github.jaltetro.pixelnr.ui.home

// Clear the registration refreshing flag after an IMS registration refresh.

internal suspend fun HomeViewModel.clearRegistrationRefreshing() {
    setRegistrationRefreshing(false)
}

/*
 * Supported country codes; each name is sent to cmd wifi and paired with a display string
 * resource.
 */
package io.github.jaltetro.pixelnr

import androidx.annotation.StringRes

enum class WifiCountryCode(@param:StringRes val title: Int) {
    US(R.string.countryUs),
    GB(R.string.countryGb),
    AU(R.string.countryAu)
}

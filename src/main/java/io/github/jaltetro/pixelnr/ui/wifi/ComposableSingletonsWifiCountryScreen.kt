/*
 * Holds the fixed composable lambdas the Wi-Fi country screen uses as fields of one object. Each
 * piece of UI (a title, some icons, labels, a spinner and a preview) is therefore a single shared
 * instance rather than a new lambda created on each use. None of these lambdas take parameters or
 * keep state of their own. Their text comes from string resources while they are being composed.
 */
package io.github.jaltetro.pixelnr.ui.wifi

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.jaltetro.pixelnr.R
import io.github.jaltetro.pixelnr.WifiCountryCode

/**
 * Shared composable lambdas used by the Wi-Fi country screen.
 */
object ComposableSingletonsWifiCountryScreen {
    /** Top bar title. */
    internal val titleText: @Composable () -> Unit = {
        Text(stringResource(R.string.hotspotTitle))
    }

    /** Back navigation icon. */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back),
        )
    }

    /**
     * A null contentDescription marks this globe icon as decorative, so accessibility services
     * skip it and any meaning must come from the surrounding text.
     */
    internal val countryIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Public, contentDescription = null)
    }

    /**
     * The label is looked up through stringResource during composition, so it follows the device's
     * current locale.
     */
    internal val currentCodeText: @Composable () -> Unit = {
        Text(stringResource(R.string.wifiCountryCurrent))
    }

    /** Small spinner shown while work is in progress. */
    internal val progressIndicator: @Composable () -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            strokeWidth = 2.dp,
        )
    }

    /**
     * The restart icon is decorative too, because its contentDescription is null.
     */
    internal val applyOnBootIcon: @Composable () -> Unit = {
        Icon(Icons.Default.RestartAlt, contentDescription = null)
    }

    /**
     * The text is resolved from R.string.wifiCountryApplyOnBoot each time it is composed, not
     * stored once as a string.
     */
    internal val applyOnBootText: @Composable () -> Unit = {
        Text(stringResource(R.string.wifiCountryApplyOnBoot))
    }

    /** Preview content: a loaded "US" state with no-op callbacks. */
    internal val preview: @Composable () -> Unit = {
        WifiCountryScreen(
            WifiCountryState.Loaded("US"),
            false,
            WifiCountryCode.US,
            true,
            {},
            {},
            {},
        )
    }
}

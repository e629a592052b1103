/*
 * Renders one list row for IMS registration, with a status line and a refresh action.
 * ImsRegistrationItem uses the refreshing flag and a null registration to choose both the text and
 * the trailing control. It shows a restarting message, a loading message, or the text built by
 * summary(). The caller owns refreshing, registration and onRefresh, so the refresh button returns
 * only after the caller clears refreshing and supplies a registration.
 */
package io.github.jaltetro.pixelnr.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AppRegistration
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.jaltetro.pixelnr.ImsRegistration
import io.github.jaltetro.pixelnr.ImsRegistration.State
import io.github.jaltetro.pixelnr.R

@Composable
fun ImsRegistrationItem(
    registration: ImsRegistration?,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ListItem(
        headlineContent = { Text(stringResource(R.string.imsRegistration)) },
        modifier = modifier,
        supportingContent = {
            when {
                // Refreshing is checked before null, so the restarting text wins even while an
                // older registration is still present.
                refreshing -> Text(stringResource(R.string.phoneRestarting))
                registration == null -> Text(stringResource(R.string.nrModeLoading))
                else -> Text(
                    text = summary(registration),
                    color = when (registration.state) {
                        State.REGISTERED -> MaterialTheme.colorScheme.primary
                        else -> MaterialTheme.colorScheme.onSurfaceVariant
                    },
                )
            }
        },
        leadingContent = { Icon(Icons.Default.AppRegistration, contentDescription = null) },
        trailingContent = {
            Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.Center) {
                // Show a spinner while restarting or before the first registration state arrives
                when (refreshing || registration == null) {
                    true -> CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        strokeWidth = 2.dp,
                    )
                    // The button appears only when refreshing is false and a registration exists,
                    // so onRefresh cannot be triggered again while a restart or first load is in
                    // progress.
                    false -> IconButton(onClick = onRefresh) {
                        Icon(Icons.Default.Refresh, contentDescription = null)
                    }
                }
            }
        },
    )
}

/**
 * Builds the supporting text from the state label followed by the enabled features, always in
 * voice, video, sms order.
 */
@Composable
private fun summary(registration: ImsRegistration): String {
    val state =
        when (registration.state) {
            State.REGISTERED -> stringResource(R.string.imsRegistered)
            State.REGISTERING -> stringResource(R.string.imsRegistering)
            State.NOT_REGISTERED -> stringResource(R.string.imsNotRegistered)
            State.UNKNOWN -> stringResource(R.string.imsUnknown)
        }
    val features =
        buildList {
            if (registration.voice) add(stringResource(R.string.imsFeatureVoice))
            if (registration.video) add(stringResource(R.string.imsFeatureVideo))
            if (registration.sms) add(stringResource(R.string.imsFeatureSms))
        }
    // For example, REGISTERED with voice and sms true and video false gives the registered label,
    // a middle dot, then the voice and SMS labels joined by a comma. With no features enabled,
    // only the state label is returned.
    return when {
        features.isEmpty() -> state
        else -> "$state · ${features.joinToString(", ")}"
    }
}

/*
 * Holds reusable composable lambdas as top-level values, each created once when first accessed: a
 * warning icon, a warning message, a loading message, a small progress spinner, and a preview of
 * ImsSection. Each lambda takes no arguments, so it can be passed wherever a plain content slot is
 * expected.
 */
package io.github.jaltetro.pixelnr.ui.home

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.jaltetro.pixelnr.ImsOption
import io.github.jaltetro.pixelnr.R

/**
 * A null contentDescription means accessibility services treat the icon as decorative.
 */
internal val imsWarningIcon: @Composable (() -> Unit) = {
  Icon(
    imageVector = Icons.Default.Warning,
    contentDescription = null,
  )
}

internal val imsModuleWarningText: @Composable (() -> Unit) = {
  Text(text = stringResource(R.string.imsModuleWarning))
}

internal val nrModeLoadingText: @Composable (() -> Unit) = {
  Text(text = stringResource(R.string.nrModeLoading))
}

/**
 * The 24dp size and 2dp stroke keep the spinner at about icon size.
 */
internal val imsLoadingIndicator: @Composable (() -> Unit) = {
  CircularProgressIndicator(
    modifier = Modifier.size(24.dp),
    strokeWidth = 2.dp,
  )
}

/**
 * The preview maps every ImsOption entry to its recommended value and ignores option changes, so
 * ImsSection renders from fixed data.
 */
internal val imsSectionPreview: @Composable (() -> Unit) = {
  val preloadedState = ImsState.Loaded(
    values = ImsOption.entries.associateWith { it.recommended },
  )
  ImsSection(
    state = preloadedState,
    moduleActive = true,
    onChange = { _, _ -> },
  )
}

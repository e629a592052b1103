/*
 * Builds the settings page for one SIM as a scrollable column with four parts: a network-type row,
 * an NR mode row, an IMS registration item and an IMS section. The mode row and its reboot button
 * open two dialogs whose visibility lives in saveable local flags. Confirming a dialog first
 * clears its flag and then hands the choice to the caller's callback, so the page never changes
 * the mode or reboots by itself. The SIM's state decides what the mode row shows, and
 * NrModeSummary supplies its text.
 */
package io.github.jaltetro.pixelnr.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.github.jaltetro.pixelnr.ImsOption
import io.github.jaltetro.pixelnr.NrMode
import io.github.jaltetro.pixelnr.R
import io.github.jaltetro.pixelnr.ui.theme.Pixel5GTheme

@Composable
fun SimPage(
    sim: Sim,
    imsModuleActive: Boolean,
    registrationRefreshing: Boolean,
    onChangeMode: (NrMode) -> Unit,
    onImsChange: (ImsOption, Boolean) -> Unit,
    onRestartPhoneService: () -> Unit,
    onReboot: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed by subscriptionId, so showing a different SIM starts with the dialog closed. Being
    // saveable, the flag survives configuration changes.
    var showModeDialog by rememberSaveable(sim.subscriptionId) { mutableStateOf(false) }
    // Not keyed, so an open reboot prompt stays open when the page is recomposed with a different
    // sim.
    var showRebootDialog by rememberSaveable { mutableStateOf(false) }
    // Copied into a local so the type checks below can smart-cast it to Loaded.
    val state = sim.state

    if (showModeDialog) {
        // Receives null as the selection unless the state is Loaded.
        NrModeDialog(
            selected = (state as? SimState.Loaded)?.mode,
            onChangeMode = {
                showModeDialog = false
                onChangeMode(it)
            },
            onDismiss = { showModeDialog = false },
        )
    }
    // The dialog is shown only after the user taps the refresh button in the mode row.
    if (showRebootDialog) {
        AlertDialog(
            onDismissRequest = { showRebootDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showRebootDialog = false
                        onReboot()
                    },
                    content = ComposableSingletonsSimPage.rebootButtonText,
                )
            },
            dismissButton = {
                TextButton(onClick = { showRebootDialog = false }, content = ComposableSingletonsSimPage.cancelButtonText)
            },
            title = ComposableSingletonsSimPage.rebootTitleText,
            text = ComposableSingletonsSimPage.rebootMessageText,
        )
    }

    // Scrolls vertically, so all rows stay reachable on small screens.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
    ) {
        SettingsHeader(stringResource(R.string.settingsNetwork))

        // Current network of the SIM, shown while it is still unknown as loading.
        ListItem(
            headlineContent = ComposableSingletonsSimPage.networkText,
            supportingContent = { Text(stringResource(sim.network?.title ?: R.string.nrModeLoading)) },
            leadingContent = ComposableSingletonsSimPage.networkIcon,
        )

        // Mode row: opens the selection dialog unless the mode is still loading.
        ListItem(
            modifier = Modifier.clickable(enabled = state !is SimState.Loading) { showModeDialog = true },
            headlineContent = ComposableSingletonsSimPage.nrModeText,
            supportingContent = { NrModeSummary(state) },
            leadingContent = ComposableSingletonsSimPage.nrModeIcon,
            trailingContent = when {
                // Loading shows a spinner in the trailing slot. Failed, and Loaded without a
                // pending reboot, fall through to null, which leaves the slot empty.
                state == SimState.Loading -> ComposableSingletonsSimPage.progressIndicator
                // Here state is smart-cast to Loaded, so rebootRequired can be read directly.
                state is SimState.Loaded && state.rebootRequired -> {
                    {
                        IconButton(onClick = { showRebootDialog = true }, content = ComposableSingletonsSimPage.rebootIcon)
                    }
                }
                else -> null
            },
        )

        ImsRegistrationItem(
            registration = sim.registration,
            refreshing = registrationRefreshing,
            onRefresh = onRestartPhoneService,
        )

        ImsSection(
            state = sim.ims,
            moduleActive = imsModuleActive,
            onChange = onImsChange,
        )
    }
}

/**
 * Turns the SIM state into the mode row's subtitle. Loading shows a placeholder. Failed shows its
 * own reason in the error colour, or a generic error string when the reason is null.
 */
@Composable
private fun NrModeSummary(state: SimState) {
    when (state) {
        SimState.Loading -> Text(stringResource(R.string.nrModeLoading))
        is SimState.Loaded -> {
            val reboot = stringResource(R.string.rebootRequired)
            val primary = MaterialTheme.colorScheme.primary
            val body = buildAnnotatedString {
                append(state.mode.label)
                if (state.rebootRequired) {
                    // A middle dot separates the mode label from the reboot note. For Loaded(LTE,
                    // true) the text is the LTE label, then " · ", then the reboot-required string
                    // in the primary colour.
                    append(" \u00B7 ")
                    withStyle(SpanStyle(color = primary)) { append(reboot) }
                }
            }
            // Limited to one line, so a long label plus the note is cut off with an ellipsis
            // instead of wrapping.
            Text(body, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        is SimState.Failed ->
            Text(
                state.reason ?: stringResource(R.string.nrModeError),
                color = MaterialTheme.colorScheme.error,
            )
    }
}

/**
 * Previews a sample SIM page in the Loaded case with a pending reboot, so the highlighted note is
 * visible.
 */
@Preview(showBackground = true)
@Composable
private fun SimPagePreview() {
    Pixel5GTheme(content = ComposableSingletonsSimPage.preview)
}

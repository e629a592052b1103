/*
 * Renders a Compose screen for the Wi-Fi country setting from values and callbacks supplied by the
 * caller. Apart from the scroll position, it holds no state of its own. A status row reflects the
 * load state and whether a change is being applied, a radio list marks the code matching the
 * loaded one, and a switch shows the apply-on-boot flag. User choices leave only through
 * onCodeChange and onApplyOnBootChange, so the screen changes only when the caller passes new
 * arguments.
 */
package io.github.jaltetro.pixelnr.ui.wifi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.github.jaltetro.pixelnr.R
import io.github.jaltetro.pixelnr.WifiCountryCode
import io.github.jaltetro.pixelnr.ui.home.SettingsHeader
import io.github.jaltetro.pixelnr.ui.theme.Pixel5GTheme

// Wi-Fi country screen: shows the current code, lets the user pick a new one and choose
// whether the saved code is applied on boot.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WifiCountryScreen(
    state: WifiCountryState,
    applying: Boolean,
    savedCode: WifiCountryCode?,
    applyOnBoot: Boolean,
    onCodeChange: (WifiCountryCode) -> Unit,
    onApplyOnBootChange: (Boolean) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The inner padding from the Scaffold is applied to the content column so nothing sits under
    // the top bar, whose navigation button calls onBack.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = ComposableSingletonsWifiCountryScreen.titleText,
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletonsWifiCountryScreen.backIcon) },
            )
        },
    ) { innerPadding ->
        val loadedCode = (state as? WifiCountryState.Loaded)?.code
        // The column scrolls because the full list of codes can be taller than the screen, and
        // rememberScrollState keeps the offset across recompositions.
        Column(
            modifier =
                Modifier
                    .padding(innerPadding)
                    .verticalScroll(rememberScrollState()),
        ) {
            ListItem(
                headlineContent = ComposableSingletonsWifiCountryScreen.currentCodeText,
                supportingContent = {
                    when (state) {
                        // Loading reuses the nrModeLoading text, a Loaded state with a null code
                        // shows wifiCountryUnknown, and a Failed state shows its reason or the
                        // generic error in the error colour.
                        WifiCountryState.Loading ->
                            Text(stringResource(R.string.nrModeLoading))
                        is WifiCountryState.Loaded ->
                            Text(state.code ?: stringResource(R.string.wifiCountryUnknown))
                        is WifiCountryState.Failed ->
                            Text(
                                state.reason ?: stringResource(R.string.nrModeError),
                                color = MaterialTheme.colorScheme.error,
                            )
                    }
                },
                leadingContent = ComposableSingletonsWifiCountryScreen.countryIcon,
                trailingContent =
                    if (state == WifiCountryState.Loading || applying) {
                        ComposableSingletonsWifiCountryScreen.progressIndicator
                    } else {
                        // The spinner shows while loading or while a change is applied, for
                        // example Loaded with applying true still spins, and null leaves the
                        // trailing slot empty.
                        null
                    },
            )
            SettingsHeader(stringResource(R.string.wifiCountryCode))
            // selectableGroup marks the radio rows as one single-choice set for accessibility
            // services.
            Column(Modifier.selectableGroup()) {
                // Selection compares the enum name with the loaded code string, case-sensitively,
                // so a null code or one matching no entry leaves every row unselected.
                WifiCountryCode.entries.forEach { code ->
                    val selected = code.name == loadedCode
                    // The whole row handles clicks and the RadioButton has a null onClick, so a
                    // tap is handled once. Rows are disabled while loading or applying but stay
                    // enabled after a failure, and tapping the already selected row still calls
                    // onCodeChange.
                    ListItem(
                        headlineContent = { Text(code.name) },
                        modifier =
                            Modifier.selectable(
                                selected = selected,
                                onClick = { onCodeChange(code) },
                                role = Role.RadioButton,
                                enabled = !applying && state != WifiCountryState.Loading,
                            ),
                        supportingContent = { Text(stringResource(code.title)) },
                        leadingContent = { RadioButton(selected = selected, onClick = null) },
                    )
                }
            }
            // This section depends on savedCode rather than the loaded code, and the Switch has a
            // null onCheckedChange, so only the row's toggleable modifier reports changes.
            SettingsHeader(stringResource(R.string.wifiCountryBoot))
            // Apply-on-boot toggle; only enabled once a code has been saved.
            ListItem(
                headlineContent = ComposableSingletonsWifiCountryScreen.applyOnBootText,
                modifier =
                    Modifier.toggleable(
                        value = applyOnBoot,
                        onValueChange = onApplyOnBootChange,
                        enabled = savedCode != null,
                        role = Role.Switch,
                    ),
                supportingContent = { Text( if (savedCode == null) stringResource(R.string.wifiCountryApplyOnBootEmpty) else stringResource(R.string.wifiCountryApplyOnBootSummary, savedCode.name))
                },
                leadingContent = ComposableSingletonsWifiCountryScreen.applyOnBootIcon,
                trailingContent = { Switch(checked = applyOnBoot, onCheckedChange = null, enabled = savedCode != null) },
            )
        }
    }
}

/**
 * Used only as a design-time preview in tooling, and it is never called from the screen itself.
 */
@Preview(showBackground = true)
@Composable
private fun WifiCountryScreenPreview() {
    Pixel5GTheme(content = ComposableSingletonsWifiCountryScreen.preview)
}

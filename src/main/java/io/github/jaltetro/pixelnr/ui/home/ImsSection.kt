/*
 * Renders the calling settings section: a header, an error-coloured notice when moduleActive is
 * true, then a body picked by the ImsState variant. Loading shows a spinner row, Failed shows one
 * error row, and Loaded shows one switch row for each ImsOption entry. The composable keeps no
 * state of its own. Switch positions come only from the state passed in, so a switch moves only
 * when the caller supplies a new state after onChange fires.
 */
package io.github.jaltetro.pixelnr.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import io.github.jaltetro.pixelnr.ImsOption
import io.github.jaltetro.pixelnr.R
import io.github.jaltetro.pixelnr.ui.theme.Pixel5GTheme

@Composable
fun ImsSection(
    state: ImsState,
    moduleActive: Boolean,
    onChange: (option: ImsOption, enable: Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        SettingsHeader(text = stringResource(R.string.settingsCalling))
        // The notice is shown above the state-specific rows, not instead of them.
        if (moduleActive) {
            ListItem(
                headlineContent = imsModuleWarningText,
                leadingContent = {
                    Icon(
                        imageVector = Icons.Default.Info,
                        contentDescription = null,
                    )
                },
                colors = ListItemDefaults.colors(
                    headlineColor = MaterialTheme.colorScheme.error,
                    leadingIconColor = MaterialTheme.colorScheme.error,
                ),
            )
        }
        when (state) {
            ImsState.Loading -> {
                ListItem(
                    headlineContent = nrModeLoadingText,
                    trailingContent = {
                        Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                            // The 24 dp box fixes the size of the trailing slot and centres the
                            // thin spinner inside it.
                            CircularProgressIndicator(strokeWidth = 2.dp)
                        }
                    },
                )
            }

            is ImsState.Failed -> {
                // A null reason falls back to the generic nrModeError string.
                ListItem(
                    headlineContent = {
                        Text(
                            text = state.reason ?: stringResource(R.string.nrModeError),
                            color = MaterialTheme.colorScheme.error,
                        )
                    },
                )
            }

            is ImsState.Loaded -> {
                // Options missing from the map use androidDefault, so a partial map still renders
                // every switch.
                ImsOption.entries.forEach { option ->
                    val raw = state.values[option] ?: option.androidDefault
                    // Inverted options show the switch opposite to the stored value
                    val checked = raw != option.inverted
                    // onChange receives the value to store, not the switch position. For an
                    // inverted option, turning the switch on (it = true) sends false, which
                    // reverses checked = raw != inverted. The Switch has a null callback, so only
                    // the row's toggleable handles taps and the whole row is the touch target.
                    ListItem(
                        headlineContent = { Text(text = stringResource(option.title)) },
                        modifier = Modifier.toggleable(
                            value = checked,
                            role = Role.Switch,
                            onValueChange = { onChange(option, it != option.inverted) },
                        ),
                        leadingContent = {
                            Icon(imageVector = option.icon, contentDescription = null)
                        },
                        trailingContent = {
                            Switch(checked = checked, onCheckedChange = null)
                        },
                    )
                }
            }
        }
    }
}

@PreviewLightDark
@Composable
private fun ImsSectionPreview() {
    Pixel5GTheme {
        Column {
            ImsSection(state = ImsState.Loading, moduleActive = true, onChange = { _, _ -> })
            ImsSection(state = ImsState.Loading, moduleActive = false, onChange = { _, _ -> })
            // Only VOLTE is given, so the other rows show their androidDefault values.
            ImsSection(
                state = ImsState.Loaded(mapOf(ImsOption.VOLTE to true)),
                moduleActive = true,
                onChange = { _, _ -> },
            )
            ImsSection(state = ImsState.Failed("Wi-Fi is off"), moduleActive = true, onChange = { _, _ -> })
        }
    }
}

/*
 * Lets the user pick one NR mode from a radio list. OK hands the choice to onChangeMode; Cancel
 * and an outside tap call onDismiss. The choice starts at the current mode, if one is known.
 */
package io.github.jaltetro.pixelnr.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import io.github.jaltetro.pixelnr.NrMode

/**
 * selected may be null while the mode is still unknown. Then no radio is checked and OK stays
 * disabled until a row is tapped. OK only calls onChangeMode, so the caller must remove the dialog
 * itself.
 */
@Composable
fun NrModeDialog(
    selected: NrMode?,
    onChangeMode: (NrMode) -> Unit,
    onDismiss: () -> Unit,
) {
    // rememberSaveable keeps the choice across recreation. selected is read only once, so a later
    // change to it does not reset a choice the user has already made.
    var choice by rememberSaveable { mutableStateOf(selected) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = nrModeTitleText,
        text = {
            Column(Modifier.selectableGroup()) {
                // Rows follow the declaration order of NrMode: LTE, NSA, SA, Auto. The RadioButton
                // has no onClick of its own, so a tap anywhere on the row goes through selectable.
                NrMode.entries.forEach { mode ->
                    ListItem(
                        headlineContent = { Text(mode.label) },
                        leadingContent = { RadioButton(selected = mode == choice, onClick = null) },
                        modifier = Modifier.selectable(
                            selected = mode == choice,
                            role = Role.RadioButton,
                            onClick = { choice = mode },
                        ),
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { choice?.let(onChangeMode) },
                enabled = choice != null,
                content = nrModeOkText,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = nrModeCancelText) },
    )
}

/*
 * A preview drawn with the system bars, for screens laid out edge to edge.
 */
package io.github.jaltetro.pixelnr.ui.setup

import androidx.compose.ui.tooling.preview.Preview

@Preview(showSystemUi = true)
annotation class EdgePreview

/*
 * One setup page: the permission's icon, title and description, whether it is granted, and how
 * to ask for it.
 */
package io.github.jaltetro.pixelnr.ui.setup

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

data class SetupSlide(
    val icon: ImageVector,
    @StringRes val title: Int,
    @StringRes val description: Int,
    val granted: Boolean,
    val onRequestPermission: () -> Unit,
)

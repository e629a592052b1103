/*
 * Extension properties that give each ImsOption a Material icon and flag HIDE_LTE_PLUS as the only
 * inverted option. The home screen can read these to draw each option without keeping its own
 * lookup table.
 */
package io.github.jaltetro.pixelnr.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LteMobiledata
import androidx.compose.material.icons.filled.LtePlusMobiledata
import androidx.compose.material.icons.filled.PhoneInTalk
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.SettingsPhone
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.WifiCalling3
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material.icons.filled._4gMobiledata
import androidx.compose.material.icons.filled._4gPlusMobiledata
import androidx.compose.material.icons.filled._5g
import androidx.compose.ui.graphics.vector.ImageVector

import io.github.jaltetro.pixelnr.ImsOption
import io.github.jaltetro.pixelnr.ImsOption.*

val ImsOption.inverted: Boolean get() = this == HIDE_LTE_PLUS

/**
 * The when has no else branch, so it must name every ImsOption value, and a new constant will not
 * compile until it is given an icon here.
 */
val ImsOption.icon: ImageVector
    get() = when (this) {
        VOLTE -> Icons.Default.PhoneInTalk
        VT -> Icons.Default.Videocam
        WFC -> Icons.Default.WifiCalling3
        WFC_WIFI_ONLY -> Icons.Default.Wifi
        EDITABLE_ENHANCED_4G -> Icons.Default._4gMobiledata
        ENHANCED_4G_DEFAULT -> Icons.Default._4gPlusMobiledata
        EDITABLE_WFC_MODE -> Icons.Default.SettingsPhone
        EDITABLE_WFC_ROAMING -> Icons.Default.Public
        HIDE_LTE_PLUS -> Icons.Default.LtePlusMobiledata
        SHOW_4G -> Icons.Default.LteMobiledata
        VONR -> Icons.Default._5g
        VONR_VISIBLE -> Icons.Default.Visibility
    }

/*
 * Wraps composable content in a Material 3 theme whose colors come from the device's dynamic
 * palette, in its dark or light variant according to the system dark-mode setting.
 */
package io.github.jaltetro.pixelnr.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun Pixel5GTheme(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // Both branches build the scheme from the current context, so the palette follows the device
    // rather than fixed colors.
    val colorScheme = if (isSystemInDarkTheme()) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)

    MaterialTheme(
        colorScheme = colorScheme,
    ) {
        content()
    }
}

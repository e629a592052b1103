/*
 * Draws one setup slide, centred: its icon, title, description and a grant button that is
 * disabled once the permission is granted. SetupSlideIndicator draws one dot per page, the
 * current one in the primary colour.
 */
package io.github.jaltetro.pixelnr.ui.setup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Holds no state of its own; the caller passes a new slide when granted changes, which enables or
 * disables the button.
 */
@Composable
fun SetupSlidePage(slide: SetupSlide, modifier: Modifier = Modifier) {
    // Keeps 16 dp between children and centres the group vertically inside the full size, after 32
    // dp of padding.
    Column(
        modifier = modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Decorative only; the title below carries the meaning.
        Icon(slide.icon, contentDescription = null, modifier = Modifier.size(64.dp))
        Text(stringResource(slide.title), style = MaterialTheme.typography.headlineSmall)
        // Centred because a long description wraps onto several lines.
        Text(stringResource(slide.description), textAlign = TextAlign.Center)
        Button(
            onClick = slide.onRequestPermission,
            enabled = !slide.granted,
            content = ComposableSingletonsSetupSlidePage.grantAccessButtonText,
        )
    }
}

/**
 * currentPage counts from zero. With currentPage 1 and totalPages 3 the dots are outline, primary,
 * outline. A page outside 0 until totalPages highlights no dot, and totalPages of zero or less
 * draws none.
 */
@Composable
fun SetupSlideIndicator(currentPage: Int, totalPages: Int, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        repeat(totalPages) { page ->
            val color = if (page == currentPage) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.outlineVariant
            Box(Modifier.size(8.dp).background(color, CircleShape))
        }
    }
}

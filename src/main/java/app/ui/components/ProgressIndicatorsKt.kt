package app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme

/**
 * Loading indicator component with theme colors
 *
 * @param modifier Modifier for the indicator
 */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    // With no progress value this spins indefinitely. The size is appended after the caller's
    // modifier, so any size the caller already set comes first in the chain and wins over 48dp.
    CircularProgressIndicator(
        modifier = modifier.size(48.dp),
        color = WishCraftTheme.colorLocal.current.primaryOrange,
    )
}

/**
 * Small loading indicator for inline use
 *
 * @param modifier Modifier for the indicator
 */
@Composable
fun SmallLoadingIndicator(modifier: Modifier = Modifier) {
    val colorScheme = WishCraftTheme.colorLocal.current
    // A transparent track leaves only the moving arc visible, and the 1.33dp stroke keeps it in
    // proportion at 16dp.
    CircularProgressIndicator(
        modifier = modifier.size(16.dp),
        color = colorScheme.primaryWhite,
        strokeWidth = 1.33.dp,
        trackColor = Color.Transparent,
    )
}

/*
 * Lays out one tappable row: a text label followed by a small right-pointing arrow, both centred
 * vertically.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme

/**
 * A clickable action row: its label and a trailing arrow, in the surrounding content colour,
 * inset 8 dp.
 */
@Composable
fun ToggleIconRow(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    // clickable comes before padding, so the 8 dp inset lies inside the touch area and taps on the
    // padding still call onClick.
    Row(
        modifier = modifier.clickable(onClick = onClick).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, style = WishCraftTheme.typography.labelLarge)
        // The arrow is decorative, hence no content description; AutoMirrored flips it in
        // right-to-left layouts.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, modifier = Modifier.size(16.dp))
    }
}

/*
 * Shows a bottom sheet whose visibility follows show and which forwards dismissal to onDismiss.
 * The sheet holds a two-column grid of aspect ratio choices built by ValueGridBuilder.
 */
package promptinput

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.sheet.ManagedVisibilityBottomSheet
import prompts.AspectRatio

@Composable
fun showValueSheet(
    show: Boolean,
    currentValue: AspectRatio,
    onSelectValue: (AspectRatio) -> Unit,
    onDismiss: () -> Unit
) {
    val sheetHorizontalPadding = 16.dp
    ManagedVisibilityBottomSheet(visible = show, onDismiss = onDismiss) {
        val contentModifier = Modifier
            .fillMaxSize()
            .padding(horizontal = sheetHorizontalPadding)
            .padding(top = 12.dp, bottom = 30.dp)
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = contentModifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = remember(currentValue, onSelectValue) { ValueGridBuilder(currentValue, onSelectValue) }
        )
    }
}

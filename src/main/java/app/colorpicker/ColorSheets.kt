/*
 * Builds a bottom sheet of color suggestions in a four-column grid, and the two kinds of cell
 * drawn in it. showSuggestionSheet asks the grid for one item more than the suggestion list holds,
 * leaving one index for the custom-color entry. ColorGridContent and ColorItemClickHandler receive
 * the same list and the same custom-color callback, so drawing and click handling see the same
 * items. drawCustomColorButton and drawColorSwatch each fill a square cell clipped to a circle.
 */
package app.colorpicker

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Colorize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding.ui.LazyVerticalGridItems
import app.ui.components.TonalVectorIconButton
import app.ui.sheet.ManagedVisibilityBottomSheet
import net.solbeno.glaad.R

@Composable
fun showSuggestionSheet(
    isVisible: Boolean,
    suggestions: List<ColorSuggestionItem>,
    onDismiss: () -> Unit,
    onClickSuggestion: (Color) -> Unit,
    onRequestCustomColor: () -> Unit
) {
    // Showing the sheet follows isVisible. A dismissal is only reported through onDismiss; nothing
    // here changes state.
    ManagedVisibilityBottomSheet(
        visible = isVisible,
        onDismiss = onDismiss
    ) {
        // With an empty list the count is 1, so only the custom-color entry shows. With 7
        // suggestions there are 8 cells, two full rows of four. For each index, ColorGridContent
        // builds a cell composable that is then invoked at once with the grid's item scope.
        LazyVerticalGridItems(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .padding(top = 8.dp, bottom = 32.dp),
            cells = GridCells.Fixed(4),
            count = suggestions.size + 1, // +1 for button
            item = { index -> ColorGridContent(
                items = suggestions,
                placeholder = onRequestCustomColor
            )(this, index) },
            onItemClick = ColorItemClickHandler(
                items = suggestions,
                onColorSelected = onClickSuggestion,
                onPlaceholderClick = onRequestCustomColor
            )
        )
    }
}

/**
 * Lays a circular transparency-pattern image under a centered eyedropper button. The BoxScope
 * receiver is what provides the align modifier used for the button.
 */
@Composable
fun BoxScope.drawCustomColorButton(onClick: () -> Unit) {
    val modifier = Modifier
        .aspectRatio(1f) // square, as wide as the cell: a lazy grid cell has no height of its own
        .clip(CircleShape)
    Image(
        painter = painterResource(R.drawable.bg_transparency),
        contentDescription = stringResource(R.string.content_description_custom_color),
        modifier = modifier
    )
    // enabled is fixed to true, so the button responds whenever the cell is shown.
    TonalVectorIconButton(
        modifier = Modifier.align(Alignment.Center),
        icon = Icons.Filled.Colorize,
        contentDescription = stringResource(R.string.content_description_custom_color),
        onClick = onClick,
        enabled = true
    )
}

/**
 * Draws one suggestion as a filled circle with a 1dp outline in the item's borderColor.
 */
@Composable
fun drawColorSwatch(swatch: ColorSuggestionItem) {
    // clip comes before background, so the rectangular fill is cut to the circle. The border then
    // draws its own circular outline on top.
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .clip(CircleShape)
            .background(color = swatch.value, shape = RectangleShape)
            .border(
                width = 1.dp,
                color = swatch.borderColor,
                shape = CircleShape
            )
    )
}

/*
 * Renders a three-column style picker grid with a leading "No style" cell, plus an optional sticky
 * header and a selected-count line above the cells. Cell indices, selection state and clicks all
 * go through StyleSelectorState. Each cell draws a thumbnail and, when selected with an order
 * index, a badge numbered from 1.
 */
package style.picker.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding.ui.LazyVerticalGridItems
import app.theme.WishCraftTheme
import app.ui.components.BadgeComponents.SmallCountBadge
import app.ui.compose.AnimatedHeightState
import app.ui.compose.StickyHeader
import image.generation.model.ImageStyle2
import net.solbeno.glaad.R

@Composable
fun StylePickerGrid(
    modifier: Modifier = Modifier,
    stateHolder: StyleSelectorState,
    values: PaddingValues = PaddingValues(bottom = 8.dp),
    content: AnimatedHeightState? = null,
) {
    // Grid cell indices are offset by one from stateHolder.items. Cell 0 gets a null style, shown
    // as the "No style" tile, and cell n>0 gets items[n-1]. For example, with 5 styles the count
    // is 6 and cell 3 shows items[2]. getSelectionState and onPickStyle receive the raw cell
    // index, not the style index. isFullWidth reports true for StyleSelected cells.
    LazyVerticalGridItems(
        modifier = modifier,
        cells = GridCells.Fixed(3),
        count = stateHolder.items.itemCount + 1, // Extra slot for "No style" option
        shape = RoundedCornerShape(16.dp),
        isFullWidth = {
            stateHolder.getSelectionState(it) is StyleSelectorState.SelectionState.StyleSelected
        },
        header = {
            if (content != null) {
                // Header rows span all three columns, and the sticky header is added only when an
                // AnimatedHeightState is supplied.
                item(span = { GridItemSpan(3) }) {
                    StickyHeader(connection = content)
                }
            }
            item(span = { GridItemSpan(3) }) {
                SelectedStylesCount(stateHolder)
            }
        },
        item = {
            StyleGridCell(style = it.takeIf { it > 0 }?.minus(1)?.let(stateHolder.items::get), selection = stateHolder.getSelectionState(it))
        },
        onItemClick = { cell ->
            stateHolder.onPickStyle(cell)
        },
        values = values
    )
}

/**
 * Shows the number of selected styles against maxSelection through the selected_styles_count
 * string resource.
 */
@Composable
internal fun SelectedStylesCount(
    stateHolder: StyleSelectorState
) {
    Text(
        text = stringResource(
            R.string.selected_styles_count,
            stateHolder.getSelectedStyles().size,
            stateHolder.maxSelection
        ),
        color = WishCraftTheme.colors.primaryWhite,
        style = WishCraftTheme.typography.titleMedium,
        modifier = Modifier.padding(bottom = 4.dp)
    )
}

@Composable
private fun BoxScope.StyleGridCell(
    style: ImageStyle2?,
    selection: StyleSelectorState.SelectionState?,
) {
    StyleThumbnail(style = style)
    // The badge needs both a StyleSelected state and a non-null index. The index is 0-based, so
    // the first picked style shows 1.
    if (selection is StyleSelectorState.SelectionState.StyleSelected) {
        if (selection.index != null) {
            SmallCountBadge(
                selection.index + 1,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
            )
        }
    }
}

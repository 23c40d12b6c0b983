/*
 * Lays out a vertical lazy grid whose counted items each sit in a box with a shadow, a clip to the
 * shape, an optional highlight border and an optional click handler. Header and footer lambdas add
 * their own entries before and after the counted items. The item lambda gets the index to render.
 * The defaults give two fixed columns with 8 dp gaps.
 */
package app.onboarding.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme

/**
 * isFullWidth only decides whether the stroke border is drawn and does not change the span, so an
 * item with a true result still fills one cell.
 */
@Composable
internal fun LazyVerticalGridItems(
    modifier: Modifier = Modifier,
    cells: GridCells = GridCells.Fixed(2),
    state: LazyGridState = rememberLazyGridState(),
    values: PaddingValues = PaddingValues(0.dp),
    count: Int,
    elevation: Float = 1f,
    shape: Shape = RoundedCornerShape(21.dp),
    contentDescription: String? = null,
    stroke: BorderStroke = BorderStroke(4.dp, WishCraftTheme.colors.primaryOrange),
    isFullWidth: (Int) -> Boolean = { false },
    header: LazyGridScope.() -> Unit = {},
    item: @Composable BoxScope.(Int) -> Unit,
    footer: LazyGridScope.() -> Unit = {},
    onItemClick: ((Int) -> Unit)? = null
) {
    LazyVerticalGrid(
        columns = cells,
        modifier = modifier,
        state = state,
        contentPadding = values,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        header()

        // Indexes run from 0 to count - 1, and a count of 0 leaves only the header and footer
        // entries.
        items(count = count) { i ->
            Box(
                Modifier
                    .shadow(elevation.dp, shape)
                    .clip(shape)
                    .then(if (isFullWidth(i)) Modifier.border(stroke, shape) else Modifier)
                    .then(if (onItemClick != null) Modifier.clickable { onItemClick(i) } else Modifier)
                    .semantics {
                        // Every item gets the same description, so it does not tell indexes apart.
                        // With null, no description is set.
                        if (contentDescription != null) this.contentDescription = contentDescription
                    }
            ) {
                item(i)
            }
        }

        footer()
    }
}

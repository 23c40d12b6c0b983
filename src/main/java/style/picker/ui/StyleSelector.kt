/*
 * Creates a StyleSelectorState on the first composition and keeps it across recompositions,
 * allowing at most two selected styles.
 */
package style.picker.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import image.generation.model.ImageStyle2

@Composable
fun rememberStyleSelector(
    availableStyles: LazyPagingItems<ImageStyle2>,
    initialSelectedStyles: List<ImageStyle2>,
    saveSelectedStyles: (List<ImageStyle2>) -> Unit,
): StyleSelectorState = remember {
    // remember has no keys, so later argument values are ignored and the first ones stay in the
    // state.
    StyleSelectorState(
        items = availableStyles,
        initialSelectedStyles = initialSelectedStyles,
        saveSelectedStyles = saveSelectedStyles,
        maxSelection = 2,
    )
}

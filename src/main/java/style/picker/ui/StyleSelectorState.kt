package style.picker.ui

import androidx.compose.runtime.mutableStateOf
import androidx.paging.compose.LazyPagingItems
import image.generation.model.ImageStyle2
import kotlin.math.min

class StyleSelectorState(
    val items: LazyPagingItems<ImageStyle2>,
    initialSelectedStyles: List<ImageStyle2>,
    private val saveSelectedStyles: (List<ImageStyle2>) -> Unit,
    val maxSelection: Int,
) {

    /**
     * Caps the initial selection at maxSelection, keeping the earliest entries; for example, three
     * initial styles with a max of 2 keep the first two.
     */
    private val selectedStyles = mutableStateOf(
        initialSelectedStyles.subList(0, min(initialSelectedStyles.size, maxSelection)),
    )

    fun getSelectedStyles(): List<ImageStyle2> = selectedStyles.value

    fun updateSelection(styles: List<ImageStyle2>) {
        selectedStyles.value = styles

        saveSelectedStyles(getSelectedStyles())
    }

    /**
     * A click on grid cell [index]: cell 0 ("No style") clears the selection; any other cell
     * removes its style when selected, else adds it while fewer than maxSelection are selected.
     */
    fun onPickStyle(index: Int) {
        val style = if (index == 0) null else items[index - 1]
        val selected = getSelectedStyles()
        when {
            style == null -> updateSelection(emptyList())
            selected.any(StyleNameMatcher(style.id)) -> updateSelection(selected.filterNot(StyleNameMatcher(style.id)))
            selected.size < maxSelection -> updateSelection(selected + style)
        }
    }

    // Index 0 is not backed by a paged style; the rest are offset by one
    fun getSelectionState(index: Int): SelectionState {
        // A null paged item is treated like index 0.
        val style = if (index == 0) null else items[index - 1]

        // StyleSelected carries the style's position in the selection list; with selection [a, b],
        // style b gives StyleSelected(1).
        return style
            ?.id
            ?.let { styleName ->
                getSelectedStyles()
                    .indexOfFirst(StyleNameMatcher(styleName))
                    .takeIf { it >= 0 }
                    ?.let { SelectionState.StyleSelected(it) }
                    ?: SelectionState.StyleUnselected
            }
            ?: if (getSelectedStyles().isEmpty()) SelectionState.StyleSelected(null) else SelectionState.StyleUnselected
    }

    sealed interface SelectionState {
        /**
         * A null index marks the entry at 0, which counts as selected only while nothing else is.
         */
        data class StyleSelected(val index: Int?): SelectionState

        data object StyleUnselected : SelectionState

    }

}

/*
 * Builds a style editor from eleven fixed sample styles, preselects two of them and shows the
 * discard dialog for that editor. The array is wrapped as paging items. An editing state that
 * starts with empty available and selected lists is remembered across recompositions. Both are
 * handed to rememberStyleEditorState together with callbacks that ignore their input. Two entries
 * are then read back by index, set as the selected styles and passed to DiscardDialog.
 */
package app.navbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import app.image.styles.ImageStylesEditingState
import app.sketchbook.rememberStyleEditorState
import app.ui.compose.rememberPagingItems
import image.generation.model.ImageStyle2

@Composable
internal fun StylePickerContent() {
    // Every sample has an empty preview image string and differs only by id and name.
    val styles = arrayOf(
        ImageStyle2(
            id = "enhance",
            name = "Enhance",
            previewImage = ""
        ),
        ImageStyle2(
            id = "three-d",
            name = "3D",
            previewImage = ""
        ),
        ImageStyle2(
            id = "analog-film",
            name = "Analog Film",
            previewImage = ""
        ),
        ImageStyle2(
            id = "anime",
            name = "Anime",
            previewImage = ""
        ),
        ImageStyle2(
            id = "cinematic",
            name = "Cinematic",
            previewImage = ""
        ),
        ImageStyle2(
            id = "comic-book",
            name = "Comic Book",
            previewImage = ""
        ),
        ImageStyle2(
            id = "clay",
            name = "Clay",
            previewImage = ""
        ),
        ImageStyle2(
            id = "digit-art",
            name = "Digital Art",
            previewImage = ""
        ),
        ImageStyle2(
            id = "fantasy",
            name = "Fantasy",
            previewImage = ""
        ),
        ImageStyle2(
            id = "isometric",
            name = "Isometric",
            previewImage = ""
        ),
        ImageStyle2(
            id = "line",
            name = "Line Art",
            previewImage = ""
        )
    )
    val fakePagingItems = styles.rememberPagingItems<ImageStyle2>()
    // remember keeps the same MutableState across recompositions, so the editor always receives
    // one state object instead of a new one each time.
    val stylePickerState = remember {
        mutableStateOf(
            ImageStylesEditingState(
                availableImageStyles = emptyList(),
                selectedImageStyles = emptyList()
            )
        )
    }
    val styleEditorState = rememberStyleEditorState(
        imageStyles = fakePagingItems,
        stylePickerState = stylePickerState,
        onStyleSelected = ItemClickIgnore,
        onStylesSelected = ListChangeIgnore
    )
    // Counting from zero in the array, index 6 is the "clay" entry and index 1 is "three-d". If
    // either lookup returns null, an IllegalArgumentException is thrown before any selection is
    // made.
    val initialStyle =
        fakePagingItems[6] ?: throw IllegalArgumentException("Required value was null.") // Clay
    val secondaryStyle =
        fakePagingItems[1] ?: throw IllegalArgumentException("Required value was null.") // 3D
    // The selection is set in the same composition, before the editor state is passed to the
    // dialog, in the order Clay and then 3D.
    styleEditorState.updateSelectedStyles(listOf(initialStyle, secondaryStyle))
    DiscardDialog(
        stylePicker = styleEditorState,
    )
}

/*
 * Applies one font option when invoked, for example as a click handler. If the editing state
 * holder has a selected sticker, the family is written to it through InfoFontMapper. Otherwise the
 * pending style in selectedFontStyle gets the new family, and it is first built from the dragged
 * sticker when nothing is pending yet.
 */
package sticker.editor

import androidx.compose.ui.text.font.FontFamily
import app.stickers.state.InfoFontMapper
import app.stickers.state.StickersStateHolder
import editor.sticker.FontOption

internal class ApplyFontOptionAction(private val viewModel: StickersStateHolder, private val fontOption: FontOption) : Function0<Unit> {
    override fun invoke() {
        // A null typeface gives a null family, which every branch below passes on unchanged.
        val loadedFontFamily = fontOption.typeface?.let { FontFamily(it) }

        val btmDraggedSticker = viewModel.selectedFontStyle
        val dragged = btmDraggedSticker.value
        val editingStateHolder = viewModel.editingStateHolder
        if (editingStateHolder.hasSelectedSticker()) {
            editingStateHolder.updateSelectedSticker(
                InfoFontMapper(
                    family = loadedFontFamily
                )
            )

        } else {
            if (dragged != null) {
                btmDraggedSticker.value =
                    StickersStateHolder.FontStyledStickerInfo(
                        dragged.id,
                        dragged.textStyle.copy(
                            fontFamily = loadedFontFamily
                        )
                    )
            } else {
                // Nothing is pending yet, so the style is built from the sticker whose id is in
                // draggedStickerId. If no sticker has that id, selectedFontStyle becomes null.
                btmDraggedSticker.value =
                    viewModel.getStickerById(
                        stickerId = viewModel.draggedStickerId.longValue
                    )?.let {
                        StickersStateHolder.FontStyledStickerInfo(
                            id = it.id,
                            textStyle = it.info.textStyle.copy(
                                fontFamily = loadedFontFamily
                            )
                        )
                    }
            }
        }

    }
}

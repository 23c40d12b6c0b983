/*
 * Shows two menu items that change the pending z-order change before it is applied. The up item
 * raises its delta by one, and the down item lowers it by one. Each item is enabled by the
 * holder's canMoveStickerForward or canMoveStickerBackward flag. Each click replaces
 * pendingStickerZChange with a new ChangeStickerZ for the same sticker.
 */
package sticker.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.stickers.state.StickersStateHolder
import app.ui.demo.NavigationItem
import editor.sticker.StickerAction
import net.solbeno.glaad.R

class LayerOrderBottomSheetContent(
    private val editor: StickersStateHolder,
) {
    @Composable
    operator
    /**
     * This is an extension on ColumnScope, so it can only be called inside a Column's content.
     */
    fun ColumnScope.invoke() {
        val modifier = Modifier.padding(horizontal = 16.dp)
        NavigationItem(modifier, stringResource(
            R.string.layer_increment),
            icon = Icons.Filled.ArrowUpward,
            enabled = editor.canMoveStickerForward.value,
            onClick = {
                editor.pendingStickerZChange.value =
                    editor.pendingStickerZChange.value?.let {
                        // If no change is pending, let yields null and the value stays null. From
                        // delta 0, two clicks give 2.
                        StickerAction.ChangeStickerZ(
                            it.stickerId,
                            it.delta.inc()
                        )
                    }
            })
        NavigationItem(modifier, stringResource(
            R.string.layer_decrement),
            icon = Icons.Filled.ArrowDownward,
            enabled = editor.canMoveStickerBackward.value,
            onClick = {
                editor.pendingStickerZChange.value =
                    editor.pendingStickerZChange.value?.let {
                        // The delta can go below zero; for example, 0 becomes -1.
                        StickerAction.ChangeStickerZ(
                            it.stickerId,
                            it.delta.dec()
                        )
                    }
            })
    }
}

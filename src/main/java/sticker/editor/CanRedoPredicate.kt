/*
 * Tells whether there is an action to redo: 3 actions at index 2 gives true, and 2 actions at
 * index 2 gives false.
 */
package sticker.editor

import editor.sticker.StickerEditingHistory

internal class CanRedoPredicate(private val viewModel: StickerEditorViewModel) : Function1<StickerEditingHistory, Boolean> {
    override fun invoke(it: StickerEditingHistory): Boolean {
        return it.nextActionIndex < it.actions.size
    }
}

package sticker.editor

import editor.sticker.StickerEditingHistory

internal class CanUndoPredicate(private val viewModel: StickerEditorViewModel) : Function1<StickerEditingHistory, Boolean> {
    override fun invoke(it: StickerEditingHistory): Boolean {
        // Needs one applied action to revert; index 0 gives false.
        return it.nextActionIndex >= 1
    }
}

package sticker.editor

import editor.sticker.StickerEditingHistory

private class CanUndoPredicate(private val viewModel: StickersViewModel) : Function1<StickerEditingHistory, Boolean> {
    override fun invoke(it: StickerEditingHistory): Boolean {
        // Needs at least two applied actions, so the first recorded action is never undone; index
        // 1 gives false.
        return it.nextActionIndex >= 2
    }
}

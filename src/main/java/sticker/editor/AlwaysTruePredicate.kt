/*
 * History predicate used by performAction; it accepts every history, so the change always
 * proceeds.
 */
package sticker.editor

import editor.sticker.StickerEditingHistory

internal object AlwaysTruePredicate : (StickerEditingHistory) -> Boolean {
    override fun invoke(it: StickerEditingHistory) = true
}

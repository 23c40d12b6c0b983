/*
 * Checks the z-order rule of moveItemById on StickersByLayer, which treats the background list
 * followed by the foreground list as one stack, with the end of the foreground as the front. Each
 * result carries the new layers and whether the moved sticker can still go forward or backward.
 * The layer boundary itself counts as one step: moving back by one from the first foreground slot
 * moves the sticker into the background without changing its place in the combined order.
 */
package app.descriptor

import androidx.compose.ui.text.TextStyle
import app.descriptor.NotificationHelper.Companion.moveItemById
import app.sticker.StickerPosition
import app.sticker.TextStickerInfo
import editor.sticker.TextStickerEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import sticker.editor.StickersByLayer

/** The sticker z-order rule (image_stickers: bring forward / send backward). */
class MoveItemByIdTest {
    /**
     * Every sticker shares the same style and position and differs only by id and by its "s" plus
     * id text, so list equality below is decided by which entries sit where.
     */
    private fun sticker(id: Long) =
        TextStickerEntry(id, TextStickerInfo("s$id", TextStyle()), StickerPosition(0.5f, 0.5f, 0f, 1f))

    /**
     * The b prefix marks the one background sticker and f marks the foreground ones, matching how
     * the tests place them.
     */
    private val b1 = sticker(1)
    private val f2 = sticker(2)
    private val f3 = sticker(3)

    @Test
    fun movingForwardWithinTheForegroundKeepsBothLayers() {
        // Step +1 swaps f2 with f3, which makes f2 the last and so the frontmost entry, so it can
        // no longer move forward.
        val result = StickersByLayer(listOf(b1), listOf(f2, f3)).moveItemById(2, 1)

        assertEquals(listOf(b1), result.stickers.background)
        assertEquals(listOf(f3, f2), result.stickers.foreground)
        assertFalse(result.canMoveForward)
        assertTrue(result.canMoveBackward)
    }

    @Test
    fun movingBackPastTheSeparatorChangesTheLayer() {
        // The combined order b1, f2, f3 stays the same and only the boundary shifts, leaving f2 at
        // the end of the background and f3 alone in the foreground.
        val result = StickersByLayer(listOf(b1), listOf(f2, f3)).moveItemById(2, -1)

        assertEquals(listOf(b1, f2), result.stickers.background)
        assertEquals(listOf(f3), result.stickers.foreground)
        assertTrue(result.canMoveForward)
    }

    @Test
    fun withoutABackgroundOnlyTheForegroundIsReordered() {
        // With a null background there is no layer to cross into, so f3 moved back lands first in
        // the foreground and cannot go further back.
        val result = StickersByLayer(null, listOf(f2, f3)).moveItemById(3, -1)

        assertEquals(null, result.stickers.background)
        assertEquals(listOf(f3, f2), result.stickers.foreground)
        assertFalse(result.canMoveBackward)
    }
}

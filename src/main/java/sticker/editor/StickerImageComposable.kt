/*
 * Composable wrapper that shows one sticker image through StickerImage. It passes its
 * contentDescription value as the placeholder memory cache key and forwards the size callback.
 */
package sticker.editor

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntSize

internal class StickerImageComposable(
    private val imageUrl: String,
    private val contentDescription: String,
    private val onSizeResolved: (IntSize) -> Unit,
    private val modifier: Int,
    private val flags: Int,
) {
    @Composable
    operator fun invoke() {
        // Only the URL, placeholder key and size callback are forwarded.
        StickerImage(
            imageUrl = imageUrl,
            placeholderMemoryCacheKey = contentDescription,
            onSizeResolved = onSizeResolved,
        )
    }
}

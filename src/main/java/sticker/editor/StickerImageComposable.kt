package sticker.editor

import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.IntSize

internal class StickerImageComposable(
    private val imageUrl: String,
    private val contentDescription: String,
    private val onSizeResolved: (IntSize) -> Unit,
    private val modifier: Int,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Only the URL, description, size callback and composer are forwarded; the changed flags
        // are not passed on.
        StickerImage(
            imageUrl = imageUrl,
            contentDescription = contentDescription,
            onSizeResolved = onSizeResolved,
            composer = composer
        )
    }
}

/*
 * Size callback that accepts a resolved size and does nothing with it.
 */
package sticker.editor

import androidx.compose.ui.unit.IntSize

internal object NoOpSizeListener : Function1<IntSize, Unit> {
    override fun invoke(size: IntSize) {
        // no-op
    }
}

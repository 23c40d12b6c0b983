/*
 * Default factory for LocalPreviewHeight; it returns null, so StickyHeader falls back to the
 * measured header height.
 */
package app.ui.compose

import androidx.compose.ui.unit.Dp

internal object PreviewHeightDefault: () -> Dp? {
    override fun invoke(): Dp? = null
}

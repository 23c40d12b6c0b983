/*
 * Holds one layout's root position and size as an immutable value compared field by field, so
 * writing an equal LayoutInfo into a default mutableStateOf counts as no change and triggers no
 * recomposition.
 */
package welvivia

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

class LayoutInfo(
    val positionInRoot: Offset,
    val size: Size,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LayoutInfo) return false

        if (positionInRoot != other.positionInRoot) return false
        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        var result = positionInRoot.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String {
        return "LayoutInfo(positionInRoot=$positionInRoot, size=$size)"
    }
}

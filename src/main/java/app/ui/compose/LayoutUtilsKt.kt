/*
 * Small layout helpers. Two of them derive aspect ratios, one from a bitmap and one from a packed
 * width and height Long. Others give the offset that letterboxes content inside a size and a
 * remembered ContainerSizeState, and one walks from a Context up to its Activity.
 */
package app.ui.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/**
 * A zero height yields Infinity or NaN from float division instead of throwing.
 */
fun Bitmap.aspectRatio(): Float {
    return width.toFloat() / height.toFloat()
}

/**
 * Example: width 1920 and height 1080 packed this way give 1920 / 1080, about 1.78.
 */
fun getAspectRatio(size: Long): Float {
    // Width is packed in the high 32 bits, height in the low 32 bits.
    return (size shr 32).toInt().toFloat() / (size and 0xffffffffL).toInt()
}

// Offset that centers content of the given aspect ratio inside the given size.
fun fitCenterOffset(size: Size, aspectRatio: Float): Offset {
    val width = size.width
    val height = size.height
    return when {
        // Content wider than the box fills the width and splits the spare height. A 100 x 100 box
        // with ratio 2 gives a y offset of (100 - 50) * 0.5 = 25.
        aspectRatio > width / height -> Offset(0f, ((height - width / aspectRatio) * 0.5f))
        else -> Offset((width - height * aspectRatio) * 0.5f, 0f)
    }
}

@Composable
fun rememberContainerSize(): ContainerSizeState {
    // The same state object is kept across recompositions of the caller.
    return remember {
        ContainerSizeState()
    }
}

fun Context.findActivity(): Activity {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> this.baseContext.findActivity()
        else -> throw IllegalArgumentException("Cannot get activity from Context implementation of type ${this::class.java.name}")
    }
}

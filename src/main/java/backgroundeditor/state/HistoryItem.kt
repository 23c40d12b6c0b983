/*
 * Four forms an edit step's image can take: unsplit, foreground only, foreground over an image
 * background, or foreground over a color background.
 */
package backgroundeditor.state

import android.net.Uri
import androidx.annotation.ColorInt

sealed interface HistoryItem {
    data class Unsplit(val imageUri: Uri) : HistoryItem
    data class OnlyForeground(val foregroundImageUri: Uri) : HistoryItem
    data class WithImageBackground(
        val backgroundImageUri: Uri,
        val foregroundImageUri: Uri,
        val isBackgroundModified: Boolean,
    ) : HistoryItem
    data class WithColorBackground(
        @ColorInt val backgroundArgb: Int,
        val foregroundImageUri: Uri,
    ) : HistoryItem
}

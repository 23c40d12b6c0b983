/*
 * Uri accessors that spare callers from matching the four HistoryItem cases themselves.
 */
package backgroundeditor.state

import android.net.Uri

/**
 * For Unsplit, the whole image counts as the foreground.
 */
val HistoryItem.foregroundImageUri: Uri
    get() = when (this) {
        is HistoryItem.Unsplit -> imageUri
        is HistoryItem.OnlyForeground -> foregroundImageUri
        is HistoryItem.WithImageBackground -> foregroundImageUri
        is HistoryItem.WithColorBackground -> foregroundImageUri
    }

/**
 * Only WithImageBackground yields a Uri; color backgrounds give null.
 */
val HistoryItem.backgroundImageUriOrNull: Uri?
    get() = when (this) {
        is HistoryItem.WithImageBackground -> backgroundImageUri
        else -> null
    }

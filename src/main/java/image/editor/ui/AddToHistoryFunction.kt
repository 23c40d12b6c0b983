/*
 * Saves a bitmap as a full-quality PNG into a new temp file, then records that file's URI as a new
 * undo/redo history entry.
 */
package image.editor.ui

import android.graphics.Bitmap
import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem

internal class AddToHistoryFunction(private val state: ImageEditorState) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        // If no temp URI or output stream is available, nothing is written and history stays
        // unchanged.
        state.createTempFile()?.let { uri ->
            state.context.contentResolver.openOutputStream(uri)?.let { stream ->
                stream.use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                state.history.addItem(
                    ImageEditorHistoryItem(null, uri.toString())
                )
            }
        }
    }
}

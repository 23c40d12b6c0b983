/*
 * Returns the file that Coil's disk cache holds for a key, or null when there is no cache or
 * entry.
 */
package app.ui.compose

import android.content.Context
import coil.annotation.ExperimentalCoilApi
import coil.imageLoader
import java.io.File

@OptIn(ExperimentalCoilApi::class)
fun getCachedFile(context: Context, key: String): File? =
    context.imageLoader.diskCache?.openSnapshot(key)?.use { snapshot -> snapshot.data.toFile() }

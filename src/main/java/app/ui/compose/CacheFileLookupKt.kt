package app.ui.compose

import android.content.Context
import java.io.File

/**
 * Returns null if there is no cache or no entry; the snapshot is closed after use.
 */
fun getCachedFile(context: Context, key: String): File? =
    f.a_2.a(context).c()?.b(key)?.use { snapshot -> snapshot.h().toFile() }

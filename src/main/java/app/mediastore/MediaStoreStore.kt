package app.mediastore

import java.io.File

/**
 * Saves an image file to the device's shared pictures (MediaStoreHelper).
 */
interface MediaStoreStore {
    suspend fun saveImage(file: File, displayName: String)
}

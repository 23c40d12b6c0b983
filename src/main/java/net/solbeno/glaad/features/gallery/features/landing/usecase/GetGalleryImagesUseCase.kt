/*
 * Holds a gallery repository and defines the IOException wrapper used when gallery images cannot
 * be fetched.
 */
package net.solbeno.glaad.features.gallery.features.landing.usecase

import gallery.repository.GalleryRepository
import java.io.IOException

class GetGalleryImagesUseCase(val repository: GalleryRepository) {
    class GalleryImageNotFetchedException(cause: Throwable) : IOException("Failed to fetch gallery images", cause)
}

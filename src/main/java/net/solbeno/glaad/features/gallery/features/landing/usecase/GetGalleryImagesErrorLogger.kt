/*
 * Logs a non-null failure wrapped as a gallery-fetch exception, then rethrows the original
 * failure; null does nothing.
 */
package net.solbeno.glaad.features.gallery.features.landing.usecase

import logging.Logger2

object GetGalleryImagesErrorLogger {

    fun log(failure: Throwable?) {
        if (failure != null) {
            Logger2.instance.error(GetGalleryImagesUseCase.GalleryImageNotFetchedException(failure))
            throw failure
        }
    }
}

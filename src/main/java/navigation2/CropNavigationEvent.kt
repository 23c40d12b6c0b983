/*
 * Navigation events raised by the crop flow: show a generic error, or open an image from a gallery
 * details request.
 */
package navigation2

import gallery.details.GalleryDetails

internal sealed interface CropNavigationEvent {
    data object ShowGenericError : CropNavigationEvent
    data class NavigateToImage(
        val request: GalleryDetails.GalleryDetailsRequest,
    ) : CropNavigationEvent
}

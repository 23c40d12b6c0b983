package gallery.details

import ai.PromptImage2
import ui.common.RequestResponseViewModel

/**
 * Contract view model shared by the gallery routes: the landing screen stores the tapped image
 * here, and the details route reads it back.
 */
class GalleryDetails : RequestResponseViewModel<GalleryDetails.GalleryDetailsRequest, Unit>() {
    data class GalleryDetailsRequest(val image: PromptImage2, val ratio: Float)
}

typealias GalleryDetailsRequest = GalleryDetails.GalleryDetailsRequest

package image.generation.model

/**
 * A style the user can apply to a generation, with the image that previews it.
 */
data class ImageStyle2(
    val id: String,
    val name: String,
    val thumbnailImageUrl: String,
)

package ai

/**
 * A sealed class representing an item in a preview.
 * This can either be a [SessionSummary] of a session
 * or an [ImagePreviewItem] of an image.
 *
 * @property id The unique identifier of the item.
 * @property thumbnailUrl The URL of the thumbnail image.
 */
sealed class PreviewItem(open val id: String,
                         open val thumbnailUrl: String) {

	/**
	 * Represents an image preview item in a session.
	 */
	data class ImagePreviewItem(
		val image: PromptImage2
	) : PreviewItem(image.id, image.thumbnailUrl)

	/**
	 * A summary of a session, including its ID, thumbnail URL, and number of creations.
	 */
	data class SessionSummary(
		override val id: String,
		override val thumbnailUrl: String,
		val creationsCount: Int,
	) : PreviewItem(id, thumbnailUrl)
}

/*
 * Pairs an identifier with the URL of an image.
 */
package ai

data class ImagePreference2(
	val id: String,
	val imageUrl: String
)

package generation

import kotlinx.serialization.Serializable

/**
 * The kind of generation as the backend names it, in requests and in an image's input.
 */
@Serializable
enum class GenerationType {
    TEXT_TO_IMAGE,
    IMAGE_TO_IMAGE,
    INPAINTING,
    SAVED_IMAGE,
}

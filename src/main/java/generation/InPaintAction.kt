package generation

import kotlinx.serialization.Serializable

/**
 * The in-paint mode sent to the backend: fill the masked region from the prompt, or remove it.
 */
@Serializable
enum class InPaintAction {
    FILL,
    REMOVE,
}

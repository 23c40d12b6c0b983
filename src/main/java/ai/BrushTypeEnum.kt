package ai

/**
 * What an in-paint brush stroke asks for: add (repaint the region from the prompt) or remove.
 */
enum class BrushTypeEnum {
    ADD,
    REMOVE,
}

package image.generation.model

/**
 * The screen a generation was started from; section is its name in the logged events.
 */
enum class GenerationSource(val section: String) {
    CREATOR("creator"),
    SESSION("session"),
    CANVAS("canvas"),
}

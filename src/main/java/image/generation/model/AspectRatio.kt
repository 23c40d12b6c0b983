package image.generation.model

/**
 * The image ratios the backend generates; value is how it names them, width and height the
 * size requested for a text-to-image generation.
 */
enum class AspectRatio(val value: String, val width: Int, val height: Int) {
    SQUARE("1:1", 1024, 1024),
    PORTRAIT("9:16", 768, 1344),
    LANDSCAPE("16:9", 1344, 768),
    VERTICAL("3:4", 896, 1152),
    HORIZONTAL("4:3", 1152, 896),
}

typealias DomainAspectRatio = AspectRatio

/**
 * Width divided by height.
 */
fun AspectRatio.aspectRatioValue(): Float = width.toFloat() / height

object AspectRatios {
    val defaultRatio = AspectRatio.PORTRAIT

    fun aspectRatioValue(ratio: AspectRatio): Float = ratio.aspectRatioValue()

    /**
     * Reads a "width:height" value such as "9:16".
     */
    fun aspectRatioValue(value: String): Float =
        value.split(":").let { (width, height) -> width.toFloat() / height.toFloat() }
}

/*
 * Models crop shape choices: fixed width-to-height ratios with display labels, a free-form mode,
 * and an arbitrary numeric ratio.
 */
package crop2

sealed interface CropRatio {
    /**
     * ratio is width divided by height, so values below 1 are taller than wide, e.g. 9 / 16 =
     * 0.5625.
     */
    sealed class AspectRatio(
        val label: String,
        val ratio: Float,
    ) : CropRatio {
        data object Square : AspectRatio(label = "1:1", ratio = 1f)
        data object Portrait : AspectRatio(label = "9:16", ratio = 0.5625f)
        data object Landscape : AspectRatio(label = "16:9", ratio = 1.7777778f)
        data object BitVertical : AspectRatio(label = "3:4", ratio = 0.75f)
        data object BitHorizontal : AspectRatio(label = "4:3", ratio = 1.3333334f)
    }

    data object Flexible : CropRatio
    data class Custom(val value: Float) : CropRatio
}

/*
 * Holds a sticker's center as x and y ratios, together with its rotation and scale.
 */
package app.sticker

data class StickerPosition(
    val centerXRatio: Float,
    val centerYRatio: Float,
    val rotation: Float,
    val scale: Float
)

package app.image.styles

import image.generation.model.ImageStyle2 as ImageStyle

/**
 * State for editing image styles.
 */
data class ImageStylesEditingState(
    val initialStyleIds: List<String>? = null,
    val selectedStyles: List<ImageStyle> = emptyList()
)

package app.image.styles

import styles.ImageStyle

/**
 * State for editing image styles.
 */
data class ImageStylesEditingState(
    val initialStyleIds: List<String>? = null,
    val selectedStyles: List<ImageStyle> = emptyList()
)

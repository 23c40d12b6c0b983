/*
 * Holds a badge's container and content colors, with equality from the data class.
 */
package app.ui.components

import androidx.compose.ui.graphics.Color

data class BadgeColors(
	val containerColor: Color,
	val contentColor: Color
) {
	override fun toString(): String =
		"BadgeWithIconColors(containerColor=$containerColor, contentColor=$contentColor)"
}

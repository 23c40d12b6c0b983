/*
 * Style-selection callback that ignores the given editing state.
 */
package app.navbar

import app.image.styles.ImageStylesEditingState

internal val ItemClickIgnore: (ImageStylesEditingState) -> Unit = {
}

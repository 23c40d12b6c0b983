/*
 * Style-list callback that ignores the given list of styles.
 */
package app.navbar

import image.generation.model.ImageStyle2

internal val ListChangeIgnore: (List<ImageStyle2>) -> Unit = {
}

/*
 * A predicate that matches a style when its id equals the stored id exactly.
 */
package style.picker.ui

import image.generation.model.ImageStyle2

class StyleNameMatcher(
    private val id: String,
) : (ImageStyle2) -> Boolean {

    override fun invoke(style: ImageStyle2): Boolean {
        return style.id == id
    }

}

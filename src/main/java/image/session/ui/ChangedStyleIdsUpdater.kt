/*
 * Function object that overwrites the styles of a ChangedImageParameters with a fixed list and
 * copies every other field unchanged.
 */
package image.session.ui

import image.editor2.ChangedImageParameters
import image.generation.model.ImageStyle2

class ChangedStyleIdsUpdater(
    private val styleIds: List<ImageStyle2>,
) : (ChangedImageParameters) -> ChangedImageParameters {

    override fun invoke(changes: ChangedImageParameters) = changes.copy(styles = styleIds)
}

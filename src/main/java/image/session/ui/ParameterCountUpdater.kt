/*
 * Returns a copy of a parameter change with outputCount replaced by the fixed count.
 */
package image.session.ui

import image.editor2.ChangedImageParameters

class ParameterCountUpdater(
    private val count: Int
): (ChangedImageParameters) -> ChangedImageParameters {
    override fun invoke(changedParameters: ChangedImageParameters): ChangedImageParameters =
        changedParameters.copy(outputCount = count)
}

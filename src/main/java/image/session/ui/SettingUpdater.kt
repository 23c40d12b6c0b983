/*
 * Sets the ratio in the given changed parameters to the stored setting and copies every other
 * field unchanged.
 */
package image.session.ui

import image.editor2.ChangedImageParameters
import prompts.AspectRatio as GenerationSetting

internal class SettingUpdater(
    private val setting: GenerationSetting,
) : (ChangedImageParameters) -> ChangedImageParameters {

    override fun invoke(input: ChangedImageParameters): ChangedImageParameters =
        input.copy(ratio = setting)
}

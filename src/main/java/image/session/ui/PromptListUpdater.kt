/*
 * Replaces the prompt in the given changed parameters with the stored entries and copies every
 * other field unchanged.
 */
package image.session.ui

import image.editor2.ChangedImageParameters
import net.solbeno.glaad.ui.models.PromptEntry

internal class PromptListUpdater(
    private val entries: List<PromptEntry>,
) : (ChangedImageParameters) -> ChangedImageParameters {

    override fun invoke(input: ChangedImageParameters): ChangedImageParameters =
        input.copy(prompt = entries)
}

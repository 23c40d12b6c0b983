/*
 * Stores a chosen aspect ratio in the selected image's pending changes and closes the prompt
 * sheet; it does nothing when no image is selected.
 */
package image.session.ui

import prompts.AspectRatio as ImageRatio

fun ImageSessionStateHolder.onSelectRatio(ratio: ImageRatio) {
    val sessionId = imageSessionStore.selectedItem()?.id ?: return
    changesStateHolder.updateChange(sessionId, SettingUpdater(ratio))
    showPromptSheet.value = false
    onStyleSelected.invoke(ratio)
}

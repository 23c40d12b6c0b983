package image.session.ui

import prompts.AspectRatio as ImageRatio

fun ImageSessionStateHolder.onSelectRatio(ratio: ImageRatio) {
    // With no current image, the selection is dropped entirely: no change is stored, the sheet
    // stays open and no callback fires.
    val sessionId = imageSessionStore.currentImage()?.id ?: return
    changesState.updateChange(sessionId, ImageSettingsUpdater(aspectRatio = ratio))
    showPromptSheet = false
    onStyleSelected.invoke(ratio)
}

/*
 * Shows the image picker so a background image can be chosen.
 */
package app.background

internal class UploadBackgroundAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.imagePickerVisible.value = true
    }
}

/*
 * Looks up styles for the given names and sends them to the editor as the styles to use.
 */
package image.session.ui

import image.editor2.ImageEditorAction

internal class RequestStylesLambda(
    private val viewModel: ImageSessionViewModel,
    private val styleNames: List<String>,
) {
    suspend operator fun invoke() {
        val styles = viewModel.getStylesByIds(styleNames)
        viewModel.sessionEventChannel.emit(ImageEditorAction.UseStyles(styles))
    }
}

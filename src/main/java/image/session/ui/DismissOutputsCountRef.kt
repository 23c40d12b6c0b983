/*
 * Hides the download dialog by clearing its flag and changes nothing else.
 */
package image.session.ui

internal class DismissOutputsCountRef(
    private val stateHolder: ImageSessionStateHolder,
) : () -> Unit {
    override fun invoke() {
        stateHolder.showDownloadDialog.value = false
    }
}

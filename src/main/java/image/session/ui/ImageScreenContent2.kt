package image.session.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ImageScreenContent2(
    private val viewModel: ImageSessionStateHolder,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Uses the captured flags with bit 1 set and ignores the changed argument.
        DeleteImageDialog(viewModel, composer, updateChangedFlags(changedFlags or 1))
    }
}

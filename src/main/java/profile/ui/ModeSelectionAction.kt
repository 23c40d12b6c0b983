/*
 * No-argument callback that selects its stored previewing mode on the grid state.
 */
package profile.ui

import app.preview.PreviewGridState
import lorberia.PreviewingMode

class ModeSelectionAction(private val profileState: PreviewGridState, private val mode: PreviewingMode) : Function0<Unit>{
    override fun invoke() {
        profileState.onSelectPreviewingMode(mode)
    }
}

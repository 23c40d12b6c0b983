/*
 * Request and response types for a sticker request-response flow. The foreground image is
 * required, and the background image is optional in both.
 */
package features.stickers

import android.net.Uri
import ui.common.RequestResponseViewModel

class StickersUseCase :
    RequestResponseViewModel<StickersUseCase.StickersRequest, StickersUseCase.StickersResponse>() {
    data class StickersRequest(
        val sessionId: String,
        val backgroundImageUri: Uri?,
        val foregroundImageUri: Uri,
        val placeholderImageUrl: String,
    )

    data class StickersResponse(
        val backgroundImageUri: Uri?,
        val foregroundImageUri: Uri
    )
}

/*
 * Pairs a request carrying a session id, an image Uri and a placeholder URL with a response
 * carrying one image Uri.
 */
package inpaint

import android.net.Uri
import ui.common.RequestResponseViewModel

class InPaintUseCase :
	RequestResponseViewModel<InPaintUseCase.InPaintRequest, InPaintUseCase.InPaintResponse>() {
	
	data class InPaintRequest(
		val sessionId: String,
		val imageUri: Uri,
		val imagePlaceholderUrl: String,
	)
	
	data class InPaintResponse(val imageUri: Uri)
}

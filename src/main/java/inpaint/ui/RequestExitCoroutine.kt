/*
 * Ends the in-paint session: it logs an EDIT_INPAINT event with the session id, then emits an exit
 * effect carrying the current entry's image.
 */
package inpaint.ui

import inpaint.InPaintUseCase.InPaintResponse
import eventlog.log
import inpaint.history.InPaintHistoryEffect.ExitWithResponse
import analytics4.SessionIdSetter as InPaintSessionProperties
import net.solbeno.glaad.api.events.model.EventName

internal class RequestExitCoroutine(
  private val viewModel: InPaintViewModel
) {
  suspend fun run() {
    val logger = viewModel.logger
    // Throws if no request is stored. The event is logged before the history lookup, so it is
    // still recorded when no entry exists and nothing is emitted.
    val session = requireNotNull(viewModel.inPaintRequest.get())
    logger.eventLogger.log(EventName.EDIT_INPAINT, InPaintSessionProperties(session.sessionId))
    val item = viewModel.historyFlow.value.getOrNull(viewModel.historyIndexFlow.value) ?: return
    val request = InPaintResponse(imageUri = item.imageUri)
    viewModel.navigationEvents.emit(ExitWithResponse(request))
  }
}

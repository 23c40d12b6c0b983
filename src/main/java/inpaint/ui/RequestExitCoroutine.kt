package inpaint.ui

import inpaint.InPaintRequest
import inpaint.history.InPaintHistoryEffect.ExitWithResponse
import inpaint.logging.InPaintSessionProperties
import net.solbeno.glaad.api.events.model.EventName

private class RequestExitCoroutine(
  private val viewModel: InPaintViewModel
) {
  /**
   * The exit event is logged before history is read, so it is logged even when no entry exists.
   */
  suspend fun run() {
    val logger = viewModel.logger
    val session = requireNotNull(viewModel.lastWalletModel.get())
    logger.eventLogger.log(EventName.EDIT_INPAINT, InPaintSessionProperties(session.sessionId))
    val item = viewModel.promptsFlow.value.getOrNull(viewModel.historyIndexFlow.value) ?: return
    val request = InPaintRequest.ImageUri(uri = item.imageUri)
    viewModel.navigationEvents.emit(ExitWithResponse(request))
  }
}

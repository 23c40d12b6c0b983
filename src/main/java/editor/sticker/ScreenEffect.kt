/*
 * One-off screen events, either a generic error or an exit carrying a stickers response.
 */
package editor.sticker

import features.stickers.StickersUseCase.StickersResponse

sealed interface ScreenEffect {
  data object ShowGenericError : ScreenEffect

  data class ExitWithResponse(
    val response: StickersResponse,
  ) : ScreenEffect
}

/*
 * One-off drawing screen events: a submit response or a generic error.
 */
package app.drawing

import app.draw.SubmitDrawUseCase

sealed interface DrawUiEvent {

  data class ReturnResponse(val response: SubmitDrawUseCase.DrawResponse) : DrawUiEvent

  data object ShowGenericError : DrawUiEvent
}

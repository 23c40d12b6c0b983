/*
 * Keeps the feedback form's state and sends it. The UI writes the chosen type and text into
 * uiState through submitFeedbackType and submitFeedbackInput. onClickSend reads that state, logs a
 * SUBMIT_FEEDBACK event and runs SubmitUserFeedbackContinuation on the repository's IO dispatcher.
 * On success the form is reset, and on failure only the progress flag is cleared. Either way a
 * one-time FeedbackEvent goes out on events.
 */
package feedback.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.images.continuations.SubmitUserFeedbackContinuation
import app.images.continuations.SuggestionsRepository
import eventlog.EventSink
import model.FeedbackType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.log
import net.solbeno.glaad.api.events.model.EventName
import result.Outcome

class FeedbackViewModel(
  private val eventLogger: EventSink,
  private val profileRepository: SuggestionsRepository
) : ViewModel() {

  // Represents the data state to be propagated to the UI
  data class UiState(
    val feedbackType: FeedbackType? = null,
    val feedbackInput: String = "",
    val isShowingLoadingProgress: Boolean = false,
  )

  // Represents one time events the view model wants to propagate to the UI
  sealed interface FeedbackEvent {
    data object ShowSuccessMessage : FeedbackEvent
    data object ShowGenericError : FeedbackEvent
  }

  val uiState = MutableStateFlow(UiState())
  /**
   * With no replay or buffer, an event emitted while nothing is collecting is dropped.
   */
  val events = MutableSharedFlow<FeedbackEvent>()

  fun submitFeedbackType(type: FeedbackType) = uiState.update { it.copy(feedbackType = type) }

  fun submitFeedbackInput(text: String) = uiState.update { it.copy(feedbackInput = text) }

  fun onClickSend() {
    viewModelScope.launch {
      uiState.update { it.copy(isShowingLoadingProgress = true) }
      // Snapshot taken after the progress flag is set, so edits made during the send do not change
      // what is submitted.
      val fieldsUiState = uiState.value
      // Without a chosen type the progress flag only flickers on and off and nothing is logged or
      // sent; empty text is still allowed.
      val feedbackType = fieldsUiState.feedbackType ?: run {
        uiState.update { it.copy(isShowingLoadingProgress = false) }
        return@launch
      }

      eventLogger.log(EventName.SUBMIT_FEEDBACK) {
        text = fieldsUiState.feedbackInput
        reason = when (feedbackType) {
          FeedbackType.BUG -> "bug"
          FeedbackType.GENERAL -> "general"
          FeedbackType.SUGGESTION -> "suggestion"
        }
      }

      // Submits the feedback on the repository's IO dispatcher
      val result = withContext(profileRepository.dispatchers.ioDispatcher) {
        SubmitUserFeedbackContinuation(
          profileRepository.service,
          feedbackType,
          fieldsUiState.feedbackInput,
        )()
      }

      when (result) {
        is Outcome.Success<*> -> {
          // Replacing the state with defaults clears type, text and progress in one step.
          uiState.update { UiState() }
          events.emit(FeedbackEvent.ShowSuccessMessage)
        }
        is Outcome.Failure<*> -> {
          uiState.update { it.copy(isShowingLoadingProgress = false) }
          events.emit(FeedbackEvent.ShowGenericError)
        }
      }
    }
  }
}

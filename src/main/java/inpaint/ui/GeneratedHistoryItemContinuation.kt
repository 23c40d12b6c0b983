/*
 * Resumes InPaintViewModel.generatedHistoryItem after it suspends, passing this object back in so
 * the call continues from the fields saved here.
 */
package inpaint.ui

import ai.PromptImage2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of InPaintViewModel.generatedHistoryItem; keeps its state across suspension.
private class GeneratedHistoryItemContinuation(
  @JvmField
  val viewModel: InPaintViewModel,
  completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
  @JvmField
  var owner: InPaintViewModel? = null

  @JvmField
  var pendingRequest: InPaintViewModel.PendingRequest? = null

  @JvmField
  var image: PromptImage2? = null

  @JvmField
  var result: Any? = null

  @JvmField
  var label: Int = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // ORing in the top bit marks the label while keeping its lower bits, so the stored step
    // survives.
    label = label or Int.MIN_VALUE
    return viewModel.generatedHistoryItem(null, null, this)
  }
}

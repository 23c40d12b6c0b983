/*
 * Provides one shared callback object that accepts a PromptEntry and discards it.
 */
package inpaint.ui

import net.solbeno.glaad.ui.models.PromptEntry

/** No-op prompt-entry callback. */
internal object NoOpPromptEntryAction : (PromptEntry) -> Unit {
  override fun invoke(p1: PromptEntry) {}
}

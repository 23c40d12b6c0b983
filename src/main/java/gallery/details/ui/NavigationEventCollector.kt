/*
 * Turns each OpenPromptEditor event into a navigateToCreator call on the shared RemixScreenState,
 * passing the event's parameters.
 */
package gallery.details.ui

import kotlinx.coroutines.flow.FlowCollector
import prompt.editor.PromptEditorRoute

class NavigationEventCollector(
    private val state: RemixScreenState,
) : FlowCollector<PromptEditorRoute> {
    override suspend fun emit(value: PromptEditorRoute) {
        when (value) {
            is PromptEditorRoute.OpenPromptEditor -> state.navigateToCreator(value.parameters)
        }
    }
}

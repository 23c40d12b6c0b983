/*
 * Binds the request-response view model base to PromptParameters and Unit.
 */
package app.viewmodel

import prompts.PromptParameters
import ui.common.RequestResponseViewModel

class SessionViewModel : RequestResponseViewModel<PromptParameters, Unit>()

/*
 * Onboarding stages: the terms screen, or a creator screen keyed by its tooltip.
 */
package features.onboarding

import app.ui.theme.Tooltip

sealed interface CreatorStage {
    data object TosScreen : CreatorStage

    data class CreatorScreen(val tooltip: Tooltip) : CreatorStage
}

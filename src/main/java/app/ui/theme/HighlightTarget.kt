package app.ui.theme

/**
 * What the creator screen's onboarding tooltips point at, in the order they are shown: first the
 * suggestion chips, then the category tabs.
 */
enum class HighlightTarget { HIGHLIGHTING_SUGGESTION_CHIPS, HIGHLIGHTING_CATEGORIES }

/** The same onboarding stages, under the name the creator state uses. */
typealias OnboardingStage = HighlightTarget

/** The same onboarding stages, under the name the onboarding tracker uses. */
typealias Tooltip = HighlightTarget

package net.solbeno.glaad.core.models.prompt

import kotlinx.serialization.Serializable

/**
 * Category of a prompt word as the backend names it (negative words carry none).
 */
@Serializable
enum class PromptCategory {
    SUBJECT,
    SCENE,
    AESTHETICS,
}

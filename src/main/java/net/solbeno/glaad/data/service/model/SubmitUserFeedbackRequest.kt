/*
 * Serializable request body pairing a feedback type with the user's message text.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable
import model.FeedbackType

@Serializable
data class SubmitUserFeedbackRequest(
    val type: FeedbackType,
    val userMessage: String,
)

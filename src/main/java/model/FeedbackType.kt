package model

import kotlinx.serialization.Serializable

/**
 * The kind of feedback a user sends.
 */
@Serializable
enum class FeedbackType {
    BUG,
    GENERAL,
    SUGGESTION,
}

package ai

/**
 * Represents an action that can be applied to a session.
 */
sealed interface SessionAction {
	/**
	 * Adds the operation to an existing session with the specified [sessionId].
	 *
	 * @property sessionId the id of the existing session
	 */
	data class AddToExistingSession(val sessionId: String) : SessionAction

	/**
	 * Creates a new session.
	 */
	data object CreateNewSession : SessionAction

	/**
	 * Generates standalone with the specified [temporaryHostSessionId].
	 *
	 * @property temporaryHostSessionId the id of the temporary host session for this generation
	 */
	data class GenerateStandalone(val temporaryHostSessionId: String) : SessionAction
}

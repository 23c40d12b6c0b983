/*
 * IOException for a session whose images failed to load, naming the session id.
 */
package net.solbeno.glaad.features.image.common.types

import java.io.IOException

class SessionNotLoadedException(
    cause: Throwable?,
    sessionId: String
) : IOException("Failed to load image session (sessionId = $sessionId)", cause)

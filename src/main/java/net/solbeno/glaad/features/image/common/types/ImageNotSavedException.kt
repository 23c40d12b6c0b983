/*
 * IOException for an image not saved to a session, naming the session id.
 */
package net.solbeno.glaad.features.image.common.types

import java.io.IOException

class ImageNotSavedException(
    cause: Throwable?,
    sessionId: String
) : IOException("Failed to save image to session (sessionId = ${sessionId})", cause)

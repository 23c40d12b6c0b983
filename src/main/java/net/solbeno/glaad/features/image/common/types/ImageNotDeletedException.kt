/*
 * IOException for a failed image deletion; its message names the image id.
 */
package net.solbeno.glaad.features.image.common.types

import java.io.IOException

class ImageNotDeletedException(
    cause: Throwable?,
    imageId: String
) : IOException("Failed to delete image (imageId = ${imageId})", cause)

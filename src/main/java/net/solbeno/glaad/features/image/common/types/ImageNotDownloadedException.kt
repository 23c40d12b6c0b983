/*
 * IOException for a failed image download; its cause is required and never null.
 */
package net.solbeno.glaad.features.image.common.types

import java.io.IOException

class ImageNotDownloadedException(
    cause: Throwable,
    imageId: String
) : IOException("Failed to download image (imageId = ${imageId})", cause)

/*
 * Exception for image generation failures; its message names the method, adds the image id only
 * when given, and says whether starting failed.
 */
package net.solbeno.glaad.features.generation.types

class ImageNotGeneratedException(
  cause: Throwable?,
  method: String,
  imageId: String? = null,
  startFailed: Boolean = false,
) :
  RuntimeException(
    "Failed to ${if (startFailed) "start generating" else "generate"} " +
      "image (method = $method${if (imageId == null) "" else ", imageId = $imageId"})",
    cause,
  )

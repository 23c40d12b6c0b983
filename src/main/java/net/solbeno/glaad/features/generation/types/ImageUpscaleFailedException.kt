/*
 * Exception for upscale failures; its message includes the image id and says whether starting the
 * upscale failed.
 */
package net.solbeno.glaad.features.generation.types

class ImageUpscaleFailedException(
  cause: Throwable?,
  imageId: String,
  startFailed: Boolean = false,
) :
  RuntimeException(
    "Failed to ${if (startFailed) "start upscaling" else "upscale"} " + "image (imageId = $imageId)",
    cause,
  )

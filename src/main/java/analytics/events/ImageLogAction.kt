/*
 * Copies an image id and an upscaled flag onto event properties when the instance is called as a
 * function.
 */
package analytics.events

import analytics.LoggedEventProperties

internal class ImageLogAction(
  private val imageId: String,
  private val upscaled: Boolean,
) : ((LoggedEventProperties) -> Unit) {
  override fun invoke(properties: LoggedEventProperties) = properties.run {
    // The qualified this is needed because the receiver's properties share these names and would
    // otherwise shadow the constructor values.
    this.imageId = this@ImageLogAction.imageId
    this.upscaled = this@ImageLogAction.upscaled
  }
}

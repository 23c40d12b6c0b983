/*
 * A function object that stamps event properties with a fixed image id and the Explore section.
 */
package explore

import analytics.LoggedEventProperties

class ImageIdAndSectionSetter(private val imageId: String): (LoggedEventProperties) -> Unit {
  override fun invoke(eventProperties: LoggedEventProperties) {
    with(eventProperties) {
      this.imageId = this@ImageIdAndSectionSetter.imageId
      section = "Explore"
    }
  }
}

/*
 * Acts as a function that copies a session's id, its origin image id, its image ids and the
 * source's section onto event properties, overwriting those four fields on each call.
 */
package events.generation

import analytics.LoggedEventProperties
import image.generation.model.GenerationSource

class SessionPropertiesFiller(
    private val sessionId: String,
    private val originImageId: String,
    private val imageIds: List<String>,
    private val source: GenerationSource,
) : (LoggedEventProperties) -> Unit {

    override fun invoke(props: LoggedEventProperties) {
        props.sessionId = sessionId
        props.originImageId = originImageId
        props.imageIds = imageIds
        props.section = source.section
    }
}

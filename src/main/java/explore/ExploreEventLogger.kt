/*
 * Wraps an EventSink and exposes it as a public property.
 */
package explore

import eventlog.EventSink

class ExploreEventLogger(val logger: EventSink) {

}

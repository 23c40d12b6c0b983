/*
 * Holds the EventSink that analytics events are written to.
 */
package app.analytics3

import eventlog.EventSink

class AnalyticsTracker(
	val eventLogger: EventSink
)

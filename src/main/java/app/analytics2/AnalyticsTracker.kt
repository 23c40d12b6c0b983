/*
 * Holds an EventSink that callers reach through the logger property.
 */
package app.analytics2

import eventlog.EventSink

class AnalyticsTracker(
    val logger: EventSink,
)

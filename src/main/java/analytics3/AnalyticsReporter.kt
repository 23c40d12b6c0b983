/*
 * Holds an EventSink, exposed as logger, and adds no behaviour of its own.
 */
package analytics3

import eventlog.EventSink

internal class AnalyticsReporter(
    val logger: EventSink
)

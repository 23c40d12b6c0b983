/*
 * Holds an EventSink privately and declares no members of its own.
 */
package analytics.events

import eventlog.EventSink

internal class EventLogHelper(private val logger: EventSink)

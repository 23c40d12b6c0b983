/*
 * Holds one EventSink and exposes it read-only as eventLogger.
 */
package analytics4

import eventlog.EventSink

class EventLoggerHolder(val eventLogger: EventSink)

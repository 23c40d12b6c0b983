package eventlog

/**
 * An [EventSink] that owns the [BufferedEventLogger] and can register the remote logger later on.
 */
interface EventLoggerHost : EventSink  {
    fun getBufferedLogger(): BufferedEventLogger
    /**
     * The remote sink gets only what the fan-out forwards after it is registered.
     */
    fun registerRemoteLogger()
}

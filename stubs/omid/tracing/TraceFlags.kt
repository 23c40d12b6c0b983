// Stand-in for the Open Measurement SDK's trace switch (the SDK is not served).
package tracing

object TraceFlags {
    var enabled: Boolean = false
}

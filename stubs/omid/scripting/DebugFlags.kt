// Stand-in for the Open Measurement SDK's debug switch (the SDK is not served).
package scripting

object DebugFlags {
    var enabled: Boolean = false
}

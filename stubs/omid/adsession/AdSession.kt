// Stand-in for the Open Measurement SDK's ad session (the SDK is not served): only the members app/util/AppUtils.kt reads.
package adsession

enum class AdSessionType { NATIVE, HTML, JAVASCRIPT }

class AdSessionContext(val type: AdSessionType)

class AdSession(val context: AdSessionContext) {
    var isStarted: Boolean = false
    var isFinished: Boolean = false
}

/*
 * Wraps a message in a RuntimeException failure Outcome, and renders a BillingResult as its
 * response code and quoted debug message.
 */
package app.state

import com.android.billingclient.api.BillingResult
import result.Outcome

fun <T> failure(message: String): Outcome.Failure.ThrowableFailure<T> {
    return Outcome.Failure.ThrowableFailure(RuntimeException(message))
}

fun BillingResult.formatBillingResult(): String {
    return "[${responseCode}] \"${debugMessage}\""
}

/** The two helpers above under the name billing's callers use. */
object BillingResultUtils {
    /**
     * Fully qualified because an unqualified call here would resolve to this member and recurse.
     */
    fun <T> failure(message: String): Outcome.Failure.ThrowableFailure<T> = app.state.failure(message)

    fun formatBillingResult(result: BillingResult): String = result.formatBillingResult()
}

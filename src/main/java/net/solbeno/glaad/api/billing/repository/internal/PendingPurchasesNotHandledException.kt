/*
 * Signals that pending transactions were not received; cause may be null, but gid is required.
 */
package net.solbeno.glaad.api.billing.repository.internal

class PendingPurchasesNotHandledException(
    cause: Throwable?,
    gid: String,
) : RuntimeException(
    "Failed to receive pending transactions (gid = $gid)",
    cause,
)

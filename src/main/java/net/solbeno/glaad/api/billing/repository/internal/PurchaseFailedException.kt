/*
 * Signals a failed purchase of sku for gid; cause may be null.
 */
package net.solbeno.glaad.api.billing.repository.internal

class PurchaseFailedException(
    cause: Throwable?,
    sku: String,
    gid: String,
) : RuntimeException(
    "Failed to purchase item $sku (gid = $gid)",
    cause,
)

/*
 * Wraps the error that kept a BillingClient connection from being made.
 */
package net.solbeno.glaad.api.billing.repository.internal

class GoogleBillingNotConnectedException(cause: Throwable) : RuntimeException(
    "Failed to connect to BillingClient",
    cause,
)

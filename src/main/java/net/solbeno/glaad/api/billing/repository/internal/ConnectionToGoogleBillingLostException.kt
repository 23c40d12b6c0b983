/*
 * Signals a lost BillingClient connection; it carries no cause or extra detail.
 */
package net.solbeno.glaad.api.billing.repository.internal

class ConnectionToGoogleBillingLostException : RuntimeException(
    "BillingClient connection lost"
)

/*
 * Runtime exception for a failed ads consent request, keeping the underlying cause.
 */
package net.solbeno.glaad.api.ads.types

class AdsConsentRequestFailedException(cause: Throwable) :
    RuntimeException("Failed to request ads consent", cause)
